/*
 * Represents a SQL CASE expression: an optional expression the CASE is over, a list of WHEN
 * condition/action pairs and an optional ELSE. Type checking checks every part, then folds the
 * ELSE type and each action type through TypeSystem.promoteTypes into one result type. That type
 * is written back onto every action, the ELSE branch and the node itself. Hashing and equality
 * compare the three parts structurally, and the kind value 0 lets exprEquals tell a CASE node from
 * other expressions.
 */
package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.util.Pair;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

public class CaseSQLExpression extends SQLExpression {
    /**
     * Printed as CaseOver; may be null, and every method tests it before use.
     */
    private SQLExpression m_condition;
    private List m_actions; //condition-action pairs
    /**
     * Null when there is no ELSE branch.
     */
    private SQLExpression m_else;

    public SQLExpression getCondition() {
        return m_condition;
    }
    public List getActions() {
        return m_actions;
    }
    public SQLExpression getElseClause() {
        return m_else;
    }

    public void setCondition(SQLExpression condition) {
        m_condition = condition;
    }
    public void setActions(List actions) {
        m_actions = actions;
    }
    public void setElseClause(SQLExpression elseClause) {
        m_else = elseClause;
    }

    /**
     * The operand, conditions, actions and ELSE decide aggregation.
     * m_actions must be non-null.
     */
    public boolean isAggregate() {
        if (m_condition != null && m_condition.isAggregate())
            return true;
        if (m_else != null && m_else.isAggregate())
            return true;

        for (int pairIdx = 0; pairIdx < m_actions.size(); ++pairIdx) {
            Pair curPair = (Pair) m_actions.get(pairIdx);
            
            SQLExpression condition = (SQLExpression) curPair.first();
            SQLExpression action = (SQLExpression) curPair.second();
            
            // A single aggregate condition or action anywhere in the list is enough to make the
            // whole CASE aggregate.
            if (condition.isAggregate() || action.isAggregate())
                return true;
        }
        
        return false;
    }    
    
    public CaseSQLExpression(SQLExpression condition, List actions, SQLExpression elseClause) {
        m_condition = condition;
        m_actions = actions;
        m_else = elseClause;
    }

    /**
     * Every part is checked before types are combined, so each action's type is known by the time
     * it is promoted; a pair whose types cannot be promoted fails the whole expression.
     */
    protected void inferTypeAndCheckInternal(SQLContext sqlContext, 
                                             SchemaIndex inputSchema)
    throws SQLTypeCheckingException, MetadataException {
        if (m_condition != null) {
            m_condition.inferTypeAndCheck(sqlContext, inputSchema);
        }
        
        if (m_else != null) {
            m_else.inferTypeAndCheck(sqlContext, inputSchema);
        }

        ValueType returnType = null;
        
        // The ELSE type seeds the promotion, so it takes part like any action; with no ELSE the
        // first action's type is the seed.
        if (m_else != null)
            returnType = m_else.getType();
        
        for (int caseIdx = 0; caseIdx < m_actions.size(); ++caseIdx) {
            Pair curPair = (Pair) m_actions.get(caseIdx);
            
            SQLExpression condition = (SQLExpression) curPair.first();
            SQLExpression action = (SQLExpression) curPair.second();
                        
            condition.inferTypeAndCheck(sqlContext, inputSchema);
            action.inferTypeAndCheck(sqlContext, inputSchema);

            // Example: ELSE of type A and actions of types B and C give
            // promoteTypes(promoteTypes(A, B), C); if the result turns null at the second pair,
            // error 1 is raised with argument 2, the 1-based position of that pair.
            if (returnType == null)
                returnType = action.getType();
            else 
                returnType = TypeSystem.promoteTypes(returnType, action.getType());
            // This also fires when the first action itself has no type and there is no ELSE.
            if (returnType == null) 
                throw SQLTypeCheckingExceptionFactory.create(
                    1,
                    new Integer(caseIdx + 1)
                );
        }
        
        // Give every action and the else clause the promoted type.
        for (int caseIdx = 0; caseIdx < m_actions.size(); ++caseIdx) {
            Pair curPair = (Pair) m_actions.get(caseIdx);            
            SQLExpression action = (SQLExpression) curPair.second();
            
            action.setType(returnType);
        }
        if (m_else != null)
            m_else.setType(returnType);
        
        // An actual type already recorded on the node is kept; only an empty one is filled with
        // the promoted type.
        setType(returnType);
        if (getActualType() == null)
            setActualType(returnType);
        
        // A CASE has no source table, so its output column is named "case" unless an alias
        // replaces it.
        setResolvedTableName(null);
        setResolvedColumnName("case");
        
        if (m_alias != null)
            setResolvedColumnName(m_alias);
    }

    public byte getKind() {
        return 0;
    }

    /**
     * Writes a nested XML-like dump; the CaseOver element is emitted even when empty, and Else
     * only when present.
     */
    public void toString(StringBuffer s) {
        s.append(
            "<CaseSQLExpression" + getActualTypeAttribute() + getTypeAttribute() + getAliasAttribute() + ">"
        );
        
        s.append("<CaseOver>");
        if (m_condition != null) {
            m_condition.toString(s);
        }
        s.append("</CaseOver>");

        for (int caseIdx = 0; caseIdx < m_actions.size(); ++caseIdx) {
            Pair curPair = (Pair) m_actions.get(caseIdx);
            
            SQLExpression condition = (SQLExpression) curPair.first();
            SQLExpression action = (SQLExpression) curPair.second();
            
            s.append("<Condition-Action-Pair>");
            
            s.append("<Condition>");
            condition.toString(s);
            s.append("</Condition>");
            
            s.append("<Action>");
            action.toString(s);
            s.append("</Action>");
            
            s.append("</Condition-Action-Pair>");
        }
        
        if (m_else != null) {
            s.append("<Else>");
            m_else.toString(s);
            s.append("</Else>");
        }
        
        s.append("</CaseSQLExpression>");
    }

    /**
     * Sum of the parts' hashes, with null parts adding nothing; the action list's hash comes from
     * List.hashCode over its pairs.
     */
    protected void computeHashcode() {
        m_hashcode = 0;
        if (m_condition != null)
            m_hashcode += m_condition.hashCode();
        if (m_actions != null)
            m_hashcode += m_actions.hashCode();
        if (m_else != null)
            m_hashcode += m_else.hashCode();
    }

    /**
     * The kind test guards the cast below; a null part matches only a null part.
     */
    protected boolean exprEquals(SQLExpression e) {
        if (e.getKind() != getKind())
            return false;
        else {
            CaseSQLExpression other = (CaseSQLExpression) e;
            return
                ((m_condition == null && other.m_condition == null) ||
                 (m_condition != null && m_condition.equals(other.m_condition))) &&
                ((m_actions == null && other.m_actions == null) ||
                 (m_actions != null && m_actions.equals(other.m_actions))) &&
                ((m_else == null && other.m_else == null) ||
                 (m_else != null && m_else.equals(other.m_else)));
        }
    }
}
