package com.bea.ld.wrappers.rdb.functions;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.tokens.Token;

/**
 * Produces a stream of tokens.
 */
public interface StreamBuilder extends Mortal {
	
	/**
	 * Produces the next token in the stream.
	 */	
	Token fetchNext() throws XQueryException;
	
	/**
	 * Returns true if not at end-of-stream.
	 */
	boolean hasMoreTokens();
	
	/**
	 * Returns the number of rows produced (element tokens, level one)
	 */
	int getRowCount();
}
