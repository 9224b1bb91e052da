package com.bea.ld.wrappers.rdb.sql;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import weblogic.xml.query.compiler.Variable;

/**
 * SQLSubQuerySource wraps a subquery so it can be used as a row source of an enclosing
 * query. Every variable bound by the subquery to a SQL expression is referenced in the
 * enclosing query by the corresponding column in the aliased subquery result.
 */
final class SQLSubQuerySource extends SQLSource {

    /** The subselect query to be grouped into a virtual table source. */
    private final SQLQuery m_query;

    /** Map of XQuery variables to SQL expressions. */
    private final Map m_var2SQLExpr;

    /**
     * Each projection that binds variables gets one column reference, shared by all of its
     * variables. Projections without variables get none. If a variable appears in two projections,
     * the later one wins, because HashMap.put replaces the earlier entry.
     */
    SQLSubQuerySource(SQLQuery query, SQLNameFactory nameFactory) {

        super(nameFactory);

        m_query = query;
        m_var2SQLExpr = new HashMap();

        Iterator i = query.getProjectList().iterator();

        while (i.hasNext()) {

            SQLProject project = (SQLProject)i.next();
            Map projectVars = project.getVariables();

            if (projectVars.isEmpty()) {
                continue;
            }

            //:TODO: Fix SQL encapsulation.
            SQLExpression columnRef = new SQLColumnRef(this, project);
            Iterator j = projectVars.keySet().iterator();

            while (j.hasNext()) {
                Variable v = (Variable)j.next();
                m_var2SQLExpr.put(v, columnRef);
            }
        }
    }

    /**
     * Returns null for any variable the subquery does not bind. Only SQLColumnRef values are ever
     * stored, so the cast cannot fail.
     */
    public SQLExpression getSQLForVariable(Variable var) {
        //:TODO: Fix SQL encapsulation.
        return (SQLColumnRef)m_var2SQLExpr.get(var);
    }

    /**
     * Written as a derived table: the parenthesized subquery, a space, then this source's alias.
     */
    void writeSQLImpl(SQLPrinter out) {

        out.openParen();
        out.incIndent();
        out.println();

        m_query.writeSQL(out);

        out.decIndent();
        out.println();
        out.closeParen();

        out.print(' ');
        writeSourceName(out);
    }

    void visitExpressions(SQLExpressionVisitor visitor) {

        m_query.visitExpressions(visitor);
    }

    /**
     * Row sets nested in the subquery are visited before this source. This lets a walker such as
     * SQLSubstitution's endpoint map reach tables inside subqueries.
     */
    void visitRowSets(SQLRowSet.Visitor visitor) {

        m_query.visitRowSets(visitor);
        visitor.visitSubQuery(this);
    }

    /** Row set kind of a subquery source. */
    int getRowSetKind() { return 3; }

    boolean hasClause(int sqlClauseKind) {

        return m_query.hasClause(sqlClauseKind);
    }
}
