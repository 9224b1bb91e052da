/*
 * Represents a CAST of one expression to a target type. The requested target is kept unchanged in
 * m_originalCastTo, while m_castTo is rewritten during type checking to carry a quantifier derived
 * from the source type before castability is tested. The node takes the adjusted type and the
 * source's resolved names. Hashing and equality use the original target, so they give the same
 * answer before and after checking.
 */
package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

public class CastSQLExpression extends SQLExpression {
    private SQLExpression m_castFrom;
    private ValueType m_originalCastTo; // this is the original type we found
    private ValueType m_castTo; // this is the modified type

    public SQLExpression getCastFrom() {
        return m_castFrom;
    }

    public ValueType getCastTo() {
        return m_castTo;
    }

    public void setCastFrom(SQLExpression castFrom) {
        m_castFrom = castFrom;
    }

    public void setCastTo(ValueType castTo) {
        // Changes only the working target; m_originalCastTo and so hashing and equality are
        // unaffected.
        m_castTo = castTo;
    }

    public CastSQLExpression(SQLExpression castFrom, ValueType castTo) {
        // Kept as given so that the later rewrite of m_castTo does not alter identity.
        m_originalCastTo = castTo;
        m_castFrom = castFrom;
        m_castTo = castTo;
    }

    public byte getKind() {
        return 1;
    }

    public boolean isAggregate() {
        return m_castFrom.isAggregate();
    }

    /**
     * The source is checked first because the adjusted target needs its type; the castability test
     * then runs against the adjusted target, not the requested one.
     */
    protected void inferTypeAndCheckInternal(SQLContext sqlContext,
            SchemaIndex inputSchema)
    throws SQLTypeCheckingException, MetadataException {
        m_castFrom.inferTypeAndCheck(sqlContext, inputSchema);

        ValueType castFromType = m_castFrom.getType();

        // the target takes the source's quantifier, except for source ordinal 16 which yields quantifier 1
        m_castTo =
                ValueType.getType(m_castTo.getOrdinalValue(),
                        castFromType.getOrdinalValue() == 16 ? (byte) 1 : castFromType.getQuantifier());
        
        // Error 2 is raised with the source and adjusted target type names.
        if (!TypeSystem.isCastable(castFromType, m_castTo))
            throw SQLTypeCheckingExceptionFactory.create(
                2,
                castFromType.toString(), // From
                m_castTo.toString() // To
            );

        setType(m_castTo);
        setActualType(m_castTo);
        // Without an alias the output column is named after the source column and table; with one,
        // the alias names it and there is no table.
        setResolvedTableName(m_castFrom.getResolvedTableName());
        setResolvedColumnName(m_castFrom.getResolvedColumnName());
        if (m_alias != null) {
            setResolvedTableName(null);
            setResolvedColumnName(m_alias);
        }
    }

    public void toString(StringBuffer s) {
        s.append("<CastSQLExpression" + getActualTypeAttribute() + getTypeAttribute() + getAliasAttribute() + ">");
        m_castFrom.toString(s);
        s.append(
            "Cast To: " + m_castTo
        );
        s.append("</CastSQLExpression>");
    }

    /**
     * Uses the original target so that the hash does not change once inference rewrites m_castTo.
     */
    protected void computeHashcode() {
        m_hashcode = 0;
        m_hashcode += m_originalCastTo.hashCode();
        m_hashcode += m_castFrom.hashCode();
    }

    protected boolean exprEquals(SQLExpression e) {
        if (e.getKind() != getKind())
            return false;
        else {
            CastSQLExpression other = (CastSQLExpression) e;
            return (m_originalCastTo.equals(other.m_originalCastTo) &&
                    m_castFrom.equals(other.m_castFrom));
        }
    }
}
