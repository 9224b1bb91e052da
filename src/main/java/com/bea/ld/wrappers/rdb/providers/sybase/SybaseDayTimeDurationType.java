/*
 * Sybase version of the generic day-time duration type. It wraps both constant durations and
 * marshalled column SQL in CONVERT(DECIMAL(38), ...), so the database gets the same 38-digit
 * decimal type either way.
 */
package com.bea.ld.wrappers.rdb.providers.sybase;

import com.bea.ld.wrappers.rdb.providers.generic.DayTimeDurationType;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.math.BigDecimal;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;

final class SybaseDayTimeDurationType
    extends DayTimeDurationType
{
    public SybaseDayTimeDurationType(String storedFunctionsOwner)
    {
        super(storedFunctionsOwner);
    }

    public void marshallConstant(Token constToken, SQLPrinter sql, Context ctx)
    {
        // The cast expects a duration token, and any other token throws ClassCastException. The
        // inherited toDecimal turns the day-time part into a decimal that is printed as literal
        // text.
        DurationToken durationToken = (DurationToken) constToken;
        DayTimeDuration dtd = durationToken.getDurationValue().getDayTime();
        BigDecimal durationValue = toDecimal(dtd);
        sql.print("CONVERT").openParen().print("DECIMAL(38)").comma();
        sql.print(durationValue.toString());
        sql.closeParen();
    }

    public void writeMarshallingSQL(SQLPrinter sql)
    {
        sql.print("CONVERT").openParen().print("DECIMAL(38)").comma();
        // The superclass prints its inner SQL after the CONVERT prefix and before the closing
        // paren, so this order produces CONVERT(DECIMAL(38), <inner>).
        super.writeMarshallingSQL(sql);
        sql.closeParen();
    }
}
