package com.bea.ld.wrappers.rdb.providers.oracle;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Subtype of {@link SQLTypeBase} that handles the tricky marshalling of the
 * XQuery <code>dayTimeDuration</code> into an Oracle interval day to second
 * database column.
 * 
 */
class IntervalDaySecondType extends SQLTypeBase {
	/**
	 * Used by parse to pull successive integer fields from the interval text.
	 */
	private final Pattern m_reInteger;

	IntervalDaySecondType(String name, Pattern reInteger) {
		super(name, XQueryType.DAYTIMEDURATION);
		m_reInteger = reInteger;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.ld.wrappers.rdb.sql.SQLType#marshallConstant(weblogic.xml.query.tokens.Token,
	 *      com.bea.ld.wrappers.rdb.sql.SQLPrinter, weblogic.xml.query.xdbc.Context)
	 */
	public void marshallConstant(Token token, SQLPrinter out, Context ctx) {
		StringBuffer buf = new StringBuffer(32);
		// The sign comes once in front and every field after it is non-negative, for example a
		// negative duration of one day two hours three minutes is written starting with "-1 2:3:".
		toIntervalString((DurationToken) token, buf);

		// format is:
		// TO_DSINTERVAL('[-]<days> <hours>:<minutes>:<seconds>')
		out.print("TO_DSINTERVAL('");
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
		// TO_DSINTERVAL(<placeholder>)
		out.print("TO_DSINTERVAL(");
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
				// TO_DSINTERVAL, which converts it. A null token binds NULL typed VARCHAR.
				StringBuffer buf = new StringBuffer();
				toIntervalString((DurationToken) token, buf);
				String s = buf.toString();
				stmt.setString(startIndex, s);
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
		DayTimeDuration v = null;
		try {
			// The column arrives as text because writeUnmarshallingSQL casts it to VARCHAR2(64).
			s = rs.getString(startIndex);
			if (rs.wasNull())
				return null;
			v = parse(s);
			return isSameType(targetType) ? ctx.getTokenFactory()
					.createDayTimeDuration(v) : validate(v.toString(),
					targetType, ctx, tokenFactory);
		} catch (SQLException e) {
			throw (RDBWrapperException) RDBWrapperException.DATA_READ_ERROR.create(e, String
					.valueOf(startIndex), e.getMessage());
		} catch (ParseException e) {
			// Reports the raw column text that could not be parsed.
			throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(String
					.valueOf(startIndex), s);
		} catch (XQueryException e) {
			throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(e, String
					.valueOf(startIndex), v);
		}
	}

	/**
	 * Converts a given duration token into its Oracle <code>INTERVALDS
	 * </code> representation. The format is: <code>[-]<days> <hours>:<minutes>:<seconds></code>.
	 * 
	 * @param token
	 *          the value to convert
	 * @param sb
	 *          the buffer into which to write the result
	 * @see #parse
	 */
	private void toIntervalString(DurationToken token, StringBuffer sb) {
		DayTimeDuration d = token.getDurationValue().getDayTime();
		// Negating first keeps every field non-negative, so only the single leading sign carries
		// direction, which is the shape parse reads back.
		if (d.compareTo(DayTimeDuration.ZERO) < 0) {
			sb.append('-');
			d = d.negate();
		}
		sb.append(d.getDays());
		sb.append(' ');
		sb.append(d.getHours());
		sb.append(':');
		sb.append(d.getMinutes());
		sb.append(':');
		sb.append(d.getSeconds());
	}

	/**
	 * Reads the specified <code>INTERVALDS</code> value <code>s</code> into
	 * a {@link DayTimeDuration} object and returns the latter.
	 * 
	 * @param s
	 *          the string to parse
	 * @return a <code>DayTimeDuration</code> instance representing the parsed
	 *         string
	 * @throws ParseException
	 *           if the given string has wrong format
	 * @see #toIntervalString
	 */
	private DayTimeDuration parse(String s) throws ParseException {
		Matcher m;
		String v;

		m = m_reInteger.matcher(s);
		// The first integer is the days field and also carries the sign of the whole duration.
		v = findNextMatch(m);
		boolean isNegative = isNegativeNumber(v);
		// Only the magnitude is kept; the sign is applied once at the end.
		int days = Math.abs(parseInteger(v));
		int hours = findNextInteger(m);
		int minutes = findNextInteger(m);
		int seconds = findNextInteger(m);

		BigDecimal fractions = null;
		// A further match after the seconds, if present, is taken as the second fractions.
		if (m.find()) {
			String t = m.group();
			fractions = parseSecondFractions(t);
		}

		// 24L forces long arithmetic so large day counts do not overflow int; "1 2:3:4" gives
		// ((24+2)*60+3)*60+4 = 93784 seconds.
		long totalSeconds = ((days * 24L + hours) * 60 + minutes) * 60
				+ seconds;
		DayTimeDuration d = new DayTimeDuration(BigInteger
				.valueOf(totalSeconds), fractions);
		// Negating after combining makes the sign cover every field, fractions included.
		if (isNegative)
			d = d.negate();
		return d;
	}
}
