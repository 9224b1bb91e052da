package com.bea.ld.wrappers.rdb.exceptions;

import java.sql.SQLException;
import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

/**
 * Error kinds for the relational wrapper. Each constant is a shared template with no parent;
 * create() makes a fresh instance that keeps the template's name and carries the message and
 * location. The trailing comments list the message arguments each kind expects.
 */
public final class RDBWrapperException extends XQueryException
{
    public static final RDBWrapperException DB_CONNECT_ERROR = forName("RDBW0001");
    public static final RDBWrapperException DB_CLOSE_ERROR = forName("RDBW0002");           // |1: error message|
    public static final RDBWrapperException METADATA_ACCESS_ERROR = forName("RDBW0003");
    public static final RDBWrapperException SQL_EXEC_ERROR = forName("RDBW0004");           // |1: error message|
    public static final RDBWrapperException RESULT_NAV_ERROR = forName("RDBW0005");         // |1: error message|
    public static final RDBWrapperException DATA_WRITE_ERROR = forName("RDBW0006");         // |1: parameter #|2: parameter value|
    public static final RDBWrapperException DATA_WRITE_FORMAT_ERROR = forName("RDBW0007");
    public static final RDBWrapperException DATA_READ_ERROR = forName("RDBW0008");
    public static final RDBWrapperException DATA_READ_FORMAT_ERROR = forName("RDBW0009");
    public static final RDBWrapperException UNEXPECTED_NULL_VALUE = forName("RDBW0010");
    public static final RDBWrapperException BAD_SQL_DATATYPE_READ = forName("RDBW0011");
    public static final RDBWrapperException BAD_XQUERY_TYPE_READ = forName("RDBW0012");
    public static final RDBWrapperException BAD_XQUERY_TYPE_WRITE = forName("RDBW0013");    // |1: XML Schema datatype|2: parameter #|
    public static final RDBWrapperException SCHEMA_NOT_FOUND = forName("RDBW0014");
    public static final RDBWrapperException SCHEMA_BAD_ROW_ELEMENT = forName("RDBW0015");
    public static final RDBWrapperException SCHEMA_BAD_COL_ELEMENT = forName("RDBW0016");
    public static final RDBWrapperException SCHEMA_CRDNLTY_MISMATCH = forName("RDBW0017");
    public static final RDBWrapperException SQL_CANCEL_ERROR = forName("RDBW0018");

    private RDBWrapperException(QNameToken name, XQueryException parent)
    {
        super(name, parent);
    }

    private RDBWrapperException(QNameToken name, String msg, XQueryException parent, XQuerySourceLocation loc)
    {
        super(name, msg, parent, loc);
    }

    protected XQueryException create(QNameToken name, String msg, XQuerySourceLocation loc)
    {
        // The new instance does not carry over the datasource name or SQL query. Set them on the
        // returned exception, not on the shared template.
        RDBWrapperException ex = new RDBWrapperException(name, msg, m_parent, loc);

        return ex;
    }

    public synchronized Throwable initCause(Throwable throwable)
    {
        // Patching happens before the cause is recorded. It also changes the SQLExceptions in the
        // chain that was passed in, not copies of them.
        fixSQLException(throwable);

        return super.initCause(throwable);
    }

    protected final ResourceBundle getMessageBundle()
    {
        return m_exceptionMsgBundle;
    }

    private static RDBWrapperException forName(String name)
    {
        return new RDBWrapperException(BasicTokenFactory.INSTANCE.createQName(name, "bea-err"), null);
    }

    /**
     * Static fields are set in textual order, so this is still null while the constants above are
     * being built. It is read only through getMessageBundle().
     */
    private static final ResourceBundle m_exceptionMsgBundle =
        ResourceBundle.getBundle("com.bea.ld.wrappers.rdb.exceptions.ExceptionMessages");

    private String m_datasourceName;
    private String m_sqlQuery;

    private void fixSQLException(Throwable t)
    {
        // A chain of SQLExceptions includes both top-level
        // SQLExceptions as well as SQLExceptions nested
        // within other SQLExceptions:
        //
        // t1 ---> t2 ---> t3 ---> ...
        //                 |
        //                 V
        //                 t31 ---> ...
        //                 |
        //                 V
        //                 t32 ---> ...
        //
        // The top-level SQLExceptions are linked using
        // non-standard SQLException.getNextException()
        // while nested SQLExceptions are linked using
        // Throwable.getCause().
        //
        // Some drivers don't call initCause() to properly
        // set SQLException.getCause(), hence the need to
        // walk the chains of nested exceptions and patch
        // the missing links.

        while(t != null)
        {
            // An SQLException is left through getNextException(), not getCause(). The walk ends
            // when a next-exception or cause link is null. A cause is only set where none was
            // recorded.
            if(t instanceof SQLException)
            {
                SQLException sqlEx = (SQLException) t;

                // follow the link to the next top-level
                // SQLException in the chain
                t = sqlEx.getNextException();

                // fix the missing link to nested SQLException
                if(t != null && sqlEx.getCause() == null)
                    sqlEx.initCause(t);
            }
            else
            {
                // follow the cause chain of a non-SQL exception
                t = t.getCause();
            }
        }
    }

    public void setDatasourceName(String datasourceName)
    {
        m_datasourceName = datasourceName;
    }

    public void setSQLQuery(String sqlQuery)
    {
        m_sqlQuery = sqlQuery;
    }

    /**
     * Prefixes the optional context. Example: datasource "ds1" and query "SELECT 1" give "[ds1]:
     * [SELECT 1]: " followed by the base message. A null part is left out.
     */
    protected String getMainMessage()
    {
        final StringBuffer buf = new StringBuffer();

        if(m_datasourceName != null)
            buf.append("[").append(m_datasourceName).append("]: ");

        if(m_sqlQuery != null)
            buf.append("[").append(m_sqlQuery).append("]: ");

        buf.append(super.getMainMessage());
        return buf.toString();
    }
}
