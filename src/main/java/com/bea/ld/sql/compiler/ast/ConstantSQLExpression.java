/*
 * Represents a literal value in a SQL expression tree, holding the value alongside the type given
 * at construction. Construction sets both the declared and the actual type to that type. Type
 * checking only confirms that a type exists and derives a resolved column name from the value or
 * the alias. Hashing and equality look only at the value.
 */
package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.ValueType;

/**
 * A SQL expression representing a constant.
 * 
 */
public class ConstantSQLExpression extends SQLExpression {

    /**
     * The constant value.
     */
    private Object m_constant;
    
    public Object getValue() {
        return m_constant;
    }

    public void setValue(Object constantValue) {
        m_constant = constantValue;
    }

    /**
     * Initialize the ConstantSQLExpression.
     * 
     * @param constantValue
     * @param type
     *            Type for this constant.
     */
    public ConstantSQLExpression(Object constantValue, ValueType type) {
        m_constant = constantValue;
        this.setType(type);
        this.setActualType(type);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bea.ld.sql.compiler.ast.SQLExpression#isAggregate()
     */
    public boolean isAggregate() {
        return false;
    }

    protected void inferTypeAndCheckInternal(SQLContext sqlContext, SchemaIndex inputSchema)
            throws SQLTypeCheckingException, MetadataException {
        // A constant has nothing to infer its type from, so a null type, whether passed to the
        // constructor or set later, fails here.
        if (this.getType() == null) {
            throw SQLTypeCheckingExceptionFactory.create(3,
                    "ConstantSQLExpression");
        }

        // Set the resolved column and table name
        this.setResolvedTableName(null);
        // String.valueOf names the column after the value, so 42 gives "42" and a null constant
        // gives "null"; a non-null alias then replaces that name.
        this.setResolvedColumnName(String.valueOf(m_constant));

        if (m_alias != null) {
            this.setResolvedColumnName(m_alias);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bea.ld.sql.compiler.ast.AbstractAST#getKind()
     */
    public byte getKind() {
        return 3;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bea.ld.sql.compiler.ast.AbstractAST#toString(java.lang.StringBuffer)
     */
    public void toString(StringBuffer s) {
        s
                .append("<ConstantSQLExpression " + this.getActualTypeAttribute() + this.getTypeAttribute()
                        + this.getAliasAttribute() + ">").append(m_constant)
                .append("</ConstantSQLExpression>");

    }

    protected void computeHashcode() {
        // A null constant hashes to 0.
        m_hashcode = 0;
        if (m_constant != null)
            m_hashcode += m_constant.hashCode();
    }

    protected boolean exprEquals(SQLExpression e) {
        boolean result = true;
        // The kind check guards the cast below.
        if (e.getKind() != this.getKind())
            return false;

        ConstantSQLExpression other = (ConstantSQLExpression) e;

        // Only the values are compared, and two nulls count as equal; type and alias take no part,
        // which matches computeHashcode.
        result = ((m_constant == null && other.m_constant == null) || (m_constant != null && m_constant
                .equals(other.m_constant)));

        return result;
    }

}
