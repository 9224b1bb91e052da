/*
 * Maps XQuery yearMonthDuration values to a SQL integer column that holds one whole number. A
 * literal is printed as that bare number, a parameter is bound with setLong, and a column is read
 * with getLong and rebuilt into a YearMonthDuration. Both write paths get the number from
 * toMonths, which subclasses reuse.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class YearMonthDurationType extends SQLTypeBase {
	public YearMonthDurationType(String name) {
		super(name, XQueryType.YEARMONTHDURATION);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.ld.wrappers.rdb.sql.SQLType#marshallConstant(weblogic.xml.query.tokens.Token,
	 *      com.bea.ld.wrappers.rdb.sql.SQLPrinter,
	 *      weblogic.xml.query.xdbc.Context)
	 */
	public void marshallConstant(Token token, SQLPrinter out, Context ctx) {
		YearMonthDuration duration = ((DurationToken) token).getDurationValue()
				.getYearMonth();
		// Same conversion as marshall, so a printed literal and a bound parameter carry the same
		// number for one value.
		long months = toMonths(duration);
		out.print(String.valueOf(months));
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
			// A null token becomes a SQL NULL typed as INTEGER, even though non-null values are
			// bound with setLong.
			if (token != null) {
				YearMonthDuration duration = ((DurationToken) token)
						.getDurationValue().getYearMonth();
				long months = toMonths(duration);
				stmt.setLong(startIndex, months);
			} else
				stmt.setNull(startIndex, Types.INTEGER);
		} catch (SQLException e) {
			// Driver failures are rethrown as a write error that carries the parameter index and
			// the driver's message.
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
		// Declared outside the try so the XQueryException handler below can report the raw number
		// that was read.
		long l = 0;
		try {
			l = rs.getLong(startIndex);
			// getLong returns 0 for a SQL NULL, so this check must come right after it; without it
			// a NULL column would come back as a zero duration instead of null.
			if (rs.wasNull())
				return null;

			YearMonthDuration v = new YearMonthDuration(BigInteger.valueOf(l));
			// A yearMonthDuration target gets a token directly from the context's factory; any
			// other target type goes through validate on the string form, which can throw the
			// XQueryException caught below.
			return isSameType(targetType) ? ctx.getTokenFactory()
					.createYearMonthDuration(v) : validate(v.toString(),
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
	 * Converts the specified yearMonthDuration duration into an equivalent
	 * total number of months.
	 * 
	 * @param d
	 *            the query data model representation of the yearMonthDuration
	 *            value
	 */
	protected long toMonths(YearMonthDuration d) {
		// The integer form from getIntegerValue, narrowed to long; this is the number written by
		// both marshalling paths.
		return d.getIntegerValue().longValue();
	}
}
