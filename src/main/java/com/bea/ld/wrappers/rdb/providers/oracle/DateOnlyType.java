package com.bea.ld.wrappers.rdb.providers.oracle;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.generic.DateType;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import java.sql.PreparedStatement;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Subtype of {@link DateType} that handles XQuery {@link DateToken} values
 * whose absolute year value is not greater than 9999; such constants are
 * written with <code>TO_DATE(..., 'SYYYY-MM-DD')</code>.
 */
final class DateOnlyType extends DateType {
	/**
	 * Offers this type as marshaller only for dates whose absolute year is at most 9999.
	 */
	private final SQLTypeSelector m_selector;

	/**
	 * Creates the type together with its selector.
	 */
	public DateOnlyType(String name) {
		super(name);
		m_selector = new SelectorImpl();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.ld.wrappers.rdb.sql.SQLType#marshallConstant(weblogic.xml.query.tokens.Token,
	 *      com.bea.ld.wrappers.rdb.sql.SQLPrinter,
	 *      weblogic.xml.query.xdbc.Context)
	 */
	public void marshallConstant(Token token, SQLPrinter out, Context ctx) {
		// Relies on the selector having declined out-of-range years; with assertions disabled,
		// this method performs no range check.
		Date v = ((DateToken) token).getDateValue();
		// NOTE: since the year is checked by the selector we don't
		// actually need to check it here; an assert stmt is ok
		assert isValid(v);
		// The printed fields come from the localized date, not the token's own value.
		v = Convert.localize(v, ctx);
		out.print("TO_DATE('");
		// The year may carry a minus sign, which the SYYYY mask accepts.
		out.print(v.getYear().toString()).print('-').print(v.getMonth()).print(
				'-').print(v.getDay());
		out.print("','SYYYY-MM-DD'");
		// Closes the parenthesis that was opened as text inside "TO_DATE('".
		out.closeParen();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.ld.wrappers.rdb.sql.SQLType#marshall(weblogic.xml.query.tokens.Token,
	 *      java.sql.PreparedStatement, int, weblogic.xml.query.xdbc.Context)
	 */
	public void marshall(Token token, PreparedStatement stmt, int startIndex,
			Context ctx) throws RDBWrapperException {
		Date v = ((DateToken) token).getDateValue();
		// Bound values are range checked here; years beyond 9999 in either direction raise a
		// format error before anything is bound.
		if (!isValid(v))
			throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_FORMAT_ERROR.create(String
					.valueOf(startIndex), String.valueOf(v));
		super.marshall(token, stmt, startIndex, ctx);
	}

	/**
	 * Returns 'true' if the specified date <code>v</code> is valid for this
	 * type (in terms of range), 'false' otherwise.
	 * 
	 * @param v
	 *            the date value to validate
	 */
	private boolean isValid(Date v) {
		// Years 9999 and -9999 pass; 10000 and -10000 do not.
		return Math.abs(v.getYear().intValue()) <= 9999;
	}

	SQLTypeSelector getSQLTypeSelector() {
		return m_selector;
	}

	/**
	 * Selects this type as marshaller only for dates within its year range.
	 */
	private class SelectorImpl implements SQLTypeSelector {
		public SQLType getDefaultMarshaller() {
			return DateOnlyType.this;
		}

		public XQueryType getXQueryType() {
			return DateOnlyType.this.getXQueryType();
		}

		/**
		 * Returning null declines the token, so this type is picked only for in-range years.
		 */
		public SQLType pickMarshaller(Token t) {
			Date v = ((DateToken) t).getDateValue();

			if (isValid(v))
				return DateOnlyType.this;
			return null;
		}

		/**
		 * Every SQL type is read back through this type, whatever argument is passed.
		 */
		public SQLType pickUnmarshaller(SQLType sqlType) {
			return DateOnlyType.this;
		}
	} // class SelectorImpl
}
