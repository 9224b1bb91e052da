package com.bea.ld.wrappers.rdb.sql;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * An SQLType models a combination of a SQL marshaller/unmarshaller and an
 * XQueryType. The XQueryType represents the XQuery return type of an operator
 * represented by the marshaller. Methods such as marshall/unmarshall are used
 * for query generation and execution.
 */
public interface SQLType {

    String getName();

    XQueryType getXQueryType();

    int getMarshallingArity();

    /**
     * Writes the token's value into the SQL text instead of binding it as a parameter.
     */
    void marshallConstant(Token tok, SQLPrinter out, Context ctx);

    void writeMarshallingSQL(SQLPrinter out);

    /**
     * pos is a PreparedStatement parameter index, and JDBC counts those from 1.
     */
    void marshall(Token tok, PreparedStatement ps, int pos, Context ctx) throws RDBWrapperException;

    void writeUnmarshallingSQL(SQLPrinter out, SQLExpression expr);

    /**
     * pos is a ResultSet column index, counted from 1 as in JDBC.
     */
    Token unmarshall(ResultSet rs, int pos, XQueryType xqType, Context ctx, TokenFactory tf) throws RDBWrapperException;

    /**
     * Return whether a value of this type can be used in clause.
     *
     * @param clauseKind SQLClauseKind to check.
     */
    boolean canBeFinalTypeInClause(int clauseKind);

    /**
     * Return whether a value  of this type can be returned by an expression.
     *
     * @param exprKind expression kind to check.
     */
    boolean canBeReturnTypeOfExpression(int exprKind);
}
