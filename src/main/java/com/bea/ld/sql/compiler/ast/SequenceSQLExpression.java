/*
 * Models a quantified list of expressions (ALL, SOME or ANY) in the SQL syntax tree. Type
 * inference checks each element in order and folds their types through TypeSystem.promoteTypes
 * into one common type, stored together with the element type that differed from it, both rebuilt
 * with quantifier byte 2. toString writes the quantifier and the children as XML. exprEquals
 * always answers false and the hash is always -1, so no sequence ever equals another in hashed
 * lookups such as group-by matching.
 */
package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

import java.util.ArrayList;
import java.util.List;

public class SequenceSQLExpression extends SQLExpression {
    /*
     * Quantifiers of the sequence.
     */
    public static final byte ALL = 0;
    public static final byte SOME = 1;
    public static final byte ANY = 2;

    /*
     * Data members
     */
    private List m_sequence;
    /**
     * Left package-private; the constructor starts it at ALL.
     */
    byte m_quantifier;
    
    /*
     * Methods
     */

    @Override
    public byte getKind() {
        return SQLExpression.SEQUENCE;
    }
    
    
    public List getSequence() {
        return m_sequence;
    }
    
    
    public byte getQuantifier() {
        return m_quantifier;
    }
    
    
    public void setSequence (List sequence) {
        m_sequence = sequence;
    }
    
    
    public void setQuantifier (byte quantifier) {
        m_quantifier = quantifier;
    }
    
    
    public SequenceSQLExpression (List sequence) {
        m_sequence = sequence;
        m_quantifier = ALL;
    }
    
    
    
    @Override
    public boolean isAggregate() {
        return false;
    }

    
    @Override
    protected void inferTypeAndCheckInternal(SQLContext sqlContext, SchemaIndex inputSchema)
        throws SQLTypeCheckingException, MetadataException
    {
        ((SQLExpression)m_sequence.get(0)).inferTypeAndCheck(sqlContext, inputSchema);
        ValueType topType = ((SQLExpression)m_sequence.get(0)).getType();
        ValueType actualType = topType;
        
        List types = new ArrayList();
        
        for (int idx = 1; idx < m_sequence.size(); idx++) {
            SQLExpression curExpr = (SQLExpression)m_sequence.get(idx);
            curExpr.inferTypeAndCheck(sqlContext, inputSchema);
            
            // The common type is built up step by step, so for elements A, B, C the result is
            // promote(promote(A, B), C); a null from any step fails with error 14.
            ValueType tmpType = TypeSystem.promoteTypes(topType, curExpr.getType());
            if (tmpType == null) {
                throw SQLTypeCheckingExceptionFactory.create(14);
            }

            topType = tmpType;

            // This compares references, so actualType ends up as the last element whose type
            // differs from the running common type, or as the first element's type if none
            // differs.
            if (curExpr.getType() != topType) {
                actualType = curExpr.getType();
            }
        }
        
        // Same ordinal, quantifier 2, the value TableParameterRSN also requires of its parameter
        // types.
        ValueType finalType = ValueType.getType(topType.getOrdinalValue(), (byte)2);
        ValueType finalActualType = ValueType.getType(actualType.getOrdinalValue(), (byte)2);
        
        setType(finalType);
        setActualType(finalActualType);
        setResolvedTableName(null);

        setResolvedColumnName("seq");

        if (m_alias != null) {
            setResolvedColumnName(m_alias);
        }

    }

    
    @Override
    public void toString (StringBuffer s) {
        s.append ("<SequenceSQLExpression quantifier=\"");
        // Any other quantifier value writes nothing, leaving the attribute empty.
        switch (m_quantifier) {
        case ALL:
            s.append ("all"); 
            break;
        case SOME:
            s.append("some"); 
            break;
        case ANY:
            s.append("any");
            break;
        }
        s.append("\"" + getActualTypeAttribute() + getTypeAttribute() + 
                getAliasAttribute()+ ">");

        if (m_sequence != null) {
            for (int seqIdx = 0; seqIdx < m_sequence.size(); seqIdx++) {
                SQLExpression curSeqItem = (SQLExpression)m_sequence.get(seqIdx);
                curSeqItem.toString(s);
            }
        }
        s.append("</SequenceSQLExpression>");
    }


    @Override
    protected void computeHashcode() {
        // Left at 0, which the base hashCode then turns into -1.
        m_hashcode = 0;
    }


    @Override
    protected boolean exprEquals(SQLExpression e) {
        return false;
    } 
}
