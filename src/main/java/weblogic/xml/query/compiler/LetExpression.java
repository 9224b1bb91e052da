package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.LetIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class LetExpression extends SecondOrderExpression
{
    private ForLetVariable m_variable;
    private Expression m_expr;

    public LetExpression(Context ctx,
        ForLetVariable variable, Expression expression)
    {
        super(ctx, '\u0005');
        m_variable = variable;
        m_expr = expression;
        putAnnotation("preserve", CompilerConstants.BOOLEAN_TRUE);
    }

    public List getSecondOrderVariables()
    {
        List result = new ArrayList();
        result.add(m_variable);
        return result;
    }

    public List getSecondOrderFunctions()
    {
        List result = new ArrayList();
        result.add(m_expr);
        return result;
    }

    public List getLoopingFunctions()
    {
        return new ArrayList();
    }

    public ForLetVariable getVariable()
    {
        return m_variable;
    }

    public Expression getExpression()
    {
        return m_expr;
    }

    public void setPreserveHint(boolean preserve) throws XQueryException
    {
        putAnnotation("preserve", new Boolean(preserve));
    }

    public boolean getPreserveHint()
    {
        Boolean result = (Boolean)getAnnotation("preserve");
        if (result != null) return result.booleanValue();
        return false;
    }

    public Expression copyImpl(Substitution substitution) {
        Expression sequence = m_variable.getSequence();
        Expression sequence2 = sequence.copy(substitution);
        ForLetVariable variable2 =
            new ForLetVariable(m_ctx, sequence2, '\u0001');
        substitution.putPair(m_variable, variable2);
        LetExpression copy = new LetExpression(
            m_ctx, variable2, m_expr.copy(substitution));
        substitution.remove(m_variable);
        return copy;
    }

    public void replaceChild(Expression oldExpr, Expression newExpr)
    {
        if (m_variable.getSequence() == oldExpr)
            m_variable.setSequence(newExpr);
        if (m_expr == oldExpr) m_expr = newExpr;
    }

    public List getChildren()
    {
        List result = new ArrayList();
        result.add(m_variable.getSequence());
        result.add(m_expr);
        return result;
    }

    // ---------------------------------------------------------------------
    // Type checking

    protected XQueryType returnTypeNoCache(boolean structural)
    {
        return m_expr.returnType(structural);
    }

    protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic)
    {
        throw new UnsupportedOperationException();
    }

    public boolean returnsDuplicates(TypeChecker typeChecker)
    {
        return m_expr.returnsDuplicates(typeChecker);
    }

    public boolean returnsResultsInDocOrder(TypeChecker typeChecker)
    {
        return m_expr.returnsResultsInDocOrder(typeChecker);
    }

    // ---------------------------------------------------------------------
    // CodeGenerator

    protected TokenIterator codeGenImpl(Context context)
        throws XQueryException
    {
        TokenIterator seqIter = m_variable.getSequence().codeGenCommonImpl(context);
        TokenIterator exprIter = m_expr.codeGenCommonImpl(context);

        if (m_expr.computeOccurences(m_variable) > 0)
        {
            RTVariable[] rtclones = m_variable.getRTVariables();

            boolean materialization = false;
            boolean optMat = true;
            if (m_expr.usesInsideLoop(m_variable))
            {
                materialization = true;
                optMat = false;
            }

            if (rtclones.length > 1) materialization = true;
            if (!materialization) materialization = m_expr.usesForCache(m_variable);

            LetIterator result = new LetIterator(
                context, rtclones, seqIter, exprIter, materialization, optMat);
            result.setName(CompilerTools.newName(context, "LetIterator"));
            result.setSourceLocation(getSourceLocation());
            return result;
        }

        return exprIter;
    }

    // ---------------------------------------------------------------------

    public void accept(ExpressionVisitor visitor)
    {
        visitor.visitLetExpression(this);
    }

    protected void toString(StringBuffer buffer, int level)
    {
        buffer.append(CompilerTools.indent(level)).append("let ");
        if (getPreserveHint()) buffer.append("(H)");
        buffer.append(m_variable.toString() + " :=\n");
        m_variable.getSequence().toString(buffer, level + 1);
        buffer.append("\n").append(CompilerTools.indent(level)).append("return\n");
        m_expr.toString(buffer, level + 1);
    }

    public void toXQuery(PrintContext printContext, StringBuffer sb)
        throws XQueryException
    {
        sb.append('\n');
        printContext.indent(sb);
        sb.append("let ");
        m_variable.toXQuery(printContext, sb);
        sb.append(" := ");
        printContext.incIndent();
        m_variable.getSequence().toXQuery(printContext, sb);
        printContext.decIndent();
        sb.append('\n');
        printContext.indent(sb);
        sb.append("return ");
        printContext.incIndent();
        m_expr.toXQuery(printContext, sb);
        printContext.decIndent();
    }

    // ---------------------------------------------------------------------
    // Hash key and equality support.

    protected void toHashKey(StringBuffer buffer)
    {
        buffer.append("\nlet ");

        // the variable's own label is not part of the key

        buffer.append("$ := ");
        m_variable.getSequence().toHashKey(buffer);
        buffer.append("\n return ");
        m_expr.toHashKey(buffer);
    }

    public boolean exprEquals(Expression expr, Substitution st)
    {
        if (this == expr) return true;
        if (!(expr instanceof LetExpression)) return false;
        LetExpression lExpr = (LetExpression)expr;
        if (!m_variable.isSubstitution(lExpr.m_variable, st)) return false;
        st.putPair(m_variable, lExpr.m_variable);
        boolean result = m_expr.exprEquals(lExpr.m_expr, st);
        st.remove(m_variable);
        return result;
    }
}
