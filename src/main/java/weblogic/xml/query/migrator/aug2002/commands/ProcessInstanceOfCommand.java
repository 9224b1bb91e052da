package weblogic.xml.query.migrator.aug2002.commands;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.migrator.XQueryMigrationException;
import weblogic.xml.query.migrator.aug2002.PatternsBuilder;
import weblogic.xml.query.migrator.aug2002.Utils;

/**
 * This class processes instance of operations that are then delegated to this class. The patterns that can be modified
 * are determined and processed accordingly.
 */
public class ProcessInstanceOfCommand implements MultiLineCommand {
    private PatternsBuilder patternBuilder;
    private Utils utils;

    public ProcessInstanceOfCommand() {
		this.patternBuilder = new PatternsBuilder();
        utils = new Utils();
    }
    
    /**
     * @see MultiLineCommand#execute(StringBuffer)
     */
    public StringBuffer execute(StringBuffer input) throws XQueryMigrationException {
        return processInstanceOf(input);	
    }
    
    /**
     * This method process the instance of statements that are delegated to this class. The patterns that can be modified
     * are determined and processed accordingly.
     * 
     * @param inputQuery Query that need to be converted.
     * @return Query after processing the instance of statements.
     * @throws XQueryMigrationException Exception thrown while processing the statements.
     */
    private StringBuffer processInstanceOf(StringBuffer inputQuery) throws XQueryMigrationException{
        /**
         * 1. Get the pattern type
         * 2. Pass that to the processTypeSyntax function of Utils instance
         * 3. Get the output
         * 4. Replace string with the new formatted output
         * 
         */
        ArrayList patterns = patternBuilder.getInstanceOfPatterns(); 
        Pattern pattern = null;
        Matcher matcher = null;
        int patternsSize = patterns.size();
        ArrayList typeSyntaxPatterns = patternBuilder.getTypeSyntaxPatterns();
        
        for (int i=0; i < patternsSize; i++) {
            pattern = (Pattern)patterns.get(i);
            matcher = pattern.matcher(inputQuery);
            try {
                int startIndex = 0;
                // find(int) resets the matcher each time, so it reads the buffer as changed by the
                // previous replace.
                while (matcher.find((startIndex))) {

                        int startPos = matcher.start();
                        int endPos = matcher.end();

                        // The replacement is built from group 1 before the buffer changes, because
                        // after replace the group offsets point at shifted text.
                        String replaceItem =
                        new StringBuffer()
								.append("instance of ")
								.append(utils.processTypeSyntax(matcher.group(1), typeSyntaxPatterns))
								.toString();                                   
                        
                        //this accounts for the shifting of the string that occurs when replacement
                        //occurs, so the next search starts right after the replaced text
                        int lengthDiff = (endPos - startPos) - replaceItem.length();
                        
                        if (endPos-lengthDiff >= 0) {
                            // The next search starts just after the inserted text. For example, a
                            // 20-char match at 40..60 replaced by 25 chars gives lengthDiff -5, so
                            // the search resumes at 65.
                            startIndex = endPos-lengthDiff;
                        }
                        
                        inputQuery.replace(startPos, endPos, replaceItem);
                }
            }
            catch(Exception ex){
                // Any failure, including one from processTypeSyntax, is wrapped so the caller sees
                // a single exception type.
                String errorMessage = "Error processing \"instance of\" ";
				throw new XQueryMigrationException(errorMessage,ex);				
            }
        } 
        patternBuilder.clearInstanceOfPatterns();
        patternBuilder.clearTypeSyntaxPatterns();
        return inputQuery;
    }    
}
