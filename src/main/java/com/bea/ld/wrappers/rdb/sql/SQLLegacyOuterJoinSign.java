/*
 * Prints a column reference immediately followed by a caller-supplied sign string, with no space
 * between them. Its SQL type is the column's type. Visitors still reach the column, but it is not
 * reported as a child, so tree rewrites through replaceChild leave it untouched.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.Collections;
import java.util.List;

/**
 * @exclude
 */

final class SQLLegacyOuterJoinSign extends SQLExpression
{
    private final SQLColumnRef m_columnRef;
    private final String       m_outerJoinSign;

    public SQLLegacyOuterJoinSign(SQLColumnRef columnRef, String outerJoinSign)
    {
        m_columnRef = columnRef;
        m_outerJoinSign = outerJoinSign;
    }

    public SQLType getType()
    {
        return m_columnRef.getType();
    }

    void visitExpressions(SQLExpressionVisitor visitor)
    {
        // This is the only route by which expression visitors see the wrapped column, since
        // getChilden returns an empty list.
        m_columnRef.visitExpressions(visitor);
    }

    void writeSQLImpl(SQLPrinter out)
    {
        out.print(m_columnRef);
        out.print(m_outerJoinSign);
    }
    
    public List getChilden()
    {
        // TBD: Should the column reference be exposed here?
        return Collections.EMPTY_LIST;
    }

    public void replaceChild(SQLExpression oldChild, SQLExpression newChild)
    {
        // TBD: Should the column reference be exposed here?
    }
    
    public int getExpressionKind()
    {
        return 16;
    }
}
