/*
 * Sybase version of the generic year-month duration type. A constant becomes a single month count,
 * and column SQL is wrapped the same way, both inside CONVERT(DECIMAL(38), ...).
 */
package com.bea.ld.wrappers.rdb.providers.sybase;

import com.bea.ld.wrappers.rdb.providers.generic.YearMonthDurationType;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;

final class SybaseYearMonthDurationType
    extends YearMonthDurationType
{
    public SybaseYearMonthDurationType(String storedFunctionsOwner)
    {
        super(storedFunctionsOwner);
    }

    public void marshallConstant(Token constToken, SQLPrinter sql, Context ctx)
    {
        DurationToken durationToken = (DurationToken) constToken;
        YearMonthDuration ymd = durationToken.getDurationValue().getYearMonth();
        // The cast expects a duration token. The inherited toMonths reduces the year-month part to
        // one long value, printed as a plain integer literal.
        long durationValue = toMonths(ymd);
        sql.print("CONVERT").openParen().print("DECIMAL(38)").comma();
        sql.print(String.valueOf(durationValue));
        sql.closeParen();
    }

    public void writeMarshallingSQL(SQLPrinter sql)
    {
        sql.print("CONVERT").openParen().print("DECIMAL(38)").comma();
        // The superclass SQL goes between the CONVERT prefix and the closing paren, giving
        // CONVERT(DECIMAL(38), <inner>).
        super.writeMarshallingSQL(sql);
        sql.closeParen();
    }
}
