/*
 * Holds one ORDER BY item: an ordering expression, a direction and a null-ordering suffix. It
 * writes them as the expression, a space, ASC or DESC, and then the null order. The null order
 * adds its own leading space only when it has text. Only the expression is exposed to expression
 * visitors.
 */
package com.bea.ld.wrappers.rdb.sql;

/**
 * The SQL ORDER BY representation which includes an <SQLExpression>
 * and its direction.
 *
 * @exclude
 */

final class SQLOrderBy 
    extends SQLElement
{
    //
    // Data
    //
    
    private final SQLExpression m_orderingExpr;
    private final Direction     m_direction;
    private final SQLNullOrder m_nullOrder;

    //
    // Public methods
    //

    SQLOrderBy(SQLExpression orderingExpr, boolean isAscending,
	SQLNullOrder nullOrder) {
        m_orderingExpr = orderingExpr;
        // Maps the flag onto one of the two shared Direction instances, so directions can be
        // compared by reference.
        m_direction = Direction.valueOf(isAscending);
	m_nullOrder = nullOrder;
    }

    void writeSQLImpl(SQLPrinter out) {
        m_orderingExpr.writeSQL(out);
        // This is the only separator written here. With SQLNullOrder.DEFAULT, an expression a in
        // ascending order prints as "a ASC" with no trailing space.
        out.print(' ');
        m_direction.writeSQL(out);
	m_nullOrder.writeSQL(out);
    }

    //
    // Package-private methods
    //

    SQLExpression getOrderingExpression() { return m_orderingExpr; }

    void visitExpressions(SQLExpressionVisitor visitor) {
        // Direction and null order hold no expressions, so only the ordering expression is
        // visited.
        m_orderingExpr.visitExpressions(visitor);
    }

    //
    // Inner types
    //

    final static class Direction
    {
        private static final Direction ASC = new Direction("ASC");
        private static final Direction DESC = new Direction("DESC");

        private final String m_kind;

        private Direction(String kind) {
            m_kind = kind;
        }

        private void writeSQL(SQLPrinter out) {
            out.print(m_kind);
        }
        
        public String toString() {
            // Yields {ASC} or {DESC}, a readable form that is separate from the SQL written by
            // writeSQL.
            return new StringBuffer().append("{").append(m_kind).
                append("}").toString();
        }

        static Direction valueOf(boolean isAscending) {
            return isAscending ? ASC : DESC;
        }
    }

}
