/*
 * Builds a lazily probed index over the sequence bound to a for/let variable. An index function,
 * evaluated with that variable bound, gives each item's key, and a probe expression that must not
 * use the variable supplies the values to look up. The variable and index function form the
 * second-order part of the node, and the probe expression is its return. Code generation builds
 * iterators for the sequence, index function and probe, then joins them with the variable's
 * runtime clones in a LazyProbeIndex. Copying remaps the variable to a fresh one only while the
 * index function is copied.
 */
package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.indexes.LazyProbeIndex;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Creates an index on a sequence
 *
 */
public class CreateIndexExpression extends SecondOrderExpression {
    //
    // the sequence that this index is defined over.
    //
    ForLetVariable m_variable;

    //
    // the index function that defines the index
    //
    Expression m_indexFunc;

    //
    // the expression whose values probe the index
    //
    Expression probeExpr;

    public CreateIndexExpression(Context context,
                                 ForLetVariable variable,
                                 Expression indexFunction,
                                 Expression probeExpression) {
        super(context, '\u0012');
        // All three parts are required, and the probe is rejected if it refers to the index
        // variable, because it must be evaluable without binding that variable.
        if (variable == null || indexFunction == null || probeExpression == null) {
            throw new IllegalArgumentException();
        }
        m_variable = variable;
        m_indexFunc = indexFunction;
        probeExpr = probeExpression;

        //
        // The probe expression may not use the index variable.
        //
        if (probeExpression.usesVariable(variable)) {
            throw new IllegalArgumentException();
        }
    }

    public boolean isSecondOrder() {
        return true;
    }

    public List getSecondOrderVariables() {
        List result = new ArrayList();
        result.add(m_variable);
        return result;
    }


    public List getSecondOrderFunctions() {
        List result = new ArrayList();
        result.add(m_indexFunc);
        return result;
    }

    public Expression getReturn() {
        return probeExpr;
    }

    public List getChildren() {
        List result = new ArrayList();
        // The variable itself is not a child; its bound sequence is, followed by the index
        // function and the probe, in that order.
        result.add(m_variable.getSequence());
        result.add(m_indexFunc);
        result.add(probeExpr);
        return result;
    }

    public void replaceChild(Expression oldExpr, Expression newExpr) {
        // Each slot is tested separately, so if the same object fills more than one slot, every
        // one of them is replaced.
        if (m_variable.getSequence() == oldExpr) {
            m_variable.setSequence(newExpr);
        }
        if (m_indexFunc == oldExpr) {
            m_indexFunc = newExpr;
        }
        if (probeExpr == oldExpr) {
            probeExpr = newExpr;
        }
    }

    public Expression copyImpl(Substitution substitution) {
        // The sequence is copied before the variable mapping is added, so it is copied against the
        // outer substitution only.
        Expression sequence1 = m_variable.getSequence();
        Expression sequence2 = sequence1.copy(substitution);
        ForLetVariable variable2 =
            new ForLetVariable(m_ctx, sequence2, '\0');
        // While the mapping is in place, copying the index function redirects its references from
        // the old variable to variable2.
        substitution.putPair(m_variable,variable2);
        Expression newIndexFunction = m_indexFunc.copy(substitution);
        // The mapping is removed before the probe is copied and before returning, so the caller's
        // substitution is left as it was; the probe cannot refer to the variable anyway.
        substitution.remove(m_variable);
        return new CreateIndexExpression(m_ctx, variable2,
                                         newIndexFunction,
                                         probeExpr.copy(substitution));
    }

    protected XQueryType returnTypeNoCache(boolean structural) {
        // The result type is that of the indexed sequence.
        return m_variable.getSequence().returnType(structural);
    }

    protected XQueryType typeCheckNoCache(boolean structural,
                                          boolean optimistic) {
        // Static type checking is not supported for this node, and any call throws.
        throw new UnsupportedOperationException();
    }


    protected TokenIterator codeGenImpl(Context context)
        throws XQueryException {
        TokenIterator sequenceIterator =
            m_variable.getSequence().codeGenCommonImpl(context);
        TokenIterator indexIterator =
            m_indexFunc.codeGenCommonImpl(context);
        TokenIterator probeIterator =
            probeExpr.codeGenCommonImpl(context);
        // The runtime clones of the variable are passed along so that LazyProbeIndex can bind each
        // sequence item while it evaluates the index function.
        RTVariable[] rtclones = m_variable.getRTVariables();

        LazyProbeIndex result =
            new LazyProbeIndex(context,
                               sequenceIterator,
                               indexIterator,
                               rtclones,
                               probeIterator);
        result.setName(CompilerTools.newName(context, "LazyProbeIterator"));
        result.setSourceLocation(getSourceLocation());
        return result;
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visitCreateIndexExpression(this);
    }

    protected void toString(StringBuffer buffer, int level) {
        // Prints the variable, then the sequence under "on", the index function under "by" and the
        // probe under "probe value", each indented one level.
        buffer.append(CompilerTools.indent(level));
        buffer.append("lazy probe index ");
        buffer.append(" var ");
        buffer.append(m_variable.toString());
        buffer.append(" on\n");
        m_variable.getSequence().toString(buffer, level + 1);
        buffer.append("\n").append(CompilerTools.indent(level)).append("by\n");
        m_indexFunc.toString(buffer, level + 1);
        buffer.append("\n").append(CompilerTools.indent(level)).append(
                                                                       "probe value\n");
        probeExpr.toString(buffer, level + 1);
    }
}
