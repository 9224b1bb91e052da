/*
 * Wraps a caller-supplied SQL string as a row source: writeSQLImpl prints it inside indented
 * parentheses, followed by a space and the source name from the base class. Its parameters reach
 * callers only through visitExpressions, and it maps no variables and reports no clauses.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.Variable;

final class SQLUserDefinedSubQuery extends SQLSource {

    private final String m_sql;
    private final List /* <SQLParameter> */m_parameters;

    // Create a user-defined subquery source
    public SQLUserDefinedSubQuery(String sql, List /* <SQLParameter> */parameters,
            SQLNameFactory nameFactory) {
        super(nameFactory);
        m_sql = sql;
        m_parameters = parameters;

    }

    void writeSQLImpl(SQLPrinter out) {
        out.openParen();
        out.incIndent();
        out.println();

        // The SQL text is emitted verbatim, without parsing or rewriting.
        out.print(m_sql);

        out.decIndent();
        out.println();
        out.closeParen();
        out.print(' ');

        writeSourceName(out);
    }

    void visitExpressions(SQLExpressionVisitor visitor) {
        // Parameters are visited in list order; a null list throws NullPointerException.
        for (Iterator i = m_parameters.iterator(); i.hasNext();) {
            SQLParameter p = (SQLParameter) i.next();
            visitor.visitParameter(p);
        }
    }

    void visitRowSets(SQLRowSet.Visitor visitor) {
        visitor.visitUserDefinedSubQuery(this);
    }

    int getRowSetKind() {
        return 4;
    }

    public SQLExpression getSQLForVariable(Variable variable) {
        // No variable maps to an expression of this source.
        return null;
    }

    boolean hasClause(int sqlClauseKind) {
        return false;
    }

}
