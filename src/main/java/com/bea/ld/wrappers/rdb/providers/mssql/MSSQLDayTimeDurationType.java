package com.bea.ld.wrappers.rdb.providers.mssql;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Stores an XQuery dayTimeDuration in SQL Server as a BIGINT count of milliseconds.
 */
class MSSQLDayTimeDurationType extends SQLTypeBase {
	public MSSQLDayTimeDurationType(String name) {
		super(name, XQueryType.DAYTIMEDURATION);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.ld.wrappers.rdb.sql.SQLType#marshallConstant(weblogic.xml.query.tokens.Token,
	 *      com.bea.ld.wrappers.rdb.sql.SQLPrinter,
	 *      weblogic.xml.query.xdbc.Context)
	 */
	public void marshallConstant(Token token, SQLPrinter out, Context ctx) {
		DayTimeDuration duration = ((DurationToken) token).getDurationValue()
				.getDayTime();
		// For example 1.5 seconds becomes 1500, printed as CAST(1500 AS BIGINT).
		long ms = toMilliseconds(duration);

		// format:
		// CAST(<ms> AS BIGINT)
		out.print("CAST").openParen();
		out.print(String.valueOf(ms));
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
		// Uses the same cast as marshallConstant, so a bound parameter and a literal both reach
		// the query as BIGINT.
		super.writeMarshallingSQL(out);
		out.space().print("AS").space().print("BIGINT").closeParen();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.ld.wrappers.rdb.sql.SQLType#marshall(weblogic.xml.query.tokens.Token,
	 *      java.sql.PreparedStatement, int, weblogic.xml.query.xdbc.Context)
	 */
	public void marshall(Token token, PreparedStatement stmt, int startIndex,
			Context ctx) throws RDBWrapperException {
		try {
			if (token != null) {
				DayTimeDuration duration = ((DurationToken) token)
						.getDurationValue().getDayTime();
				// Uses the same millisecond count as the literal form; a null token binds NULL
				// typed BIGINT.
				long ms = toMilliseconds(duration);
				stmt.setLong(startIndex, ms);
			} else
				stmt.setNull(startIndex, Types.BIGINT);
		} catch (SQLException e) {
			throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(e,
					String.valueOf(startIndex), e.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.ld.wrappers.rdb.sql.SQLType#unmarshall(java.sql.ResultSet,
	 *      int, weblogic.xml.query.types.XQueryType,
	 *      weblogic.xml.query.xdbc.Context,
	 *      weblogic.xml.query.tokens.TokenFactory)
	 */
	public Token unmarshall(ResultSet rs, int startIndex,
			XQueryType targetType, Context ctx, TokenFactory tokenFactory)
			throws RDBWrapperException {
		long l = 0;
		try {
			l = rs.getLong(startIndex);
			// Must follow getLong, which returns 0 for SQL NULL; without it NULL would read back
			// as a zero duration.
			if (rs.wasNull())
				return null;

			// the column value is a number of milliseconds; turn it into
			// seconds with three fraction digits
			BigDecimal ms = BigDecimal.valueOf(l, 3);
			// For example a column value of 1500 becomes 1.500 seconds.
			DayTimeDuration v = new DayTimeDuration(ms);
			return isSameType(targetType) ? ctx.getTokenFactory()
					.createDayTimeDuration(v) : validate(v.toString(),
					targetType, ctx, tokenFactory);
		} catch (SQLException e) {
			throw (RDBWrapperException) RDBWrapperException.DATA_READ_ERROR.create(e, String
					.valueOf(startIndex), e.getMessage());
		} catch (XQueryException e) {
			throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(e, String
					.valueOf(startIndex), String.valueOf(l));
		}
	}

	/**
	 * Converts the specified duration into an equivalent number of
	 * milliseconds; second fractions beyond milliseconds are truncated. The
	 * result is stored as an INT64 (long) value.
	 * 
	 * @param d
	 *            the query data model representation of the dayTimeDuration
	 *            value
	 */
	private long toMilliseconds(DayTimeDuration d) {
		BigDecimal v = d.getDecimalValue();
		// toBigInteger truncates toward zero, so seconds and fraction share the duration's sign:
		// -1.2345 gives seconds -1 and fraction -0.2345.
		BigInteger seconds = v.toBigInteger();
		BigDecimal fractions = v
				.subtract(new BigDecimal(seconds));
		// ROUND_DOWN also truncates toward zero, so -0.2345 becomes -0.234 and 0.2349 becomes
		// 0.234.
		BigDecimal fractions3 = fractions.setScale(3,
				BigDecimal.ROUND_DOWN);
		// The fixed scale of 3 makes the unscaled value the millisecond count: 0.5 becomes 0.500,
		// giving 500, not 5.
		BigInteger millis = fractions3.unscaledValue();
		// For -1.2345 seconds this gives -1000 + -234 = -1234.
		return (seconds.longValue() * 1000) + millis.longValue();
	}
}
