/*
 * Supplies the element-shaped parts of a row for token builders. Each row opens with a
 * begin-element token named by the row element name and typed by the subclass's row type schema
 * name. Each column value becomes a text token, and columns and rows close with the same
 * end-element token. Subclasses choose the row type through getXQueryRowType.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.sql.SQLProvider;

import java.sql.ResultSet;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public abstract class ElementTokenBuilderBase extends TokenBuilderBase {
	
	private final QNameToken m_rowElemName;
	
	protected ElementTokenBuilderBase(Context context, ExtendedTokenFactory tokenFactory, ResultSet rs, SQLProvider sqlProvider,
			QNameToken rowElemName) throws XQueryException {
		super(context, tokenFactory, rs, sqlProvider);
		m_rowElemName = rowElemName;
	}
	
	public boolean producesTextValues() {
		return true;
	}
	
	public Token beginRow() {
		return m_tokenFactory.createBeginElement(m_rowElemName, getXQueryRowType().schemaName());
	}
	
	final public TextToken columnTextValue(Token columnTypedValue) {
		return m_tokenFactory.createText(columnTypedValue);
	}
	
	final public Token endColumn() {
		return m_tokenFactory.createEndElement();
	}

	/**
	 * A row closes the same way as a column, with a plain end-element token.
	 */
	public Token endRow() {
		return endColumn();
	}

	protected QNameToken getRowElemName() {
		return m_rowElemName;
	}

	protected abstract XQueryType getXQueryRowType();
}
