package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.typing.InstanceOf;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class InstanceOfExpression extends Expression {

    private Expression m_expr;
    private XQueryType m_ofType;

    public InstanceOfExpression(Context ctx,
                                Expression expr,
                                XQueryType ofType) {
        super(ctx, '\u000f');
        if (expr == null || ofType == null
            ) {
            throw new IllegalArgumentException();
        }
        m_expr = expr;
        m_ofType = ofType;
    }

    public Expression copyImpl(Substitution sub) {
        return new InstanceOfExpression(m_ctx, m_expr.copy(sub), m_ofType);
    }

    public Expression copyImpl() {
        return new InstanceOfExpression(m_ctx, m_expr.copy(), m_ofType);
    }

    public void replaceChild(Expression oldExpr, Expression newExpr) {
        if (m_expr == oldExpr) m_expr = newExpr;
    }

    public List getChildren() {
        List result = new ArrayList();
        result.add(m_expr);
        return result;
    }

    // ---------------------------------------------------------------------
    // returns the type we're checking against
    public XQueryType getInstanceOfType() {
        return m_ofType;
    }

    // ---------------------------------------------------------------------
    // Type Checking

    protected XQueryType returnTypeNoCache(boolean structural) {
        return XQueryType.BOOLEAN;
    }

    protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic)
        throws XQueryException {
        m_expr.typeCheck(structural, optimistic);
        return returnType(structural);
    }

    // ---------------------------------------------------------------------
    // CodeGenerator

    protected TokenIterator codeGenImpl(Context context)
        throws XQueryException {
        TokenIterator itemIterator = m_expr.codeGenCommonImpl(context);
        InstanceOf result = new InstanceOf(context, m_ofType, itemIterator);
        result.setName(CompilerTools.newName(context, "InstanceOf"));
        result.setSourceLocation(getSourceLocation());
        return result;
    }

    // ---------------------------------------------------------------------

    public void accept(ExpressionVisitor visitor) {
        visitor.visitInstanceOfExpression(this);
    }

    protected void toString(StringBuffer buffer, int level) {
        buffer.append(CompilerTools.indent(level)).append("instanceof(\n");
        m_expr.toString(buffer, level + 1);
        buffer.append(",\n").append(CompilerTools.indent(level + 1)).append(m_ofType.toString());
        buffer.append("\n").append(CompilerTools.indent(level)).append(")");
    }

    // ---------------------------------------------------------------------
    // Graph output
    public void draw(Grapher g) {
        String name = getExprName();
        g.node(name);
        g.attribute(name, "type", m_ofType.toString());
        g.edge(name, m_expr.getExprName(), "", "");
        m_expr.draw(g);
    }

    // ---------------------------------------------------------------------
    // Hash key and equality support.

    protected void toHashKey(StringBuffer buffer) {
        buffer.append("InstanceOf( ");
        m_expr.toHashKey(buffer);
        buffer.append(", ");
        buffer.append(m_ofType.toString());
        buffer.append(")");
    }

    public boolean exprEquals(Expression expr, Substitution st) {
        if (this == expr) return true;
        if (!(expr instanceof InstanceOfExpression)) return false;
        InstanceOfExpression ioExpr = (InstanceOfExpression)expr;
        return m_expr.exprEquals(ioExpr.m_expr, st) &&
            m_ofType.equals(ioExpr.m_ofType);
    }

}
