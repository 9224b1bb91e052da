package weblogic.xml.query.migrator.aug2002;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class implements utility functions that can be used by the other classes in this package.
 */
public class Utils {
    public Utils() {
	}
    
    /**
     * This method checks if the input string contains one of the following: '+', '*', '?'
     * 
     * @param input The <code>xquery</code> token
     * @return the first of the above characters found, '^' otherwise.
     */	
    public final char hasOccurrenceType(String input) {
        // '^' is the sentinel for "no occurrence marker". Callers must compare against it rather
        // than test for a blank character.
        char occurrenceType = '^';//chars not in the rules are converted to ^
        	
	// The scan runs left to right and stops at the first '*', '+' or '?', even if a later one
	// follows. An empty input returns '^'.
	for (int i=0; i < input.length(); i++) {
		occurrenceType = input.charAt(i);
		if ((occurrenceType == '*') || (occurrenceType == '+') || (occurrenceType == '?'))
			return occurrenceType;
	}
	//if no valid type was found, we need to return a default
	return '^'; 
    }
	
    /**
     * This method processes the input sequence type and gets the occurrence type if any.
     * It returns an array containing the occurrence chars at index 0 and the rest of the 
     * sequence string at index 1.
     *
     * If the string does not require any conversion, then index 0 is empty and index 1 is the 
     * original input string.
     *
     * @param sequenceType input
     * @return String[] containing the converted type information.
     */
    public final String[] getOccurrenceType(String sequenceType) {
        // Precondition: the input must hold at least one non-whitespace character, otherwise
        // charAt(-1) throws. Trailing whitespace is skipped and the last real character is tested.
        int searchStart = sequenceType.length();
        char occurrenceType = 0;

	do {
        	searchStart--;
		occurrenceType = sequenceType.charAt(searchStart);
	} while (Character.isWhitespace(occurrenceType));

        	// The marker and anything after it are cut off, but whitespace before the marker is
        	// kept. For example, "Car *" gives {"*", "Car "} and "xsd:int+" gives {"+",
        	// "xsd:int"}.
        	if ((occurrenceType == '*') || (occurrenceType == '+') || (occurrenceType == '?')) {
                	return new String[]{occurrenceType+"", sequenceType.substring(0, searchStart)};
        	}
        	else {
                	// With no marker, the untouched input is returned, trailing whitespace
                	// included.
                	return new String[]{"", sequenceType};
        	}
    }   

    /**
     * This method processes a variable that has a type annotation for which the user defined type is
     * used.
     *
     * <p>An eg of the format is listed below
     * <code>for $x as element (:Car, :Break+) in (:Array-of-element (:Car-type, :Break) </code>.
     *
     * <p>The occurrence type annotation is <code>+</code>.
     *
     * @param varType is the input string that need to be treated.
     * @param patterns the type syntax patterns to try in order.
     * @return the modified string
     */
    public final String processVariableWithTypeSyntax(String varType, ArrayList patterns) {
        StringBuffer newVarType = new StringBuffer();
        int patternsSize = patterns.size();
        int typeIndex = 0;
        String[] typeAndName = null;
        String[] sequenceSplit = null;

		// The case number is the pattern's index in the list, so the list order must match the
		// cases below. Matching uses find(), so the pattern may sit anywhere in varType. If no
		// pattern matches, an empty string is returned.
		for (int i=0; i < patternsSize; i++) {
           Pattern typePattern = (Pattern) patterns.get(i);
           Matcher typeMatcher = typePattern.matcher(varType);

           if (typeMatcher.find()) { //corresponds to same index as in patternBuilder.getTypeSyntaxPatterns()
            switch (i) {
                case 0://$dob as element (:dobtype, :dob)
                        newVarType.append(typeMatcher.group(3));
                        newVarType.append(" as ");

                        typeAndName = typeMatcher.group(1).split("\\s");
                        newVarType.append(typeAndName[0]);
                        newVarType.append("(");

                        //now get the recurrence type and include it
                        typeIndex = typeMatcher.group(2).indexOf(typeMatcher.group(3));
                        sequenceSplit = getOccurrenceType(typeMatcher.group(2).substring(0, typeIndex));

                        // A second whitespace-separated token in group 1 becomes the name. Without
                        // one, the wildcard "*" is used, giving for example "element(*, T)".
                        if (typeAndName.length > 1)
                                newVarType.append(typeAndName[1]);
                        else
                                newVarType.append("*");

                        newVarType.append(", ");
                        newVarType.append(sequenceSplit[1]);
                        newVarType.append(") "); //space after recurrence characters
                        newVarType.append(sequenceSplit[0]);
                     break;
                case 1://$dob as element (:dobtype) - default is annotated
                        typeAndName = typeMatcher.group(1).split("\\s");

                        newVarType.append(typeAndName[0]);
                        newVarType.append("(");

                        //now get the recurrence type and include it
                        sequenceSplit = getOccurrenceType(typeMatcher.group(2));

                        if (typeAndName.length > 1)
                                newVarType.append(typeAndName[1]);
                        else
                                newVarType.append("*");

                        newVarType.append(", ");
                        newVarType.append(sequenceSplit[1]);
                        newVarType.append(") "); //space after recurrence characters

                        newVarType.append(sequenceSplit[0]);
                     break;
                case 2://$dob as xsd:string+
                        // Group 2 is located inside group 1. The text before it is the sequence
                        // type, which is written after " as ".
                        typeIndex = typeMatcher.group(1).indexOf(typeMatcher.group(2));

                        String sequenceType = typeMatcher.group(1).substring(0, typeIndex);
                        newVarType.append(typeMatcher.group(2));
                        newVarType.append(" as ");

                        // Only a sequence type without ':' is rebuilt with parentheses and a
                        // separately placed marker. A qualified type is copied trimmed, with any
                        // marker still attached.
                        if (sequenceType.indexOf(":") < 0) {
				//sequence contains a default and we need to get the recurr type if any
                                //included in this index of group1.
				sequenceSplit = getOccurrenceType(sequenceType.trim());
				
				//now split the names to get the type and the local name
                                typeAndName = sequenceSplit[1].split("\\s");

				//now append the type name
                                newVarType.append(typeAndName[0]);

                                // Two tokens, such as "element T", become "element(*, T)". One
                                // token becomes "T()".
                                if (typeAndName.length > 1) {//is a combination element-of-type than type-of-element
                                	newVarType.append("(*, ");
                                	newVarType.append(typeAndName[1]);
                                	newVarType.append(")");
                                }
                                else {//is just a non-element type
                                   newVarType.append("()");//represents a type or atomic type
                                }

                                //now add the recurrence if any
                                newVarType.append(sequenceSplit[0]);
                        }
                        else //sequence is a user-defined type. no need to annotate
                                 newVarType.append(sequenceType.trim());

                        newVarType.append(" "); //space between multiple defs
                     break;
                case 3://$dob (:dobtype:) or $dob (:dobtype:)* or $dob (:dobtype, :dob:)
                        // The split uses the reluctant quantifier "\\s+?", which cuts at every
                        // single whitespace character.
                        String matched = typeMatcher.group(1).trim();
                        String[] split = matched.split("\\s+?");

		        if (split.length > 1) 
			{
			   	String occurrenceType="";
				String nodeType="";
                                String variableType="";
				String[] typeAndRecurrence=null;

                                nodeType = split[0];                                
                                newVarType.append(nodeType);

                                // Three tokens are read as kind, type and occurrence marker,
                                // giving "kind(*, type)" followed by the marker.
                                if( split.length ==3 ) 
			        {
                                    occurrenceType=split[2].trim();
				    variableType = split[1];
                                    newVarType.append("(*, ");
                                    newVarType.append(variableType);
                                    newVarType.append(")");
			        }

				// With two tokens, the second is either a bare marker or a type that may end in
				// one. Only the second form gets a "(*, type)" argument list.
				if (split.length ==2 ) 
			        {
                                    occurrenceType=split[1].trim();
				    if ( !occurrenceType.equals("*") && !occurrenceType.equals("?") && !occurrenceType.equals("+") )
                                    {
                                        typeAndRecurrence = getOccurrenceType(occurrenceType);
                                        occurrenceType = typeAndRecurrence[0];
					variableType = typeAndRecurrence[1];
					newVarType.append("(*, ");
                                    	newVarType.append(variableType);
                                    	newVarType.append(")");
                                    }
                                    else { //is a user-defined simple type, qualify with parentheses
                                            // A bare marker after an unqualified name gets "()"
                                            // added. A qualified name is left as is.
                                            if (nodeType.indexOf(":") < 0)
                                                    newVarType.append("()");
                                    }
                                }

                                newVarType.append(occurrenceType);
			}
		        else { //is of simple type. no need to annotate

                            // A qualified single token is copied from group 1 untrimmed. An
                            // unqualified one becomes "name()" with its marker moved after the
                            // parentheses.
                            if (matched.indexOf(":") > -1) {
                                newVarType.append(typeMatcher.group(1));
                            }
                            else {
                                String[] sequenceAndRecur = getOccurrenceType(matched);
                                newVarType.append(sequenceAndRecur[1].trim()+"()");
                                newVarType.append(sequenceAndRecur[0]);
                            }
                        }

                        newVarType.append(" ");

                     break;//this should be the last pattern's group
                default: break;
            }
            // Only the first matching pattern is applied. Later patterns are not tried, even if
            // they would also match.
            break; // get out of the loop once processing is done
            }//if not found, check for next pattern
        }
        return newVarType.toString();
    }

    /**
     * Method that processes the non-sequenced kind of formats of user defined types in the old syntax.
     * For eg, UserType*, UserType etc. It processes the recurrence parameter, if any, and formats
     * the output based on the rule of the format 'var (:type, :type)'.
     *
     * @param oldType is the string that contains old syntax type information
     * @param patterns the type syntax patterns to match against
     * @return the converted type
     */
    public final String processTypeSyntax(String oldType, ArrayList patterns) {
        StringBuffer result = new StringBuffer();
        Pattern pattern = null;
        Matcher matcher = null;
		int patternsSize = patterns.size();
		String[] typeAndRecur = null;

	//assumes that the sequence information for a defaulted type does not
	//contain any characters in the input. except the occurence type if it is specified
	for (int i=0; i < patternsSize; i++) {
            pattern = (Pattern) patterns.get(i);
                
            // Unlike processVariableWithTypeSyntax, this uses matches(), so a pattern must cover
            // the whole trimmed string.
            matcher = pattern.matcher(oldType.trim());

            // The loop does not stop after a match: every pattern that matches the whole string
            // appends its own output to result.
            if (matcher.matches()) {//corresponds to same index as in patternBuilder.getTypeSyntaxPatterns()
                typeAndRecur = new String[2];
				
		switch(i) {
                    case 0:
                     {// (Product, Product-Key)

                       String typeAnnotation = matcher.group(2);
			typeAndRecur = getOccurrenceType(typeAnnotation);

			String[] typeAndName = matcher.group(1).split("\\s");

                        // "element Product" becomes "element(Product, ". A single token becomes
                        // "element(*, ". Any other token count writes nothing before the type.
                        if (typeAndName.length == 2) {
				result.append(typeAndName[0]);
				result.append("(");

				result.append(typeAndName[1]);
				result.append(", ");
			}
			else if (typeAndName.length == 1) {
				//variable not specified treat as no-name
				result.append(typeAndName[0]);
				result.append("(*, ");
			}

			result.append(typeAndRecur[1]);
			result.append(")");
                     }
                        break;

                    case 1:
                      {//:my-element+
                        String type = matcher.group(3);
			// The marker is taken off group 3 so it can be written after the closing parenthesis,
			// as in "name(type)+".
			typeAndRecur = getOccurrenceType(type);

			result.append(matcher.group(2));
			result.append("("+typeAndRecur[1]+")");
                      } 
                        break;

                    case 2:
                      {///:Test-Type*, :Test-2-Type+,:Test-Type-3?, xsd:integer+ etc
			typeAndRecur = getOccurrenceType(oldType);
                        // An unqualified type gets "()". For example, "Test-Type*" becomes
                        // "Test-Type()*".
                        if (typeAndRecur[1].indexOf(":") < 0) //if the type contains no ':' attach the sequence parens
                                result.append(typeAndRecur[1]+"()");
			else
				result.append(typeAndRecur[1]);
                      }
                        break;

                    default: break;
                }
				
                // The occurrence marker is always written last, outside any parentheses added
                // above.
                result.append(typeAndRecur[0]);//recur type if any
             }
	}

	return result.toString();
    }

    /**
     * Method that finds the matched number of braces in an input string starting at the pos
     * specified by the startPos param
     * It can be used for any set of braces.
     *
     * @param input
     * @param startPos
     * @param startDelimiter opening delimiter as a string
     * @param endDelimiter closing delimiter as a string
     * @return end position of the matched pair.
     */
    public final int findMatchedBrace(StringBuffer input, int startPos, String startDelimiter, String endDelimiter) {
        int endPos = 0;
        // The count starts at 1 because the caller has already consumed the opening delimiter.
        // Each character is compared as a one-character string, so only single-character
        // delimiters are counted.
        int numDelims = 1;//already an open one is present

        int totLength = input.length();
        String testString = null;

        for (int i=0; startPos+i < totLength; i++) {
            testString = input.charAt(startPos+i)+"";

            if (testString.equals(startDelimiter))
                    numDelims++;
            else if (testString.equals(endDelimiter))
                    numDelims--;

            if (numDelims == 0) {
                    //+1 because we want the end pos that the string can be trimmed off
                    endPos = (startPos + i+1);
                    break;
            }
        }
        return endPos;
    }
}
