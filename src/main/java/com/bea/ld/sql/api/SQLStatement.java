/*
 * Compiles a query: it casts m_request to SQLQueryRequest to take the query string as the text to
 * parse, and parses it with the parser's query_root rule.
 */
package com.bea.ld.sql.api;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.bea.ld.sql.compiler.ast.RSN;
import com.bea.ld.sql.compiler.parser.SQLParser;
import com.bea.ld.sql.context.SQLContext;

import weblogic.xml.query.xdbc.Context;

public class SQLStatement extends SQLExecutable {
    public SQLStatement(SQLContext sqlCtx, Context ctx, SQLQueryRequest request) {
        super(sqlCtx, ctx, request);
    }

    protected String getExecutableString() {
        return ((SQLQueryRequest) m_request).getQueryString();
    }

    protected RSN parse(SQLParser parser) throws RecognitionException, TokenStreamException {
        return parser.query_root();
    }
}
