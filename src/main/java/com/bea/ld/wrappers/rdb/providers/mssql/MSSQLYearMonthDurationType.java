/*
 * Keeps the generic integer binding and reading of yearMonthDuration values for SQL Server, but
 * wraps both a printed literal and the parameter placeholder in CAST(... AS BIGINT).
 */
package com.bea.ld.wrappers.rdb.providers.mssql;

import com.bea.ld.wrappers.rdb.providers.generic.YearMonthDurationType;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;

class MSSQLYearMonthDurationType extends YearMonthDurationType {
	public MSSQLYearMonthDurationType(String name) {
		super(name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.ld.wrappers.rdb.providers.generic.YearMonthDurationType#marshallConstant(weblogic.xml.query.tokens.Token,
	 *      com.bea.ld.wrappers.rdb.sql.SQLPrinter,
	 *      weblogic.xml.query.xdbc.Context)
	 */
	public void marshallConstant(Token token, SQLPrinter out, Context ctx) {
		YearMonthDuration duration = ((DurationToken) token).getDurationValue()
				.getYearMonth();
		// Uses the inherited toMonths, so the literal matches what the inherited marshall binds.
		long months = toMonths(duration);

		// format:
		// CAST(<months> AS BIGINT)
		out.print("CAST").openParen();
		out.print(String.valueOf(months));
		out.space().print("AS").space().print("BIGINT").closeParen();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.ld.wrappers.rdb.sql.SQLTypeBase#writeMarshallingSQL(com.bea.ld.wrappers.rdb.sql.SQLPrinter)
	 */
	public void writeMarshallingSQL(SQLPrinter out) {
		// format:
		// CAST(<placeholder> AS BIGINT)
		out.print("CAST").openParen();
		// The base placeholder is written between the CAST prefix and the AS BIGINT suffix, so
		// these three calls must stay in this order.
		super.writeMarshallingSQL(out);
		out.space().print("AS").space().print("BIGINT").closeParen();
	}
}
