/*
 * Chooses the handler for datetime values. When binding, a token whose value carries a time zone
 * goes to the zoned timestamp type, while zone-less values fall back to the base selector. When
 * reading, a column reported as the string type is decoded by the zoned timestamp type. All other
 * columns are delegated.
 */
package com.bea.ld.wrappers.rdb.providers.oracle;

import com.bea.ld.wrappers.rdb.providers.util.SQLTypeSelectorIntr;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;

final class TimestampTypeSelector
    extends SQLTypeSelectorIntr
{
    //
    //  Fields and constructors
    //

    private final SQLType m_stringType;
    private final SQLType m_timestampTZType;

    public TimestampTypeSelector(SQLTypeSelector baseSelector,
                                 SQLType stringType,
                                 SQLType timestampTZType)
    {
        super(baseSelector);
        m_stringType = stringType;
        m_timestampTZType = timestampTZType;
    }

    //
    //  SQLTypeSelectorIntr
    //

    @Override
    public SQLType pickMarshaller(Token t)
    {
        // The cast assumes each token offered here is a DateTimeToken.
        DateTime v = ((DateTimeToken) t).getDateTimeValue();
        return v.getTimezone() != null
               ? m_timestampTZType
               : super.pickMarshaller(t);
    }

    @Override
    public SQLType pickUnmarshaller(SQLType dbSQLType)
    {
        // The comparison is by reference, so only the exact string type instance given to the
        // constructor triggers the switch.
        return dbSQLType == m_stringType
               ? m_timestampTZType
               : super.pickUnmarshaller(dbSQLType);
    }
}
