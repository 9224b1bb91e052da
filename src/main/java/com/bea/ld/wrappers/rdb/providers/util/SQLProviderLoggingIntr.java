/*
 * Forwards every provider call to its delegate and logs the arguments and result of getSQLType at
 * a level set at construction.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DataTypeProperties;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.util.logging.Level;
import java.util.logging.Logger;

/** An {@link SQLProviderIntr} that logs some arguments and/or results of
 *  delegated calls. */
public final class SQLProviderLoggingIntr
    extends SQLProviderIntr
{
    private final Logger m_logger;
    private final Level m_level;

    public SQLProviderLoggingIntr(
            SQLProvider delegate, Logger logger, Level level )
    {
        super( delegate );
        m_logger = logger;
        m_level = level;
    }

    public SQLType getSQLType( DataTypeProperties dataTypeProperties )
        throws RDBWrapperException
    {
        // The delegate is called first, so a call that throws RDBWrapperException produces no log
        // entry.
        SQLType sqlType = super.getSQLType( dataTypeProperties );

        String nativeName = dataTypeProperties.getNativeName( );
        int jdbcType = dataTypeProperties.getJdbcType( );
        int scale = dataTypeProperties.getScale( );
        String precision;
        // If getPrecision throws a RuntimeException, the log shows "?" in place of the precision
        // and the SQL type is still returned.
        try {
            precision = String.valueOf(dataTypeProperties.getPrecision( ));
        } catch( RuntimeException e ) {
            precision = "?";
        }

        // The message format is "[getSQLType] name,jdbcType,precision,scale:sqlType"; for example,
        // name X, JDBC type 2, unreadable precision and scale 0 give "[getSQLType] X,2,?,0:"
        // followed by the SQL type's text.
        m_logger.log( m_level, "[getSQLType] " +
                nativeName + ","+ jdbcType +
                "," + precision + "," + scale +
                ":" + sqlType );
        
        return sqlType;
    }

    public String toString()
    {
        // Appends ",l" to the chain description.
        return super.toString()+",l";
    }
}
