/*
 * Runs the typed execute-SQL variant. It differs from the plain one only by building rows with a
 * schema-based token builder. The second argument names the row element, the builder is wrapped in
 * TokenBuilderCacheIntr, and the default stream builder streams the tokens.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLTools;

import java.sql.ResultSet;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class ExecuteSQLTypedRuntime extends ExecuteSQLRuntimeBase {

	public ExecuteSQLTypedRuntime(Context inContext, TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	protected TokenBuilder createTokenBuilder(ResultSet rs, SQLProvider sqlProvider, TokenIterator secondArgItr) throws XQueryException {
		QNameToken rowElemName = SQLTools.toQNameToken(secondArgItr.next(), m_context);
		return new TokenBuilderCacheIntr(new SchemabasedTokenBuilder(m_context, m_extendedTokenFactory, rs, sqlProvider, rowElemName));
	}
}
