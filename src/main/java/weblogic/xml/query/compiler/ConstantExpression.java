package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This represents a constant expression which is a simple value.
 */

public class ConstantExpression extends Expression {
  
    /**
     * The value which this expression contains
     */
    private Token m_value;

    public ConstantExpression(Context context, Token value) {
        super(context, '\u0001');
        if (value == null) {
            throw new IllegalArgumentException();
        }

        m_value = value;
    }

    public Token getValue() {
        return m_value;
    }

    protected Expression copyImpl() {
        return this;
    }

    protected Expression copyImpl(Substitution substitution) {
        return this;
    }

    public void replaceChild(Expression oldExpr, Expression newExpr) {
    }

    public boolean isLeafExpression() {
        return true;
    }

    public List getChildren() {
        return new ArrayList();
    }

    protected XQueryType returnTypeNoCache(boolean structural) {
        return m_value.getXQueryType(m_ctx);
    }

    protected XQueryType typeCheckNoCache(boolean structural,
                                           boolean optimistic)
        throws XQueryException {
        return m_value.getXQueryType(m_ctx);
    }

    public boolean returnsResultsInDocOrder(TypeChecker typeChecker) {
        return true;
    }

    public boolean returnsDuplicates(TypeChecker typeChecker) {
        return false;
    }

    protected TokenIterator codeGenImpl(Context context) throws XQueryException {
        ConstantIterator iterator = new ConstantIterator(context, m_value);
        iterator.setName(CompilerTools.newName(context, "ConstantIterator"));
        iterator.setSourceLocation(getSourceLocation());
        return iterator;
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visitConstantExpression(this);
    }

    protected void toString(StringBuffer buffer, int level) {
        buffer.append(CompilerTools.indent(level));
        // string-valued token kinds are quoted
        if (m_value.getKind() == 3091 || m_value.getKind() == 1025) {
            buffer.append("\"" + m_value.toString() + "\"");
        } else {
            buffer.append(m_value.toString());
        }
    }

    public void draw(Grapher g) {
        String name = getExprName();
        g.node(name);
        g.attribute(name, "value", m_value.toString());
    }

    public void toXQuery(PrintContext printContext, StringBuffer sb) throws XQueryException {
        switch (m_value.getKind()){
        // QName token
        case 3090:
            QNameToken qName = (QNameToken)m_value;
            sb.append(printContext.toXQuery(qName));
            break;
        default:
            toString(sb, 0);
        }
    }

    protected void toHashKey(StringBuffer buffer) {
        if (m_value.getKind() == 3091 ||
            m_value.getKind() == 1025) {
            buffer.append("\"");
            buffer.append(m_value.toString());
            buffer.append("\"");
        } else {
            buffer.append(m_value.toString());
        }
    }

    public boolean exprEquals(Expression expr, Substitution sub) {
        if (this == expr) {
            return true;
        }
        if (! (expr instanceof ConstantExpression)) {
            return false;
        }
        ConstantExpression cExpr = (ConstantExpression)expr;
        return m_value.equals(cExpr.m_value);
    }
}
