/*
 * Wraps another TokenBuilder and keeps the begin-row token and each column's begin-column token
 * after their first request, so the delegate builds each of them once. Every other call passes
 * straight to the delegate.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;

import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;

public final class TokenBuilderCacheIntr implements TokenBuilder {

	private final TokenBuilder m_delegate;
	private Token m_beginRowCache;
	private Token[] m_beginColumnCache;
	
	public TokenBuilderCacheIntr(TokenBuilder delegate) {
		this.m_delegate = delegate;
	}

	public Token beginRow() {
		if (m_beginRowCache == null) {
			m_beginRowCache = m_delegate.beginRow();
		}
		return m_beginRowCache;
	}

	public Token beginColumn(int columnIndex) throws RDBWrapperException {
		// The per-column cache is sized from the delegate's column count on the first call. A null
		// token from the delegate is stored but is not a hit, so the delegate is asked again next
		// time.
		if (m_beginColumnCache != null) {
			Token t = m_beginColumnCache[columnIndex];
			if (t != null) {
				return t;
			}
		} else {
			m_beginColumnCache = new Token[m_delegate.columnCount()];
		}
		Token t = m_delegate.beginColumn(columnIndex);
		m_beginColumnCache[columnIndex] = t;
		return t;
	}

	public Token columnTypedValue(int columnIndex) throws RDBWrapperException {
		// Values differ from row to row, so they are never cached.
		return m_delegate.columnTypedValue(columnIndex);
	}

	public boolean producesTextValues() {
		return m_delegate.producesTextValues();
	}

	public TextToken columnTextValue(Token columnTypedValue) {
		return m_delegate.columnTextValue(columnTypedValue);
	}

	public Token endColumn() {
		return m_delegate.endColumn();
	}

	public Token endRow() {
		return m_delegate.endRow();
	}

	public int columnCount() {
		return m_delegate.columnCount();
	}

	public ExtendedTokenFactory getTokenFactory() {
		return m_delegate.getTokenFactory();
	}
	
	

}
