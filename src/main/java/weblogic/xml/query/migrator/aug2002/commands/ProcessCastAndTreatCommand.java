package weblogic.xml.query.migrator.aug2002.commands;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.migrator.XQueryMigrationException;
import weblogic.xml.query.migrator.aug2002.PatternsBuilder;
import weblogic.xml.query.migrator.aug2002.Utils;

/**
 * This class processes cast and treat operations that are then delegated to this class. All patterns that can be 
 * modified are determined and they processed based on their occurrence.
 * 
 */
public class ProcessCastAndTreatCommand implements MultiLineCommand {
    private PatternsBuilder patternBuilder;
    private Utils utils;

    public ProcessCastAndTreatCommand() {
	    patternBuilder = new PatternsBuilder();
        utils = new Utils();
    }
    
    /**
     * @see MultiLineCommand#execute(StringBuffer)
     */
    public StringBuffer execute(StringBuffer input) throws XQueryMigrationException {    
        return processCastAndTreat(input);	
    }
    
    /**
     * This method process the cast and treat statements that are delegated to this class. All patterns that can be 
     * modified are determined and they processed based on their occurrence.
     * 
     * @param inputQuery Query that need to be converted.
     * @return Query after processing the cast and treat statements.
     * @throws XQueryMigrationException Exception thrown while processing the statements.
     */
    private StringBuffer processCastAndTreat(StringBuffer inputQuery) throws XQueryMigrationException {
        ArrayList patterns = patternBuilder.getCastOrTreatPatterns(); 
        Pattern pattern = null;
        Matcher matcher = null;
        int patternsSize = patterns.size();
        ArrayList typePatterns = patternBuilder.getTypeSyntaxPatterns();    
        for (int i=0; i < patternsSize; i++) {
            int oldStringStartPos = 0;
            int nextSearchStartPos = 0;
            int operLength = 0;
            boolean hasEnteredNested = false; //takes care of nesting
            int lastPosInNestedExpression = 0;
            StringBuffer content = null;
            pattern = (Pattern)patterns.get(i);
            matcher = pattern.matcher(inputQuery);
            try{
            
        /**
         * For each occurrence of the pattern
         * - Get the string from matcher.end() up to the matching ")". Check whether it contains a nested pattern. 
         * - If it contains a pattern replace it with its modification and loop on nested pattern...
         * - For nested patterns the strings end pos and start pos needs to be final so that the modifications are 
         * done correctly 
         * - Even in nested patterns the process has to continue after evaluation of the nested pattern 
         */                                            
                    
                    
                                            
                while (matcher.find(nextSearchStartPos)) {                   
                    // A match starting where a nested rewrite was recorded to end is passed over,
                    // and the marker is cleared so it applies only once.
                    if ((matcher.start()==0)||(matcher.start()==lastPosInNestedExpression)) {
                        lastPosInNestedExpression = 0;
                        nextSearchStartPos = matcher.end();
                    }
                    else {
                            
                        // content is "(" plus the text from the match end through the matching
                        // ")". For example, a match 10..25 with "a)" following gives "(a)", where
                        // findMatchedBrace returned 27.
                        content = getCastTreatContent(inputQuery, matcher.end());
                        // The length is taken before content is extended below, because the
                        // replace call needs the original operand span.
                        int contentLength = content.length();
                        
                        Matcher temp = pattern.matcher(content);   
                        boolean containsNested = temp.find();     

                        // The last matched character is excluded. The rest is the "cast as"/"treat
                        // as" keyword with its type.
                        String castOrTreatCommand = inputQuery.substring(matcher.start(), matcher.end()-1);                         
                        operLength = castOrTreatCommand.length();
                        
                        // remove any leading spaces                             
                        castOrTreatCommand = castOrTreatCommand.trim();

                        // The type is kept without any trailing occurrence marker.
                        String[] freqAndRest = utils.getOccurrenceType(castOrTreatCommand);
                        castOrTreatCommand = freqAndRest[1];                                              
 
                        content.append(" ");
                                                
                        Pattern pat = Pattern.compile("cast \\s*?as \\s*?");
                        Matcher castMatcher =pat.matcher(castOrTreatCommand); 
                        String processedVariable = null;
                        String oldVariable =null;
                            
                        if(castMatcher.find()){
                            content.append("cast as ");
                        } else {
                            pat = Pattern.compile("treat \\s*?as \\s*?");
                            castMatcher = pat.matcher(castOrTreatCommand);
                            // If neither keyword is found, end() below throws, and the catch wraps
                            // the error in an XQueryMigrationException.
                            castMatcher.find();
                            content.append("treat as ");
                        }                      
                            
                        oldVariable = castOrTreatCommand.substring(castMatcher.end());  
                        processedVariable = utils.processTypeSyntax(oldVariable, typePatterns);
                        // The result puts the operand first: "(a) cast as newType ".
                        content.append(processedVariable);                        
                        content.append(" ");                            
                        oldStringStartPos = matcher.start();
                            
                        /**
                         * Steps to avoid multiple alterations to the same occurence 
                         * - If it is in a nested expression the it is used as the start pos for the next search
                         * and the string end is calculated and stored.
                         * - If it is the inner most occurence it does not have to check for String end.(already found)
                         */
                        if (containsNested) {
                            // When the operand holds another occurrence, the search restarts at
                            // this match's start, so the inner one is converted next. The end of
                            // the outermost rewrite is recorded only on the first entry.
                            if (!hasEnteredNested) {
                                lastPosInNestedExpression = matcher.end()+content.length()-operLength;                                 
                            }

                            nextSearchStartPos = matcher.start();
                            hasEnteredNested = true;    
                        } else {
                            // if it has entered nested expressions restore the exact place in the string
                            if (hasEnteredNested) {
                                nextSearchStartPos = lastPosInNestedExpression;                                 
                            }
                            else { 
                                // normal occurence not nested
                                nextSearchStartPos = matcher.start()+content.length();                                 
                                hasEnteredNested = false;
                            }
                        }

                        // Using the numbers above, this replaces 10..27, ending one past the
                        // operand's ")". find(int) resets the matcher, so the next search sees the
                        // buffer's new length.
                        inputQuery.replace(oldStringStartPos, matcher.end()+contentLength-1, content.toString()); 
                        
                        if (containsNested) {                                 
                            // The recorded resume position is shifted by the length change this
                            // replacement caused in front of it.
                            lastPosInNestedExpression += content.length() -(matcher.end()-matcher.start()+contentLength);
                        }
                    }                
                }    
            }
            catch(Exception ex){
                String errorMessage = "Error processing \"cast as\" or \"treat as\"";
				throw new XQueryMigrationException(errorMessage,ex);				
            }
        }
        // The shared pattern lists are cleared only after every cast/treat pattern has been run.
        patternBuilder.clearCastOrTreatPatterns();
        patternBuilder.clearTypeSyntaxPatterns();
        return inputQuery;
    }
    
	/**
	 * Method that returns the complete cast or treat string until the matching closing parenthesis.
	 *
	 * @param input string to be processed.
	 * @param startPos start position. Parentheses need to match from this position onwards.
	 * @return the content prefixed with an opening parenthesis.
	 */
	private StringBuffer getCastTreatContent(StringBuffer input, int startPos) {
		StringBuffer content = null;

		int endPos = utils.findMatchedBrace(input, startPos, "(", ")");

		content = new StringBuffer(input.substring(startPos, endPos));
		content.insert(0, "(");
						
		return content;
	}
}
