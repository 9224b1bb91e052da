/*
 * Rewrites the case clauses of typeswitch expressions in one query buffer, in place. The operand
 * of the first typeswitch is taken as the variable. Each case's text between "case" and "return"
 * has its type syntax rewritten through Utils and, when needed, is prefixed with "operand as ". A
 * second search tracks where the next typeswitch header ends, and cases past that point take that
 * typeswitch's operand instead. A buffer with no typeswitch is returned unchanged.
 */
package weblogic.xml.query.migrator.aug2002.commands;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.migrator.XQueryMigrationException;
import weblogic.xml.query.migrator.aug2002.PatternsBuilder;
import weblogic.xml.query.migrator.aug2002.Utils;

/**
 * "Command Pattern" implementation to process "typeswitch" statement.
 *
 */
public class ProcessTypeswitchCommand implements MultiLineCommand {

   private PatternsBuilder patternBuilder = new PatternsBuilder();
   private Utils utils = new Utils();

   //**************************** Default constructor *******************************
   public ProcessTypeswitchCommand() {
   }

   //************************** execute() *******************************************
   public StringBuffer execute(StringBuffer input) throws XQueryMigrationException {
        return processTypeSwitchCase(input);
   }

   //************************** processTypeSwitchCase() ********************************
   private StringBuffer processTypeSwitchCase(StringBuffer inputQuery) throws XQueryMigrationException {

      int startPos             = 0;
      int nextTypeSwitchPos    = 0;

      // Group 1 is the operand text in the parentheses. Because '.' does not cross line breaks, it
      // runs to the last ')' on that line.
      Pattern typeswitchPattern   = Pattern.compile("typeswitch\\s*?\\(\\s*?(.+)?\\)");
      Matcher typeswitchMatcher   = typeswitchPattern.matcher(inputQuery);

      if(typeswitchMatcher.find()) {

         ArrayList patterns      = patternBuilder.getVariableWithTypeSyntaxPatterns();
         nextTypeSwitchPos       = typeswitchMatcher.end();
         String variableDecl     = new StringBuffer()
                                     .append(typeswitchMatcher.group(1).trim())
                                     .append(" as ")
                                     .toString();
         // nextTypeSwitchPos becomes the end of the following typeswitch header, or the buffer end
         // if there is none. Cases starting at or before it use the current operand.
         if(typeswitchMatcher.find(nextTypeSwitchPos)) {
             nextTypeSwitchPos   = typeswitchMatcher.end();
         }
         else {
             nextTypeSwitchPos   = inputQuery.length();
         }

         // Case statement Processing.
         Pattern casePattern  = Pattern.compile("(?:\\s+)?case ((.+?(?!\\:\\)))return{1})", Pattern.DOTALL);
         // With DOTALL a case clause may span lines. Group 2 is the lazily matched text from after
         // "case " up to the first "return".
         Matcher matcher      = casePattern.matcher(inputQuery);

         try{
            while(matcher.find(startPos)) {

               // A case past the current typeswitch belongs to the next one.
               if(matcher.start() > nextTypeSwitchPos) {
                  // Takes the operand of the typeswitch found last and moves the boundary on to
                  // the end of the one after it.
                  variableDecl   = new StringBuffer()
                                     .append(String.valueOf(typeswitchMatcher.group(1)).trim())
                                      .append(" as ")
                                      .toString();
                  if(typeswitchMatcher.find(nextTypeSwitchPos)) {
                     nextTypeSwitchPos = typeswitchMatcher.end();
                  }
                  else {
                     nextTypeSwitchPos   = inputQuery.length();
                  }
               }
               String caseStatement = matcher.group(2);
               caseStatement        = caseStatement.trim();
               caseStatement        = utils.processVariableWithTypeSyntax(caseStatement, patterns);

               // The prefix is added only when the operand is a $ variable and the case neither
               // starts with its own variable nor already contains the operand. For example,
               // operand $x and rewritten case T give $x as T.
               if(variableDecl.startsWith("$")
                     && !caseStatement.startsWith("$")
                     && caseStatement.indexOf(variableDecl) < 0) {

                  caseStatement = new StringBuffer()
                                     .append(variableDecl)
                                     .append(caseStatement).toString();
               }
               startPos = matcher.end();
               // Only group 2 is replaced, so the leading "case " and the trailing "return" stay
               // in place.
               inputQuery.replace(matcher.start(2), matcher.end(2), caseStatement);
            }//End of While...Loop.
         }//End of try block.

         catch(Exception ex) {
           String errorMessage = "Error processing \"typeswitch - case\" ";
           throw new XQueryMigrationException(errorMessage, ex);
         }
      }//End of If block.

      // Clears the variable-with-type patterns even when no typeswitch was found and the list was
      // never fetched.
      patternBuilder.clearVariableWithTypeSyntaxPatterns();
      return inputQuery;
   }
}
