/*
 * Runs the internal execute-SQL variant, which turns the result set into tuples instead of
 * elements. The second argument's QNames are resolved, in order, to one XQuery type per column.
 * Those types drive a tuple token builder, and a tuple stream builder streams its output.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.sql.SQLProvider;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeManager;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class ExecuteSQLInternalRuntime extends ExecuteSQLRuntimeBase {

	public ExecuteSQLInternalRuntime(Context inContext, TokenIterator[] inSubIters) {
		super(inContext, inSubIters);
	}

	protected TokenBuilder createTokenBuilder(ResultSet rs, SQLProvider sqlProvider, TokenIterator tokItr) throws XQueryException {
		XQueryTypeManager tm = m_context.getTypeManager();
		List columnTypeList = new ArrayList();
		while (tokItr.hasNext()) {
			QNameToken tname = (QNameToken)tokItr.next();
			XQueryType t = tm.findType(tname);
			// An unknown type name stops with an IllegalArgumentException before any row is read.
			if (t == null)
				throw new IllegalArgumentException("Invalid XQueryType: "+tname);
			columnTypeList.add(t);
		}
		return new TupleTokenBuilder(m_context, m_extendedTokenFactory, rs, sqlProvider, columnTypeList);
	}

	protected StreamBuilder createStreamBuilder(ResultSet result, TokenBuilder tokenBuilder) {
		return new TupleStreamBuilder(result, tokenBuilder);
	}
}
