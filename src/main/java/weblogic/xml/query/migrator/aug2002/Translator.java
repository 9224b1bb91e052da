package weblogic.xml.query.migrator.aug2002;

import java.util.ArrayList;

import weblogic.xml.query.migrator.XQueryMigrationException;
import weblogic.xml.query.migrator.aug2002.commands.MultiLineCommand;
import weblogic.xml.query.migrator.aug2002.commands.ProcessCastAndTreatCommand;
import weblogic.xml.query.migrator.aug2002.commands.ProcessInstanceOfCommand;
import weblogic.xml.query.migrator.aug2002.commands.ProcessPrologCommand;
import weblogic.xml.query.migrator.aug2002.commands.ProcessReplaceCommand;
import weblogic.xml.query.migrator.aug2002.commands.ProcessTypeswitchCommand;
import weblogic.xml.query.migrator.aug2002.commands.SingleLineCommand;

/**
 * This class stores references to all the handlers to which commands need to be delegated.
 * The <code>processXQuery()</code> method delegates tasks to the concerned handler and relays
 * the modified query to the calling method.
 */
public class Translator {
    private SingleLineCommand singleLineCommand;
    private MultiLineCommand multiLineCommand;

    /**
     * This method implements the processing and delegation required by all operations
     * of this class. The <code>queryList</code> param holds the lines of an <code>xquery</code>.
     * The output of this method is the query after all the conversions have been applied.
     * 
     * @param queryList - <code>ArrayList</code> of query lines
     * @return StringBuffer after processing the <code>xquery</code>.
     * @throws XQueryMigrationException Exception thrown by the requesting method.
     */
    public final StringBuffer processXQuery(ArrayList queryList) throws XQueryMigrationException {
        //set the Command to ProcessReplaceCommand and execute that command
        singleLineCommand = new ProcessReplaceCommand();
        // The line-based replacements run on the raw lines before they are joined, because every
        // later step sees only the joined buffer.
        singleLineCommand.execute(queryList);
        
        //convert arraylist to stringbuffer
        StringBuffer modXQuery = convertToStringBuffer(queryList);
        
        //prepend the target version comment to the query
        if (System.getProperty("migration.test") == null || !System.getProperty("migration.test").equals("test"))
            prependXQueryVersionTimestamp(modXQuery);

        //handle complicated cases where user defined types were used
        modXQuery = processComplexConversion(modXQuery);
            
        // The version header is skipped only when the system property migration.test equals
        // "test". It is inserted before the multi-line commands run, so they see it as part of the
        // query.
        return modXQuery;        
    }
    
        /**
     * This method processes complex conversions of queries that involve use of type syntax. 
     * @param inputQuery in which 'target XQuery specification' comment is prepended.
     * @return the multi line converted query.
     * @throws XQueryMigrationException wrapped exception.
     */
    private StringBuffer processComplexConversion(StringBuffer inputQuery) throws XQueryMigrationException {
        StringBuffer outputQuery = null;
        
        //set the Command to ProcessPrologCommand and execute that command
        multiLineCommand = new ProcessPrologCommand();
        // The four commands run in a fixed order, and each one takes the previous command's
        // output. Reordering them changes which rewritten text the later patterns are matched
        // against.
        outputQuery = multiLineCommand.execute(inputQuery);        

        //set the Command to ProcessCastAndTreatCommand and execute that command
        multiLineCommand = new ProcessCastAndTreatCommand();
        outputQuery = multiLineCommand.execute(outputQuery);

        //set the Command to ProcessInstanceOfCommand and execute that command
        multiLineCommand = new ProcessInstanceOfCommand();
        outputQuery = multiLineCommand.execute(outputQuery);

        //set the Command to ProcessTypeswitchCommand and execute that command
        multiLineCommand = new ProcessTypeswitchCommand();
        outputQuery = multiLineCommand.execute(outputQuery);        
        return outputQuery;
    }
    
    /**
     * Converts the input arraylist of converted lines to a single stringbuffer.
     *
     * @param queryList - <code>ArrayList</code> of lines
     * @return StringBuffer containing all the lines.
     */
    private StringBuffer convertToStringBuffer(ArrayList queryList) {
            StringBuffer outputBuf = new StringBuffer();
            int numLines = queryList.size();

            // Every line, the last one included, is followed by "\r\n". An empty list gives an
            // empty buffer. Every element must be a String, or the cast throws.
            for (int i = 0; i < numLines; i++) {
                outputBuf.append((String)queryList.get(i));
                outputBuf.append("\r\n");
            }
            return outputBuf;
    }

    
    /**
     * Prepends a comment on top of the converted query lines. The comment indicates the 
     * target XQuery specification version.
     * @param queryString is the converted <code>xquery</code>. 
     */
    private void prependXQueryVersionTimestamp(StringBuffer queryString) {
        // Inserted at offset 0, so the header always becomes the first line and is followed by its
        // own "\r\n".
        queryString.insert(0, "(: target XQuery specification version: June 2004 :) \r\n");
    }         
       
}
