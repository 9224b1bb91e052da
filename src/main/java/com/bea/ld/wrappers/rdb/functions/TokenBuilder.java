package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;

import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;

/**
 * Builds Tokens that represent a table, or part thereof, in XQuery semantics.
 * The main method is {@link #columnTypedValue columnTypedValue()}.
 */
public interface TokenBuilder {	

	/**
	 * Number of columns this token builder expects.
	 */
	int columnCount();

	/**
	 * Returns <code>true</code> if this <code>TokenBuilder</code>
	 * produces text tokens as values,
	 * <code>false</code> if it produces typed tokens.
	 */
	boolean producesTextValues();
	
	/**
	 * Returns the token factory used for building tokens.
	 */
	ExtendedTokenFactory getTokenFactory();

	/**
	 * Returns a BeginRow token to satisfy the implementation's
	 * idea of the structure of the result set.
	 */
	Token beginRow();
	
	/**
	 * Returns the BeginColumn token for the <code>columnIndex</code>-th column.
	 *
	 * @param columnIndex (zero-based) index of the column which we
	 * create the BeginColumn token for;
	 * @return BeginElement token for the column;
	 *
	 * @see #beginRow
	 */
	Token beginColumn(int columnIndex) throws RDBWrapperException;


	/**
	 * Builds the token for the value of a column.
	 * @param columnIndex (0-based) index of the column in question.
	 * @throws RDBWrapperException any error while reading from the JDBC
	 * 		result set.
	 */
	Token columnTypedValue(int columnIndex) throws RDBWrapperException;

	/**
	 * Produces the text token for the value produced in {@link #columnTypedValue(int)}.
	 */
	 TextToken columnTextValue(Token columnTypedValue);
	

	/**
	 * Returns the EndColumn token.
	 *
	 * @return EndElement token for column;
	 */
	Token endColumn();

	/**
	 * Returns the EndRow token.
	 *
	 * @return EndElement token for row;
	 */
	Token endRow();

	
}
