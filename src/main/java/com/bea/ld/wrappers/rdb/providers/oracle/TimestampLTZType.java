/*
 * Binds XQuery datetime tokens to JDBC parameters and reads them back from result sets. marshall
 * detects the driver type and version from the statement's connection and passes them to
 * TimestampTZType.toSqlTimestamp, which produces a zone-less Timestamp. On the read side,
 * writeUnmarshallingSQL wraps the column in a CAST to a zoned timestamp. unmarshall then reads a
 * zone-less Timestamp and labels it with the context's time zone. Inline constants are not
 * supported, so values can only reach SQL as bound parameters.
 */
package com.bea.ld.wrappers.rdb.providers.oracle;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DriverType;
import com.bea.ld.wrappers.rdb.metadata.DriverVersion;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

class TimestampLTZType
    extends SQLTypeBase
{
    public TimestampLTZType(String name)
    {
        super(name, XQueryType.DATETIME);
    }

    @Override
    public void marshallConstant(Token token, SQLPrinter out, Context ctx)
    {
        // No literal form is produced for this type; any caller that tries to inline a constant
        // gets an exception and must bind the value through marshall instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public void marshall(Token    token,
                         PreparedStatement stmt,
                         int      startIndex,
                         Context  ctx) throws RDBWrapperException
    {
        try {
            if (token != null) {
                // get the driver type and version
                DatabaseMetaData jdbcMetadata = stmt.getConnection().getMetaData();
                DriverType driverType = DriverType.detect(jdbcMetadata);
                DriverVersion driverVersion = DriverVersion.detect(jdbcMetadata);
                DateTime v = ((DateTimeToken) token).getDateTimeValue();

                // A value that carries a zone is shifted into the context zone and then stripped
                // of it. For the BEA driver 3.40 below revision 49, the default zone's raw offset
                // is used instead. Either way the bound Timestamp holds local wall-clock time.
                Timestamp ts = TimestampTZType.toSqlTimestamp(v,ctx,driverType,driverVersion);

                stmt.setTimestamp(startIndex,ts);
            }
            else {
                // A null token becomes SQL NULL, declared with the plain TIMESTAMP type code.
                stmt.setNull(startIndex,Types.TIMESTAMP);
            }
        }
        catch (SQLException e) {
            // The parameter index is passed as text so the error names the failing bind position.
            throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(e,String.valueOf(startIndex),e.getMessage());
        }
        catch (XQueryException e) {
            throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(e,String.valueOf(startIndex),e.getMessage());
        }
    }

    @Override
    public void writeUnmarshallingSQL(SQLPrinter out, SQLExpression inputExpr)
    {
        // e.g. CAST(xxxx AS TIMESTAMP(9) WITH TIME ZONE)
        out.print("CAST").openParen().print(inputExpr).space().print("AS").space().print("TIMESTAMP(9) WITH TIME ZONE").closeParen();
    }

    @Override
    public Token unmarshall(ResultSet    rs,
                            int          startIndex,
                            XQueryType   targetType,
                            Context      ctx,
                            TokenFactory tokenFactory) throws RDBWrapperException
    {
        DateTime v = null;

        try {
            Timestamp ts = rs.getTimestamp(startIndex);
            // wasNull must be checked after getTimestamp so a NULL column yields a null token
            // instead of reaching Convert.
            if (rs.wasNull()) {
                // return null for NULL values
                return null;
            }

            v = Convert.toDateTime(ts);
            // The zone is supplied only by the context below, so a value that already carries one
            // is rejected here.
            assertNoTimeZone(v);
            // For example, 2005-01-01T09:00:00 with a context zone of -05:00 becomes
            // 2005-01-01T09:00:00-05:00.
            v = v.addTimezone(ctx.getTimeZone());

            // An xs:dateTime target gets the token directly; any other target type is produced by
            // validating the string form.
            return isSameType(targetType)
                   ? ctx.getTokenFactory().createDateTime(v)
                   :  validate(v.toString(),targetType,ctx,tokenFactory);
        }
        catch (SQLException e) {
            throw (RDBWrapperException) RDBWrapperException.DATA_READ_ERROR.create(e,String.valueOf(startIndex),e.getMessage());
        }
        catch (XQueryException e) {
            // v is still null if the failure came from Convert.toDateTime, so the error then
            // reports no value.
            throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(String.valueOf(startIndex),v);
        }
    }
}
