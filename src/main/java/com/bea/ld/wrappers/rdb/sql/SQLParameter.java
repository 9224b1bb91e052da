/*
 * Represents a query parameter bound to an XQuery expression and a fixed SQL type. Its SQL text is
 * whatever marshalling SQL the type writes. It has no child expressions. Visitors receive it
 * through visitParameter. Two parameters are equal when their types are equal and they refer to
 * the very same XQuery expression object.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.Collections;
import java.util.List;

import weblogic.xml.query.compiler.Expression;

/**
 * SQL Parameter expression.
 *
 * @exclude
 */

public final class SQLParameter
    extends SQLExpression
{
    //
    // Data
    //

    private final SQLType m_sqlType;
    /**
     * Not final because setXQueryExpression can rebind it, and rebinding changes the result of
     * equals.
     */
    private Expression m_xqueryExpr;

    //
    // Public methods
    //
    
    public int getExpressionKind() {
        return 64;
    }

    public SQLType getType() {
        return m_sqlType;
    }
    
    public Expression getXQueryExpression() { return m_xqueryExpr; }
    
    public void setXQueryExpression(Expression xqueryExpr) { m_xqueryExpr = xqueryExpr; }

    //
    // Restricted methods
    //
    
    /**
     * @exclude
     */
    SQLParameter(Expression xqueryExpr, SQLType sqlType) {
        assert sqlType != null;
        assert xqueryExpr != null;
        m_sqlType = sqlType;
        m_xqueryExpr = xqueryExpr;
    }

    void writeSQLImpl(SQLPrinter out) {
        // The placeholder text is left entirely to the SQL type.
        m_sqlType.writeMarshallingSQL(out);
    }
    
    public List getChilden() {
        return Collections.EMPTY_LIST;
    }
    
    public void replaceChild(SQLExpression oldChild, SQLExpression newChild) {
    }

    void visitExpressions(SQLExpressionVisitor visitor) {
        // This dispatches to the parameter-specific callback rather than descending, since there
        // are no children.
        visitor.visitParameter(this);
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass()))
            return false;
        SQLParameter other = (SQLParameter) o;
        // Compares expressions by reference, so two parameters built from distinct expression
        // objects are unequal even when their types match.
        return m_sqlType.equals(other.m_sqlType) &&
            m_xqueryExpr == other.m_xqueryExpr;
    }

}
