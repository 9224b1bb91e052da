/*
 * Rewrites a query held as a list of line strings, in place, in three passes whose order matters.
 * processCoreSyntaxReplace applies each core-syntax pattern to every line. For the replacement
 * "declare function" it also records the declared name in functionsDeclaredLocally.
 * processFunctionNamesReplace then renames function calls, skipping those recorded names.
 * processUnHandledArtifacts last flags lines matching an unhandled pattern with an inserted
 * warning comment line and reports them to MigratorContext. Each pass fetches its patterns from
 * the shared patternBuilder and clears them when done.
 */
package weblogic.xml.query.migrator.aug2002.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.migrator.MigratorContext;
import weblogic.xml.query.migrator.XQueryMigrationException;
import weblogic.xml.query.migrator.aug2002.PatternsBuilder;

/**
 * "Command Pattern" implementation that processes and replaces
 * core syntax and function names in the XQuery lines.
 *
 */
public class ProcessReplaceCommand implements SingleLineCommand {

    /**
     * Names declared with function syntax in the query. processCoreSyntaxReplace rebuilds this set
     * and processFunctionNamesReplace reads it, so the core pass must run first.
     */
    private HashSet     functionsDeclaredLocally = null;
    private PatternsBuilder patternBuilder       = new PatternsBuilder();

    //************************** Default constructor **************************
    public ProcessReplaceCommand() {
    }

    //*************************** execute() ***********************************
    /**
     * Executes, processes and transforms different set of operations via
     * <OL>
     *   <LI>processCoreSyntaxReplace()</LI>
     *   <LI>processFunctionNamesReplace()</LI>
     *   <LI>processUnHandledArtifacts()</LI>
     *   </OL>
     */
    public void execute(ArrayList input) throws XQueryMigrationException {

        processCoreSyntaxReplace(input);
        processFunctionNamesReplace(input);
        // Runs last because it inserts lines into the list. The two earlier passes fix their loop
        // size before it runs.
        processUnHandledArtifacts(input);
    }

    //*************************** processCoreSyntaxReplace() ****************************
    private void processCoreSyntaxReplace(ArrayList queryList)  throws
                                                XQueryMigrationException{

         // Recreated on each call, so names from an earlier query do not suppress renaming in this
         // one.
         functionsDeclaredLocally = new HashSet(10);
         int size                 = queryList.size();
         // Keys are Patterns and values are replacement strings. HashMap iteration order is
         // unspecified, so the order in which patterns run on a line is not defined.
         HashMap patterns         = patternBuilder.getCoreSyntaxReplacePatterns();
         Matcher                    matcher     = null;

         for(int i=0; i<size; i++) {

            Iterator keysIter = patterns.keySet().iterator();

            while(keysIter.hasNext()) {
                StringBuffer line = null;
                try {

                   // The line is re-read from the list for each pattern, so it already holds
                   // replacements written back by earlier patterns.
                   line               = new StringBuffer((String)queryList.get(i));
                   Pattern pattern    = (Pattern)keysIter.next();
                   matcher            = pattern.matcher(line);

                   while(matcher.find()) {
                      String replaceString = (String)patterns.get(pattern);

                      // The value "declare function" acts as a marker. Only group 1 is replaced,
                      // and the trimmed group 2 is saved as a locally declared function name.
                      if(!replaceString.equals("declare function")) {
                         line.replace(matcher.start(), matcher.end(),
                                      replaceString);
                         queryList.set(i, line.toString());
                      }
                      else {
                        functionsDeclaredLocally.add(matcher.group(2).trim());
                        line.replace(matcher.start(1),
                                     matcher.end(1),
                                     replaceString);
                        queryList.set(i, line.toString());
                      }
                   } // End of while(...) Loop.
                } // End of try block.
                catch(Exception ex) {
                  // The message quotes the line as it stood when the failure happened. It reads
                  // "null" if the failure came before the line was read.
                  String errorMessage = new StringBuffer()
                                            .append("Error processing \"")
                                            .append(line)
                                            .append("\" ")
                                            .toString();
                  throw new XQueryMigrationException(errorMessage, ex);
                }
             } // End of While(...) iterator Loop.
         } // End of for() loop.

         patternBuilder.clearCoreSyntaxReplacePatterns();
    }

    //*************************** processFunctionNamesReplace() *******************************
    private void processFunctionNamesReplace(ArrayList queryList)  throws
                                           XQueryMigrationException {

            int size                 = queryList.size();
            // Relies on functionsDeclaredLocally having been filled by processCoreSyntaxReplace in
            // the same run.
            HashMap patterns         = patternBuilder.getFunctionNamesReplacePatterns();
            Matcher                    matcher    = null;

            for(int i=0; i<size; i++) {

               Iterator keysIter = patterns.keySet().iterator();

               while(keysIter.hasNext()) {
                   StringBuffer line = null;

                   try {
                      line               = new StringBuffer((String)queryList.get(i));
                      Pattern pattern    = (Pattern)keysIter.next();
                      matcher            = pattern.matcher(line);

                      while(matcher.find()) {

                          // See whether the function is not declared with
                          // "Function Declaration and Definition" syntax in the query .
                          if(!functionsDeclaredLocally.contains(line
                                          .substring(matcher.start(), matcher.end())
                                          .trim())) {
                             // Reached only when the trimmed matched text is not a locally
                             // declared name, so local functions keep their names.
                             String replaceString = (String)patterns.get(pattern);
                             line.replace(matcher.start(), matcher.end(), replaceString);
                             queryList.set(i, line.toString());
                          }
                      } // End of while(...) Loop.
                   } // End of try block.
                   catch(Exception ex) {
                     String errorMessage = new StringBuffer()
                                               .append("Error processing \"")
                                               .append(line)
                                               .append("\" ")
                                               .toString();
                     throw new XQueryMigrationException(errorMessage, ex);
                   }
                } // End of While(...) iterator Loop.
             } // End of for() loop.

             patternBuilder.clearFunctionNamesReplacePatterns();
    }

    //*************************** processUnHandledArtifacts() **************************
    private void processUnHandledArtifacts(ArrayList queryList) {

         // Written in XQuery comment syntax, so the inserted line is a comment in the migrated
         // query.
         String warningMessage    = "(: Warning :)";
         ArrayList patterns       = patternBuilder.getUnHandledPatterns();
         int patternsSize         = patterns.size();
         Matcher matcher          = null;

         // The bound is re-read on each pass because warning lines are inserted into the list
         // during the loop.
         for(int i=0; i<queryList.size(); i++) {

            StringBuffer line = new StringBuffer((String)queryList.get(i));

            for(int j=0; j<patternsSize; j++) {

               Pattern pattern = (Pattern)patterns.get(j);
               matcher         = pattern.matcher(line);

               // Only the first matching pattern counts; the break below gives each line at most
               // one warning.
               if(matcher.find()) {
                  // Found un-handled operation or query artifact.
                  MigratorContext.getInstance().addUnHandledLine(line);
                  if (i != 0)
                     queryList.add(i-1, warningMessage);
                  else
                     queryList.add(i, warningMessage);
                  i++;

                  break;
               }
            } // End of for(...) Loop.
         } // End of for(...) Loop.

         patternBuilder.clearUnHandledPatterns();
    }
}
