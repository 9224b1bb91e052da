/*
 * Compiles a stored-procedure call: it casts m_request to SQLCallRequest to take the call string
 * as the text to parse, and parses it with the parser's stored_procedure_root rule.
 */
package com.bea.ld.sql.api;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.bea.ld.sql.compiler.ast.RSN;
import com.bea.ld.sql.compiler.parser.SQLParser;
import com.bea.ld.sql.context.SQLContext;

import weblogic.xml.query.xdbc.Context;

public class SQLProcedure extends SQLExecutable {
    public SQLProcedure(SQLContext sqlCtx, Context ctx, SQLCallRequest request) {
        super(sqlCtx, ctx, request);
    }

    protected String getExecutableString() {
        return ((SQLCallRequest) m_request).getCallString();
    }

    protected RSN parse(SQLParser parser) throws RecognitionException, TokenStreamException {
        return parser.stored_procedure_root();
    }
}
