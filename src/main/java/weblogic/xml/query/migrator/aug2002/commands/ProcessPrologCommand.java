/*
 * Rewrites the prolog of a query held in one StringBuffer, in place, by running each prolog
 * pattern from PatternsBuilder over the whole buffer in list order. Most matches are copied back
 * ending in a semicolon. The pattern at index 6 (function declaration and definition) and the one
 * at index 7 (external definition) are rebuilt instead. For those, processFunctionStatement
 * rewrites each parameter through getReOrderedTypeDecl and turns " returns " into " as ", and
 * getFunctionContent supplies the body for index 6. The prolog pattern list is fetched at the
 * start of processQueryProlog and cleared only after every pattern has run.
 */
package weblogic.xml.query.migrator.aug2002.commands;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.migrator.XQueryMigrationException;
import weblogic.xml.query.migrator.aug2002.PatternsBuilder;
import weblogic.xml.query.migrator.aug2002.Utils;

/**
 * "Command Pattern" implementation to process Query Prolog.
 *
 */
public class ProcessPrologCommand implements MultiLineCommand {

   /**
    * Per-instance builder whose prolog pattern list processQueryProlog fetches and then clears
    * after the last pattern; processFunctionStatement uses its own local builder instead.
    */
   private PatternsBuilder patternBuilder = new PatternsBuilder();
   /**
    * Shared helper used for brace matching in getFunctionContent and for type-syntax rewriting of
    * return types in processFunctionStatement.
    */
   private Utils utils = new Utils();

   //**************************** Default constructor *******************************
   public ProcessPrologCommand() {

   }

   //************************** execute() *******************************************
   public StringBuffer execute(StringBuffer input) throws XQueryMigrationException {
        // Returns the same buffer it was given, rewritten in place, not a copy.
        return processQueryProlog(input);
   }

   //************************** processQueryProlog() ********************************
   private StringBuffer processQueryProlog(StringBuffer inputQuery) throws XQueryMigrationException {

        // The branches below pick special handling by list position, so the function patterns must
        // stay at indexes 6 and 7 of this list.
        ArrayList patterns              = patternBuilder.getQueryPrologPatterns();
        Pattern pattern                 = null;
        Matcher matcher                 = null;
        int numPatterns                 = patterns.size();

        for(int i=0; i < numPatterns; i++) {

           // Reset for each pattern, so every pattern scans the whole buffer from the start,
           // including text already rewritten by earlier patterns.
           int startIndex           = 0;
           int oldStringStartPos    = 0;
           int oldStringEndPos      = 0;

           StringBuffer content     = null;
           pattern                  = (Pattern)patterns.get(i);
           matcher                  = pattern.matcher(inputQuery);

           try {
             // find(startIndex) resets the matcher and searches the buffer as it stands now, so
             // each replacement below is visible to the next search.
             while(matcher.find(startIndex)) {

                if(i == 6) {// Check for 6th index [Function Declaration and Definition].

                   // Get the content of the function.
                   content              = getFunctionContent(inputQuery, matcher.end());
                   // The replaced span runs from the match start through the whole body returned
                   // by getFunctionContent, so header and body are swapped out together.
                   oldStringEndPos      = matcher.end() + content.length();

                   // In the "content" buffer, add "function name", "parameters" and  "return parameter" statements.
                   StringBuffer fnDeclAndParams = new StringBuffer (inputQuery.substring(matcher.start(), matcher.end()));
                   // The header text is rewritten in place, then put in front of the body, so
                   // content becomes rewritten header plus body, followed by a semicolon.
                   processFunctionStatement(fnDeclAndParams);
                   content.insert(0, fnDeclAndParams);

                   content.append(";");
                   oldStringStartPos    = matcher.start();
                }
                else if(i == 7) {// Check for 7th index [Function Declaration and External definition].

                   // Built from the match groups: group 1 is the header rewritten by
                   // processFunctionStatement, group 2 follows "external" directly, and group 3 is
                   // wrapped in double quotes, giving declare function <header> external<group 2>
                   // "<group 3>";.
                   content      = new StringBuffer ("declare function ");
                   StringBuffer functionStatement = new StringBuffer (matcher.group(1));
                   processFunctionStatement(functionStatement);
                   content.append(functionStatement);
                   content.append(" external");
                   content.append(matcher.group(2));
                   content.append(" \"");
                   content.append(matcher.group(3));
                   content.append("\";");
                   oldStringStartPos    = matcher.start();
                   oldStringEndPos      = matcher.end();
                }
                else {
                    oldStringStartPos  = matcher.start();
                    // The span to replace reaches one character past the match, while content
                    // holds only the matched text, so that character is not carried over. When the
                    // match ends the buffer, StringBuffer.replace clamps the end to the length.
                    oldStringEndPos    = matcher.end() + 1;
                    
                    content = new StringBuffer (inputQuery.substring(oldStringStartPos, matcher.end()));
                    // A semicolon is appended unless the text already ends with one or with ":)",
                    // the close of an XQuery comment.
                    if(!content.toString().endsWith(":)") && !content.toString().endsWith(";")) {
                       content.append(";");
                    }
                }

                // Adjust the start index.
                int lengthDiff  = (oldStringEndPos - oldStringStartPos) - content.length();
                // startIndex becomes oldStringStartPos + content.length(), just past the inserted
                // text. For example, a span 10..30 replaced by 25 characters gives lengthDiff -5
                // and startIndex 35, so rewritten text is not matched again.
                if(oldStringEndPos - lengthDiff >= 0) {
                   startIndex   = oldStringEndPos - lengthDiff;
                }

                // Replace in the actual query buffer.
                inputQuery.replace(oldStringStartPos, oldStringEndPos, content.toString());
             } // End of while loop.
          }
          catch(Exception ex) {
            // Any failure in the loop is wrapped in the migrator's exception, including index
            // errors from the position arithmetic or from the helpers. In that case the prolog
            // pattern list is left uncleared.
            String errorMessage = "Error processing query prolog.";
            throw new XQueryMigrationException(errorMessage, ex);
          }
      } // End of for loop.

      patternBuilder.clearQueryPrologPatterns();
      return inputQuery;
   }

   //************************** processFunctionStatement() **************************
   private void processFunctionStatement(StringBuffer fnDeclAndParams) {

      int paramEndMark                  = 0;
      int startPos                      = 0;
      String paramDecl                  = null;
      String newParamDecl               = null;
      // This local builder shadows the field. Both the fn-param list and the variable-with-type
      // list are fetched from it, and only the fn-param list is cleared at the end.
      PatternsBuilder patternBuilder    = new PatternsBuilder();
      ArrayList fnParamPatterns         = patternBuilder.getFnParamPatterns();

      // Parameters begin just after the first '(' in the header.
      startPos     = fnDeclAndParams.indexOf("(") + 1;
      // Each segment up to a comma is trimmed, rewritten and written back, then startPos skips the
      // new text plus the comma; a segment at 5..12 rewritten to 15 characters moves startPos to
      // 21. getReOrderedTypeDecl returns null when no pattern matches, and the replace then
      // throws, which processQueryProlog wraps.
      while((paramEndMark = fnDeclAndParams.indexOf(",", startPos)) > 0) {

         // Got the start and end positions. Need to insert the new content in this range.
         paramDecl      = fnDeclAndParams.substring(startPos, paramEndMark);
         newParamDecl   = getReOrderedTypeDecl(paramDecl.trim(), fnParamPatterns);
         fnDeclAndParams.replace(startPos, paramEndMark, newParamDecl);
         startPos += newParamDecl.length() + 1;
      }

      // The last parameter runs from after the last comma to the next ')'. A blank range means the
      // function takes no parameters and the header is left as is.
      paramEndMark   = fnDeclAndParams.indexOf(")", startPos);
      paramDecl      = fnDeclAndParams.substring(startPos, paramEndMark).trim();
      if(paramDecl.equals("")) {
         // No Parameters found.
      }
      else {
         newParamDecl = getReOrderedTypeDecl(paramDecl, fnParamPatterns);
         fnDeclAndParams.replace(startPos, paramEndMark, newParamDecl);
      }

      // The return clause is only searched for after the parameter list's closing ')'.
      paramEndMark = fnDeclAndParams.indexOf(")", startPos);
      if((startPos = fnDeclAndParams.indexOf(" returns ", paramEndMark)) > -1) {

         // Replace "returns" with "as".
         fnDeclAndParams.replace(startPos, startPos + 9, " as ");
         // " returns " (9 characters) became " as " (4 characters), so startPos + 4 is the first
         // character of the return type.
         startPos += 4;

         // Matches a run of characters that stops at '{' or a line break, that is, the return type
         // text before the body or the line end.
         Pattern pat    = Pattern.compile("[\\S\\s&&[^\\{\\r\\n]]+");
         Matcher match  = pat.matcher(fnDeclAndParams.substring(startPos, fnDeclAndParams.length()));

         if(match.find()) {
            int returnTypeStart = startPos + match.start();
            int returnTypeEnd   = startPos + match.start() + match.end();
            // The return type text is rewritten by Utils with the variable-with-type patterns and
            // written back over the same range.
            String returnAndRecur =
                utils.processVariableWithTypeSyntax(
                        fnDeclAndParams.substring(returnTypeStart, returnTypeEnd),
                        patternBuilder.getVariableWithTypeSyntaxPatterns());
            fnDeclAndParams.replace(returnTypeStart, returnTypeEnd, returnAndRecur);
         }
      }
      patternBuilder.clearFnParamPatterns();
   }

   //****************************** getReOrderedTypeDecl() *******************************
   private String getReOrderedTypeDecl(String oldParamDecl, ArrayList patterns) {

      Pattern pat             = null;
      Matcher matcher         = null;
      String newParamDecl     = null;

      // Patterns are tried in list order, and the first that matches the whole declaration decides
      // the output. If none matches, null is returned.
      for(int i = 0; i < patterns.size(); i++) {

         pat         = (Pattern)patterns.get(i);
         matcher     = pat.matcher(oldParamDecl);

         if(matcher.matches()) {

            String variableDecl = "";
            String variableName = "";
            String variableType = "";
            String nodeType     = "";
            char occurrenceType = 0;

            // Index 0 needs only group 1, prefixed with "$".
            if(i == 0) {
               variableDecl = matcher.group(1);
               newParamDecl = new StringBuffer().append("$").append(variableDecl).toString();
            }
            else if(i == 2 || i == 4) {

               // Indexes 2 and 4 build decl as nodeType(name, type)occurrence. Slot 1 of
               // getOccurrenceType's result is used as the type and slot 0 is appended after ')';
               // an empty slot 0 falls back to another group's trimmed text.
               nodeType = matcher.group(1);
               String [] sequenceWithOccur = null;

               if(i == 2) {
                 sequenceWithOccur = utils.getOccurrenceType(matcher.group(4));
                 if(sequenceWithOccur[0].equals("")) {
                     sequenceWithOccur[0] = matcher.group(5).trim();
                 }
                 variableDecl   = matcher.group(6);
                 variableType   = sequenceWithOccur[1];
               }
               else {
                 sequenceWithOccur = utils.getOccurrenceType(matcher.group(6));
                 variableDecl   = matcher.group(8);
                 variableType   = sequenceWithOccur[1];
                 if(sequenceWithOccur[0].equals("")) {
                     sequenceWithOccur[0] = matcher.group(7).trim();
                 }
                 variableName = matcher.group(3);
               }
               // Index 2 never sets a name, so it always gets the wildcard; nodeType element, type
               // T and occurrence ? give decl as element(*, T)?.
               if(variableName.equals("")) {
                  variableName = "*";
               }

               newParamDecl = new StringBuffer()
                                  .append(variableDecl)
                                  .append(" as ")
                                  .append(nodeType)
                                  .append("(")
                                  .append(variableName)
                                  .append(", ")
                                  .append(variableType)
                                  .append(")")
                                  .append(sequenceWithOccur[0])
                                  .toString();
            }
            else if(i == 1 || i == 3) {

               if(i == 1) {
                  String [] sequenceWithOccur = utils.getOccurrenceType(matcher.group(1));
                  nodeType = sequenceWithOccur[1];
                  // Any result other than '^' from hasOccurrenceType on group 2 replaces the
                  // occurrence taken from group 1.
                  if((occurrenceType = utils.hasOccurrenceType(matcher.group(2))) != '^') {
                    sequenceWithOccur[0] = occurrenceType + "";
                  }
                  variableDecl = matcher.group(3);

                  // A name with ':' after its first character is written as is, and any other name
                  // gets "()" appended. So xs:string with * gives decl as xs:string*, while node
                  // with ? gives decl as node()?.
                  if(nodeType.indexOf(":") > 0) {
                    newParamDecl = new StringBuffer()
                                .append(variableDecl)
                                .append(" as ")
                                .append(nodeType)
                                .append(sequenceWithOccur[0])
                                .toString();
                  }
                  else {
                    newParamDecl = new StringBuffer()
                                .append(variableDecl)
                                .append(" as ")
                                .append(nodeType)
                                .append("()")
                                .append(sequenceWithOccur[0])
                                .toString();
                  }
               }
               else {

                  // Index 3 wraps the slot-1 text from group 2 in the node type's parentheses:
                  // decl as nodeType(name)occurrence.
                  String [] sequenceWithOccur = utils.getOccurrenceType(matcher.group(2));
                  nodeType     = matcher.group(1);
                  variableDecl = matcher.group(3);
                  variableName = sequenceWithOccur[1];
                  newParamDecl = new StringBuffer()
                                .append(variableDecl)
                                .append(" as ")
                                .append(nodeType)
                                .append("(")
                                .append(variableName)
                                .append(")")
                                .append(sequenceWithOccur[0])
                                .toString();
               }
            }
            // Stops at the first full match so later patterns cannot override it.
            break;
         }
      }
      return newParamDecl;
   }

   //****************************** getFunctionContent() *******************************
   private StringBuffer getFunctionContent(StringBuffer input, int startPos) {

      StringBuffer content     = null;
      // The body runs from just after the header match to the end position findMatchedBrace
      // reports for the "{"/"}" pair.
      int endPos               = utils.findMatchedBrace(input, startPos, "{", "}");
      content                  = new StringBuffer (input.substring(startPos, endPos));
      return content;
   }
}
