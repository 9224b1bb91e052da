/*
 * Lets a nested SQLQuery act as an SQL expression by printing it indented on its own lines and
 * passing expression visitors into it.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.Collections;
import java.util.List;

/**
 * Collaborates with a SQLQuery to produce a SQL subquery expression.
 */
public final class SQLSubQueryExpression extends SQLExpression {

    private final SQLQuery m_query;

    public SQLSubQueryExpression(SQLQuery query) {
        m_query = query;
    }

    void writeSQLImpl(SQLPrinter out) {

        out.incIndent();
        out.println();
        m_query.writeSQL(out);
        out.decIndent();
        out.println();
    }

    void visitExpressions(SQLExpressionVisitor visitor) {

        // Visits the subquery's own expressions before reporting this node, so a visitor sees the
        // inner expressions first.
        m_query.visitExpressions(visitor);
        visitor.visitSubQuery(this);
    }

    /** Expression kind of a subquery expression. */
    public int getExpressionKind() { return 8; }

    /**
     * Reports no children, so replaceChild has nothing to replace.
     */
    public List getChilden() { return Collections.EMPTY_LIST; }

    public void replaceChild(SQLExpression oldChild, SQLExpression newChild) {}

    public SQLType getType() { return null; }
}
