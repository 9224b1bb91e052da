package com.bea.ld.wrappers.rdb.providers.oracle;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Subtype of {@link SQLTypeBase} that handles the tricky marshalling of the
 * XQuery <code>yearMonthDuration</code> into an Oracle interval year to month
 * database column.
 * 
 */
class IntervalYearMonthType extends SQLTypeBase {
	/**
	 * Used by parse to pull the years and months integers from the interval text.
	 */
	private final Pattern m_reInteger;

	public IntervalYearMonthType(String name, Pattern reInteger) {
		super(name, XQueryType.YEARMONTHDURATION);
		m_reInteger = reInteger;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.ld.wrappers.rdb.sql.SQLType#marshallConstant(weblogic.xml.query.tokens.Token,
	 *      com.bea.ld.wrappers.rdb.sql.SQLPrinter, weblogic.xml.query.xdbc.Context)
	 */
	public void marshallConstant(Token token, SQLPrinter out, Context ctx) {
		// A single leading sign is followed by the non-negative years and months; minus one year
		// two months is written as "-1-2", and one year two months as "1-2".
		StringBuffer buf = new StringBuffer(32);
		toIntervalString((DurationToken) token, buf);

		// format is:
		// TO_YMINTERVAL('[-]<years>-<months>')
		out.print("TO_YMINTERVAL('");
		out.print(buf);
		out.print("')");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.ld.wrappers.rdb.sql.SQLTypeBase#writeMarshallingSQL(com.bea.ld.wrappers.rdb.sql.SQLPrinter)
	 */
	public void writeMarshallingSQL(SQLPrinter out) {
		// format:
		// TO_YMINTERVAL(<placeholder>)
		out.print("TO_YMINTERVAL(");
		super.writeMarshallingSQL(out);
		out.print(')');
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
				// The duration is bound as text; writeMarshallingSQL wraps the placeholder in
				// TO_YMINTERVAL, which converts it. A null token binds NULL typed VARCHAR.
				StringBuffer buf = new StringBuffer();
				toIntervalString((DurationToken) token, buf);
				stmt.setString(startIndex, buf.toString());
			} else
				stmt.setNull(startIndex, Types.VARCHAR);
		} catch (SQLException e) {
			throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(e,
					String.valueOf(startIndex), e.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.ld.wrappers.rdb.sql.SQLType#writeUnmarshallingSQL(com.bea.ld.wrappers.rdb.sql.SQLPrinter,
	 *      com.bea.ld.wrappers.rdb.sql.SQLExpression)
	 */
	public void writeUnmarshallingSQL(SQLPrinter out, SQLExpression inputExpr) {
		// format:
		// CAST(<placeholder> AS VARCHAR2(64))
		out.print("CAST").openParen().print(inputExpr).space().print("AS")
				.space().print("VARCHAR2(64)").closeParen();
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
		String s = null;
		YearMonthDuration v = null;
		try {
			// The column arrives as text because writeUnmarshallingSQL casts it to VARCHAR2(64).
			s = rs.getString(startIndex);
			if (rs.wasNull())
				return null;

			v = parse(s);
			return isSameType(targetType) ? ctx.getTokenFactory()
					.createYearMonthDuration(v) : validate(v.toString(),
					targetType, ctx, tokenFactory);
		} catch (SQLException e) {
			throw (RDBWrapperException) RDBWrapperException.DATA_READ_ERROR.create(e, String
					.valueOf(startIndex), e.getMessage());
		} catch (ParseException e) {
			// Reports the raw column text that could not be parsed.
			throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(e, String
					.valueOf(startIndex), s);
		} catch (XQueryException e) {
			throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(e, String
					.valueOf(startIndex), v);
		}
	}

	/**
	 * Converts a given duration token into its Oracle <code>INTERVALYM
	 * </code> representation. The format is: <code>[-]<years>-<months></code>.
	 * 
	 * @param token
	 *          the value to convert
	 * @param sb
	 *          the buffer into which to write the result
	 * @see #parse
	 */
	private void toIntervalString(DurationToken token, StringBuffer sb) {
		YearMonthDuration d = token.getDurationValue().getYearMonth();
		// The sign is taken from the total month count; negating first keeps both appended fields
		// non-negative.
		if (d.getIntegerValue().compareTo(BigInteger.ZERO) < 0) {
			sb.append('-');
			d = d.negate();
		}
		sb.append(d.getYears());
		sb.append('-');
		sb.append(d.getMonths());
	}

	/**
	 * Reads the specified Oracle <code>INTERVALYM</code> string <code>s</code>
	 * into a {@link YearMonthDuration} object and returns the latter.
	 * 
	 * @param s
	 *          the string to parse
	 * @return a <code>YearMonthDuration</code> instance representing the
	 *         parsed string
	 * @throws ParseException
	 *           if the string has an invalid format
	 * @see #toIntervalString
	 */
	private YearMonthDuration parse(String s) throws ParseException {
		Matcher m;
		String v;

		m = m_reInteger.matcher(s);
		// The first integer is the years field and carries the sign of the whole duration.
		v = findNextMatch(m);
		boolean isNegative = isNegativeNumber(v);
		int years = Math.abs(parseInteger(v));
		// Only the magnitude is kept, so a '-' separator read as part of the months field has no
		// effect.
		int months = Math.abs(findNextInteger(m));
		// The sign is applied after combining, so "-1-2" becomes 14 months negated to -14.
		YearMonthDuration d = new YearMonthDuration(years, months);
		if (isNegative)
			d = d.negate();
		return d;
	}
}
