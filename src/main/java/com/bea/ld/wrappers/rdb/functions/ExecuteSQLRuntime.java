/*
 * Runs the plain execute-SQL variant. The second argument gives the row element name, and rows are
 * built by a schemaless token builder wrapped in TokenBuilderCacheIntr. The base class's default
 * stream builder then streams them.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLTools;

import java.sql.ResultSet;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class ExecuteSQLRuntime extends ExecuteSQLRuntimeBase {

	public ExecuteSQLRuntime(Context inContext, TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	protected TokenBuilder createTokenBuilder(ResultSet rs, SQLProvider sqlProvider, TokenIterator secondArgItr) throws XQueryException {
		QNameToken rowElemName = SQLTools.toQNameToken(secondArgItr.next(), m_context);
		return new TokenBuilderCacheIntr(new SchemalessTokenBuilder(m_context, m_extendedTokenFactory, rs, sqlProvider, rowElemName));
	}
}
