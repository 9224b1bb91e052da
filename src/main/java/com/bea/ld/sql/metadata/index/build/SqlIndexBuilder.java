package com.bea.ld.sql.metadata.index.build;

import com.bea.ld.metadata.LocalMetadata;
import com.bea.ld.sql.metadata.index.SqlIndex;
import com.bea.ld.sql.metadata.index.edit.SQLNameMapper;

import java.util.Collection;
import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryExceptionListener;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

public abstract class SqlIndexBuilder
{

    public static void build (String linkedDataDir, String urn,
            LocalMetadata metadata, XQueryExceptionListener exceptionListener)
    {
        // With no index for this directory and URN there is nothing to validate, so the listener
        // is never called.
        if (!SqlIndex.exists(linkedDataDir, urn)) {
            return;
        }
        SQLNameMapper mapper = null;
        try {
            // Create...
            mapper = new SQLNameMapper(metadata, urn);
        }
        catch (Exception e) {
            // Invalid index...
            giveException(MappingsException.INVALID_INDEX.create(e.getMessage(),
                            SQL_INDEX_LOCATION), exceptionListener);
            // The return is required: mapper is still null here, so falling through to
            // validateIndex would throw.
            return;
        }

        // Each element is later cast to String by formatMessages; an empty result means the index
        // is valid and nothing is reported.
        Collection invalidMappings = mapper.validateIndex();
        if (invalidMappings.isEmpty()) {
            // Everything is fine...
            return;
        }

        // Notify user of mapping failure(s)...
        String formattedMessages = formatMessages(invalidMappings);
        giveException(MappingsException.INVALID_MAPPINGS.create(formattedMessages, SQL_INDEX_LOCATION),
                        exceptionListener);
    }

    private static String formatMessages (Collection invalidMappings)
    {
        StringBuffer sb = new StringBuffer();
        // Every element must be a String, otherwise toArray into a String[] throws
        // ArrayStoreException.
        String invalidMappingsArray[] = (String[])invalidMappings.toArray(new String[0]);
        for (int i=0; i<invalidMappingsArray.length; i++) {
            // The separator goes before each entry, so the text starts with one: entries "a" and
            // "b" give LS + "a" + LS + "b".
            sb.append(LS).append(invalidMappingsArray[i]);
        }

        return sb.toString();
    }

    private static void giveException (XQueryException exception,
            XQueryExceptionListener exceptionListener)
    {
        try {
            // The listener may throw XQueryException itself; build declares no checked exceptions,
            // so it is rethrown as IllegalStateException carrying only the toString text.
            exceptionListener.giveException(exception);
        }
        catch (XQueryException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    // ===> Private members

    private static class MappingsException extends XQueryException
    {

        // --- Constants ---

        static final XQueryException INVALID_INDEX =
                forName("MAP0001");
        /**
         * Both constants are parentless prototypes whose error QName is in the "bea-err"
         * namespace; build derives the thrown instances from them through create.
         */
        static final XQueryException INVALID_MAPPINGS =
                forName("MAP0002");


        // --- Object construction ---

        private MappingsException (QNameToken errorName, XQueryException parent)
        {
            // Used only by forName to build the prototypes, with a null parent.
            super(errorName, parent);
        }

        private MappingsException (final QNameToken errorName,
                                    final String nameText,
                                    final XQueryException parent,
                                    final XQuerySourceLocation sLoc)
        {
            super(errorName, nameText, parent, sLoc);
        }

        public XQueryException create (QNameToken errorName,
                                        String nameText,
                                        XQuerySourceLocation sLoc)
        {
            // The new instance inherits the prototype's parent and takes the given name token,
            // message text and location.
            return new MappingsException(errorName, nameText, m_parent, sLoc);
        }


        // --- Component methods ---

        protected final ResourceBundle getMessageBundle ()
        {
            // The bundle is loaded once when the class initialises; if it is missing, getBundle
            // throws MissingResourceException and class initialisation fails.
            return m_exceptionMsgBundle;
        }


        // --- Helper methods ---

        private static XQueryException forName (String name)
        {
            // The error message is filled in upon calling create(...)...
            return new MappingsException(BasicTokenFactory.INSTANCE.createQName(name, "bea-err"), null);
        }


        // --- Class data ---

        private static final ResourceBundle m_exceptionMsgBundle =
                ResourceBundle.getBundle("com.bea.ld.sql.metadata.index.build.ExceptionMessages");
    }

    private static final String LS = System.getProperty("line.separator");
    /**
     * One location object is shared by every report from this class.
     */
    private static final XQuerySourceLocation SQL_INDEX_LOCATION =
            new XQuerySourceLocation("ld:sql-index");
    static {
        SQL_INDEX_LOCATION.setLineColumn(1, 1);
    }
}
