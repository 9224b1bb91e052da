/*
 * Represents one SELECT output column. It writes its expression, either directly or wrapped in its
 * SQL type's unmarshalling SQL, and appends "AS name" only when an alias was requested and the
 * input is not already a uniquely named column. The column name is chosen lazily: a column
 * reference with a generated name keeps that name, and anything else draws a new column name from
 * the shared factory. It also records variables projected through this column, and a static
 * comparator orders projections by SQL type priority.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.types.XQueryType;

/**
 * A SELECT output column factory.
 *
 * @exclude
 */

public final class SQLProject
    extends SQLElement
{
    //
    // Data
    //
    
    private final SQLExpression    m_sqlExpr;
    private final SQLNameFactory m_nameFactory;
    private final boolean m_performTypeUnmarshalling;
    private final boolean m_nameAliasIsRequired;

    /**
     * Null until getName first runs; after that it stays fixed.
     */
    private SQLName  m_name;

    private XQueryType m_xqueryType;

    /**
     *  TODO create this column from a provided <code>SQLRowSetType</code>.
     *  TODO provide a common base for this class and <code>Select</code>.
     */
    public SQLProject(
        SQLExpression sqlExpr,
        XQueryType xqueryType,
        SQLNameFactory nameFactory,
        boolean performTypeUnmarshalling,
        boolean referedByNameLater)
    {
        assert sqlExpr != null;
        assert nameFactory != null;
        assert (xqueryType != null) && xqueryType.isAtomic() :
            String.valueOf(xqueryType);

        m_sqlExpr = sqlExpr;
        m_nameFactory = nameFactory;
        m_xqueryType = xqueryType;
        
        m_performTypeUnmarshalling = performTypeUnmarshalling;
        // Decided once here, for example when referedByNameLater is true and the input is a column
        // reference with a generated name, no alias is written because the outer query can use
        // that name directly.
        m_nameAliasIsRequired = referedByNameLater &&
            !isInputIsColumnWithUniqueName();
    }

    //
    // Public methods
    //

    public SQLName getName()
    {
        // Deferring generation means the factory's column counter advances only when a name is
        // actually needed, and repeated calls return the same name.
        if (m_name == null)
        {
            m_name = isInputIsColumnWithUniqueName() ?
                getInputColumnName() :
                m_nameFactory.generateName(SQLObjectKind.COLUMN);
        }
        return m_name;
    }

    public void setXQueryType(XQueryType xqueryType)
    {
        m_xqueryType = xqueryType;
    }

    private Map m_variables;
    
    public void addVariable(Variable var, XQueryType projectType)
    {
        // LinkedHashMap keeps insertion order; adding a variable that is already present replaces
        // its type but keeps its original position.
        if (m_variables == null) m_variables = new LinkedHashMap(4);
        m_variables.put(var, projectType);
    }
    
    public Map getVariables()
    {
        // Callers always get a map, empty and unmodifiable when no variable was added.
        return m_variables != null ? m_variables : Collections.EMPTY_MAP;
    }
    
    public XQueryType getXQueryType()
    {
        return m_xqueryType;
    }

    SQLExpression getSQLExpr() { return m_sqlExpr; }

    void writeSQLImpl(SQLPrinter out) {
        if (m_performTypeUnmarshalling) {
            // The type writes the expression wrapped in its unmarshalling SQL.
            m_sqlExpr.getType().writeUnmarshallingSQL(out, m_sqlExpr);
        } else {
            m_sqlExpr.writeSQL(out);
        }
        if (m_nameAliasIsRequired) {
            out.space().print("AS").space();
            // The name may be generated at this point if nothing asked for it before the SQL was
            // written.
            SQLName name = getName();
            name.writeSQL(out);
        }
    }

    void visitExpressions(SQLExpressionVisitor visitor) {
        m_sqlExpr.visitExpressions(visitor);
    }

    static Comparator createComparator(final SQLTypeOrder sqlTypeOrder)
    {
        return new Comparator() {
            public int compare(Object o1, Object o2) {
                SQLProject p1 = (SQLProject) o1;
                SQLExpression e1 = p1.getSQLExpr();
                SQLType t1 = e1.getType();
                SQLProject p2 = (SQLProject) o2;
                SQLExpression e2 = p2.getSQLExpr();
                SQLType t2 = e2.getType();

                int pr1 = sqlTypeOrder.getOrderPriority(t1);
                int pr2 = sqlTypeOrder.getOrderPriority(t2);
                // Lower priority sorts first; for example, priorities 3 and 5 give -2, so p1
                // precedes p2.
                int result = pr1 - pr2;
                // If the type priorities are equal, compare the expressions
                // with the default expression comparator.
                if (result == 0) {
                    // Ties on type priority fall back to the general expression ordering, so
                    // projections of the same type still sort consistently.
                    result = SQLExpression.getComparator().compare(e1, e2);
                }
                return result;
            }
        };
    }

    //
    // Private methods
    //

    private boolean isInputIsColumnWithUniqueName()
    {
        // The kind check guards the cast below; only names from generateName report isUnique as
        // true.
        return m_sqlExpr.getExpressionKind() ==
            1 &&
            ((SQLColumnRef) m_sqlExpr).getName().isUnique();
    }

    private SQLName getInputColumnName()
    {
        // Called only after isInputIsColumnWithUniqueName has confirmed the input is a column
        // reference.
        return ((SQLColumnRef) m_sqlExpr).getName();
    }
    
}
