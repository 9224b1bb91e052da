/*
 * Timestamp type backed by an Oracle DATE, which holds whole seconds and years of magnitude up to
 * 9999. Constants are written as TO_DATE literals after localizing to the context's time zone.
 * Bound parameters are checked by year range and then have their nanoseconds zeroed before
 * binding. The inner selector offers this type as marshaller only for values that pass the same
 * year check, and always offers it as unmarshaller.
 */
package com.bea.ld.wrappers.rdb.providers.oracle;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.generic.TimestampType;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

final class TimestampDateType extends TimestampType {
    private final SQLTypeSelector m_selector = new SelectorImpl();

    public TimestampDateType(String name) {
        super(name);
    }

    private class SelectorImpl implements SQLTypeSelector {
        public SQLType getDefaultMarshaller() {
            return TimestampDateType.this;
        }

        public XQueryType getXQueryType() {
            return TimestampDateType.this.getXQueryType();
        }

        /**
         * Returns null for years outside the DATE range, so the selector offers no marshaller for
         * such values.
         */
        public SQLType pickMarshaller(Token t) {
            DateTime v = ((DateTimeToken)t).getDateTimeValue();
            return isValid(v) ? TimestampDateType.this : null;
        }

        public SQLType pickUnmarshaller(SQLType sqlType) {
            return TimestampDateType.this;
        }
    }

    /**
     * The caller must pass only values that pass isValid; the assert checks this only when
     * assertions are enabled.
     */
    public void marshallConstant(Token t, SQLPrinter out, Context ctx) {
        DateTime v = ((DateTimeToken)t).getDateTimeValue();
        assert isValid(v);

        // Localize the timestamp
        v = Convert.localize(v, ctx);

        // Build TO_DATE() function call; fractional seconds are dropped
        out.print("TO_DATE('");
        out.print(v.getYear().toString()).print('-').print(v.getMonth()).print('-').print(v.getDay());
        out.space();
        // intValue cuts the seconds to a whole number, so 9.75 seconds prints as 9; the TO_DATE
        // literal carries no fractions.
        out.print(v.getHour()).print(':').print(v.getMinute()).print(':').print(v.getSecond().intValue());
        out.print("','SYYYY-MM-DD HH24:MI:SS'");
        out.closeParen();
    }

    public void marshall(Token t,
                         PreparedStatement stmt,
                         int startIndex,
                         Context ctx) throws RDBWrapperException {
        DateTime v = ((DateTimeToken)t).getDateTimeValue();
        // Rejects out-of-range years before binding, reporting the parameter index and the value.
        if (!isValid(v)) {
            throw (RDBWrapperException)RDBWrapperException.DATA_WRITE_FORMAT_ERROR
                    .create(String.valueOf(startIndex), String.valueOf(v));
        }
        super.marshall(t, stmt, startIndex, ctx);
    }

    protected Timestamp convertToJDBCTimestamp(DateTime v, Context ctx) {
        Timestamp ts = super.convertToJDBCTimestamp(v, ctx);
        // Zeroes the nanoseconds so the bound value has whole-second DATE precision, matching the
        // literals that marshallConstant writes.
        ts.setNanos(0);
        return ts;
    }

    private boolean isValid(DateTime v) {
        // Accepts years from -9999 to 9999, so 10000 or -10000 is rejected.
        return Math.abs(v.getYear().intValue()) <= 9999;
    }

    SQLTypeSelector getSQLTypeSelector() {
        return m_selector;
    }
}
