/*
 * Holds the shared state and code generation for a join between two for/let variables and a return
 * expression, which subclasses turn into runtime join iterators. The kind byte chooses both the
 * result quantifier in returnTypeNoCache and, in each join codeGen helper, whether a full join or
 * a semi join iterator is built. Each helper generates an expression's iterator, then reads the
 * runtime variables the left or right ForLetVariable created for it, resetting and recreating them
 * so the next generated expression gets its own set. The order of these calls therefore decides
 * which variables each iterator is bound to.
 */
package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.join.IndexJoinIterator;
import weblogic.xml.query.runtime.join.IndexSemiJoinIterator;
import weblogic.xml.query.runtime.join.NestedLoopJoinIterator;
import weblogic.xml.query.runtime.join.NestedLoopSemiJoinIterator;
import weblogic.xml.query.runtime.join.ParamPassingJoinIterator;
import weblogic.xml.query.runtime.join.PluggableJoinIterator;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Base class for join expressions. Each join expression has two ForLetVariables.
 * The return expression is the Return part of the Join Clause.
 * @see GeneralFLWGDORExpression.JoinClause
 */
public abstract class JoinExpression extends SecondOrderExpression
{
    /**
     * Values compared against m_kind in returnTypeNoCache; the codeGen helpers switch on the same
     * values as literals, where 0 and 1 build a full join and 2 and 3 a semi join.
     */
    public static final byte NL_IMPL = 0;
    public static final byte NL_CPP_IMPL = 1;
    public static final byte INDEX_IMPL = 2;
    public static final byte INDEX_CPP_IMPL = 3;

    protected ForLetVariable m_left;
    protected ForLetVariable m_right;
    protected Expression m_return;
    /**
     * Join kind, one of the four constants above; any other value makes returnTypeNoCache and both
     * join codeGen helpers throw IllegalArgumentException.
     */
    protected byte m_kind;
    /**
     * Stored and returned by getImpl only; nothing in this class reads it, and it has no setter.
     */
    protected byte m_impl;

    protected JoinExpression(Context context,
                             ForLetVariable leftVariable,
                             ForLetVariable rightVariable,
                             Expression returnExpression,
                             byte kind, byte impl)
    {
        super(context, '\u001a');
        m_left = leftVariable;
        m_right = rightVariable;
        m_return = returnExpression;
        m_kind = kind;
        m_impl = impl;
    }

    public ForLetVariable getLeftVariable()
    {
        return m_left;
    }

    public void setLeftVariable(ForLetVariable left)
    {
        m_left = left;
    }

    public ForLetVariable getRightVariable()
    {
        return m_right;
    }

    public void setRightVariable(ForLetVariable right)
    {
        m_right = right;
    }

    public Expression getReturn()
    {
        return m_return;
    }

    public void setReturn(Expression returnExpression)
    {
        m_return = returnExpression;
    }

    public byte getKind()
    {
        return m_kind;
    }

    /**
     * Changing the kind changes both the computed return type and which iterator the codeGen
     * helpers build.
     */
    public void setKind(byte kind)
    {
        m_kind = kind;
    }

    public byte getImpl()
    {
        return m_impl;
    }

    /**
     * Left variable first, then right, in a new list on each call.
     */
    public List getSecondOrderVariables()
    {
        List result = new ArrayList();
        result.add(m_left);
        result.add(m_right);
        return result;
    }

    /**
     * Matches by identity; if the same expression is the sequence of both variables, both are
     * replaced.
     */
    public void replaceChild(Expression oldExpr, Expression newExpr)
    {
        if (m_left.getSequence() == oldExpr) m_left.setSequence(newExpr);
        if (m_right.getSequence() == oldExpr) m_right.setSequence(newExpr);
        if (m_return == oldExpr) setReturn(newExpr);
    }

    // ---------------------------------------------------------------------

    public void accept(ExpressionVisitor visitor)
    {
        visitor.visitJoinExpression(this);
    }

    // ---------------------------------------------------------------------
    // Type checking
    public final XQueryType returnTypeNoCache(boolean structural)
    {
        XQueryType leftType, rightType;
        int leftQ, rightQ, q;
        // The left input's quantifier is needed for every kind, while the right input's type is
        // only computed for kinds 0 and 1.
        leftType = m_left.getSequence().returnType(structural);
        leftQ = leftType.quantifier();
        // For kinds 2 and 3, which codeGen builds as semi joins, the result quantifier depends
        // only on the left input.
        if (m_kind == INDEX_IMPL || m_kind == INDEX_CPP_IMPL)
        {
            q = XQueryType.quantifierProduct(leftQ, 2);
        }
        else
        {
            rightType = m_right.getSequence().returnType(structural);
            rightQ = rightType.quantifier();
            // Kind 0 multiplies the left and right quantifiers, then multiplies that product by
            // quantifier code 2.
            if (m_kind == NL_IMPL)
            {
                q =
                    XQueryType.quantifierProduct(
                        XQueryType.quantifierProduct(leftQ, rightQ),
                        2);
            }
            else if (m_kind == NL_CPP_IMPL)
            {
                // Kind 1 multiplies the left quantifier by the right quantifier intersected with
                // code 3, not by the raw right quantifier.
                q = XQueryType.quantifierProduct(
                        leftQ,
                        XQueryType.quantifierIntersect(3, rightQ));
            }
            else
            {
                throw new IllegalArgumentException(String.valueOf(m_kind));
            }
        }
        // The return expression's item type is kept and given the computed quantifier.
        return XQueryType.of(m_return.returnType(structural), q);
    }

    // ---------------------------------------------------------------------
    // CodeGenerator
    protected final PluggableJoinIterator codeGenNestedLoop(
        Context ctx, TokenIterator leftInputIter, TokenIterator rightInputIter,
        Expression joinCondExpr) throws XQueryException
    {
        // Generating the condition makes both variables create the runtime variables it refers to;
        // they are captured right after, before anything else is generated.
        TokenIterator condIter = joinCondExpr.codeGenCommonImpl(ctx);
        RTVariable[] leftCondVars = m_left.getRTVariables();
        // Reset and recreate so the return expression below is bound to a fresh set of runtime
        // variables, separate from those the condition iterator uses.
        m_left.resetRTVariables();
        m_left.createRTVariables();
        RTVariable[] rightCondVars = m_right.getRTVariables();
        m_right.resetRTVariables();
        m_right.createRTVariables();
        // Becomes true only through the fall-through from kinds 1 and 3.
        boolean joinKindRuntimeFlag = false;
        TokenIterator retIter = m_return.codeGenCommonImpl(ctx);
        RTVariable[] leftRetVars = m_left.getRTVariables();
        m_left.resetRTVariables();
        m_left.createRTVariables();
        PluggableJoinIterator joinIter;
        switch(m_kind)
        {
        // Case 1 sets the flag and falls into case 0, so both build the same full join and differ
        // only in the flag; cases 3 and 2 pair the same way.
        case 1:
            joinKindRuntimeFlag = true;
        case 0:
            // Only the full join takes the right variable's return bindings; the semi join is
            // given left return variables only.
            RTVariable[] rightRetVars = m_right.getRTVariables();
            m_right.resetRTVariables();
            m_right.createRTVariables();
            joinIter = new NestedLoopJoinIterator(
                ctx, leftInputIter, rightInputIter, condIter, leftCondVars, rightCondVars,
                retIter, leftRetVars, rightRetVars, joinKindRuntimeFlag);
            joinIter.setName(CompilerTools.newName(ctx, "NLJoin"));
            break;
        case 3:
            joinKindRuntimeFlag = true;
        case 2:
            joinIter = new NestedLoopSemiJoinIterator(
                ctx, leftInputIter, rightInputIter, condIter, leftCondVars,
                rightCondVars, retIter, leftRetVars, joinKindRuntimeFlag);
            joinIter.setName(CompilerTools.newName(ctx, "NLSemiJoin"));
            break;
        default:
            throw new IllegalArgumentException(
                GeneralFLWGDORExpression.JoinClause.JoinKind.toString(m_kind));
        }
        joinIter.setSourceLocation(getSourceLocation());
        // The terminator is passed on only when one has been set on this expression.
        if (m_queryTerminator != null) joinIter.setQueryTerminator(m_queryTerminator);
        return joinIter;
    }

    protected final PluggableJoinIterator codeGenIndex(
        Context ctx, TokenIterator leftInputIter, TokenIterator rightInputIter,
        List joinEqConditions) throws XQueryException
    {
        // One key iterator per equality pair on each side; an empty list yields zero-length key
        // arrays.
        int joinPairCount = joinEqConditions.size();
        TokenIterator[] leftKeyIters = new TokenIterator[joinPairCount];
        RTVariable[][] leftKeyVars = new RTVariable[joinPairCount][];
        TokenIterator[] rightKeyIters = new TokenIterator[joinPairCount];
        RTVariable[][] rightKeyVars = new RTVariable[joinPairCount][];
        for (int i = 0; i < joinPairCount; i++)
        {
            IndexJoinExpression.IndexJoinPair pair =
                (IndexJoinExpression.IndexJoinPair) joinEqConditions.get(i);
            // Each left key is generated, its left runtime variables captured, then a fresh set
            // made, so key i and key i+1 never share bindings; the right key repeats this on the
            // right variable.
            leftKeyIters[i] = pair.m_left.codeGenCommonImpl(ctx);
            leftKeyVars[i] = m_left.getRTVariables();
            m_left.resetRTVariables();
            m_left.createRTVariables();
            rightKeyIters[i] = pair.m_right.codeGenCommonImpl(ctx);
            rightKeyVars[i] = m_right.getRTVariables();
            m_right.resetRTVariables();
            m_right.createRTVariables();
        }
        boolean joinKindRuntimeFlag = false;
        // Generated after all keys, so the return iterator's captured variables are a set of their
        // own.
        TokenIterator retIter = m_return.codeGenCommonImpl(ctx);
        RTVariable[] leftRetVars = m_left.getRTVariables();
        m_left.resetRTVariables();
        m_left.createRTVariables();
        PluggableJoinIterator joinIter;
        switch(m_kind)
        {
        case 1:
            joinKindRuntimeFlag = true;
        case 0:
            RTVariable[] rightRetVars = m_right.getRTVariables();
            m_right.resetRTVariables();
            m_right.createRTVariables();
            joinIter = new IndexJoinIterator(ctx, leftInputIter, rightInputIter,
                                             leftKeyIters, leftKeyVars,
                                             rightKeyIters, rightKeyVars,
                                             retIter, leftRetVars, rightRetVars, joinKindRuntimeFlag);
            joinIter.setName(CompilerTools.newName(ctx, "IndexJoin"));
            break;
        case 3:
            joinKindRuntimeFlag = true;
        case 2:
            joinIter = new IndexSemiJoinIterator(ctx, leftInputIter, rightInputIter,
                                             leftKeyIters, leftKeyVars,
                                             rightKeyIters, rightKeyVars,
                                             retIter, leftRetVars, joinKindRuntimeFlag);
            joinIter.setName(CompilerTools.newName(ctx, "IndexSemiJoin"));
            break;
        default:
            throw new IllegalArgumentException(
                GeneralFLWGDORExpression.JoinClause.JoinKind.toString(m_kind));
        }
        joinIter.setSourceLocation(getSourceLocation());
        if (m_queryTerminator != null) joinIter.setQueryTerminator(m_queryTerminator);
        return joinIter;
    }

    /**
     * Wraps an already built join iterator, generating one iterator per clone variable of each
     * parameter. For example, two parameters with three and one clones give paramIters rows of
     * length 3 and 1. Unlike the join helpers, it sets no query terminator.
     */
    protected final ParamPassingJoinIterator codeGenParameterPassing(
        Context ctx,
        TokenIterator leftInputIter,
        TokenIterator rightInputIter,
        PluggableJoinIterator joinIter,
        List parameters) throws XQueryException
    {
        int paramCount = parameters.size();
        RTVariable[][][] paramInputVars = new RTVariable[paramCount][][];
        TokenIterator[][] paramIters = new TokenIterator[paramCount][];
        RTVariable[][][] paramVars = new RTVariable[paramCount][][];
        for (int paramIdx = 0; paramIdx < paramCount; paramIdx++)
        {
            GeneralFLWGDORExpression.JoinClause.Parameter param =
                (GeneralFLWGDORExpression.JoinClause.Parameter) parameters.get(paramIdx);
            Expression paramExpr = param.m_parameter;
            List cloneVars = param.m_clones;
            int cloneVarCount = cloneVars.size();
            RTVariable[][] paramInputVarsInner = new RTVariable[cloneVarCount][];
            TokenIterator[] paramItersInner = new TokenIterator[cloneVarCount];
            RTVariable[][] paramVarsInner = new RTVariable[cloneVarCount][];
            for (int cloneVarIdx = 0; cloneVarIdx < cloneVarCount; cloneVarIdx++) {
                ForLetVariable cloneVar =
                    (ForLetVariable)cloneVars.get(cloneVarIdx);
                // The clone's current runtime variables are recorded as the targets this
                // parameter's values fill.
                paramVarsInner[cloneVarIdx] = cloneVar.getRTVariables();
                // Here the reset comes before generating, so each copy of the parameter expression
                // binds to fresh left variables, which are captured just after it is generated.
                m_left.resetRTVariables();
                m_left.createRTVariables();
                // The same parameter expression is generated once per clone, giving each clone its
                // own iterator.
                TokenIterator cloneVarItr = paramExpr.codeGenCommonImpl(ctx);
                paramItersInner[cloneVarIdx] = cloneVarItr;
                paramInputVarsInner[cloneVarIdx] = m_left.getRTVariables();
            }
            paramInputVars[paramIdx] = paramInputVarsInner;
            paramIters[paramIdx] = paramItersInner;
            paramVars[paramIdx] = paramVarsInner;
        }
        ParamPassingJoinIterator resultIter = new ParamPassingJoinIterator(
            ctx, leftInputIter, rightInputIter, paramInputVars, paramIters, paramVars, joinIter);
        resultIter.setName(CompilerTools.newName(ctx, "ParameterPassing"));
        resultIter.setSourceLocation(getSourceLocation());
        return resultIter;
    }
}
