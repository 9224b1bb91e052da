package weblogic.xml.query.compiler;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.core.ComplexConstantIterator;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;

/**
 * This represents a constant expression which is a complex value.  This
 * includes things such as elements containing data.
 *
 */

public class ComplexConstantExpression extends Expression {
  
    /**
     * The value which this expression contains
     */
    private TokenBuffer m_value;

    public ComplexConstantExpression(Context ctx, TokenBuffer value,
                                     XQueryType type) {
        super(ctx, '\u000e');
        if (value == null || type == null) {
            throw new IllegalArgumentException();
        }

        m_value = value;
        m_type = type;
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

    public void resetType() {
        return;
    }

    protected XQueryType returnTypeNoCache(boolean structural) {
        return m_type;
    }

    protected XQueryType typeCheckNoCache(boolean structural,
                                           boolean optimistic)
        throws XQueryException {
        return m_type;
    }

    public boolean createsNewNodes() {
        for (int i=m_value.getBeginIndex(); i<m_value.size(); i++) {
            Token t = (Token)m_value.get(i);
            if (Token.Kind.isBegin(t)) {
                return true;
            }
            if (Token.Kind.isNode(t)) {
                return true;
            }
        }
        return false;
    }

    protected TokenIterator codeGenImpl(Context context) throws XQueryException {
        ComplexConstantIterator iterator = new ComplexConstantIterator(context,
                                                                       m_value);
        iterator.setName(CompilerTools.newName(context,
                                               "ComplexConstantIterator"));
        iterator.setSourceLocation(getSourceLocation());
        return iterator;
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visitComplexConstantExpression(this);
    }

    protected void toString(StringBuffer buffer, int level) {
        buffer.append(CompilerTools.indent(level));
        toXQuery(null, buffer);
    }

    public void draw(Grapher g) {
        String name = getExprName();
        g.node(name);

        StringBuffer sb = new StringBuffer(40);
        int size = m_value.size();

        for (int i=0; i<size-1; i++) {
            sb.append(m_value.get(i).toString());
            sb.append(", ");
        }
        sb.append(m_value.get(size-1));
        sb.append(')');
        g.attribute(name, "value", sb.toString());
    }

    public void toXQuery(PrintContext printContext, StringBuffer sb) {
           String result;
           try {
               MaterializedTokenStream matStream = 
                   MaterializedTokenStream.create().init(m_value);
               TokenIterator iterator = matStream.createIterator();
               StringWriter writer = new StringWriter();
               Serializer serializer = new Serializer(writer);
               iterator.open();
               serializer.process(iterator);
               iterator.close();
               result = writer.toString();
           }
           catch(Exception e) {
              result = new StringBuffer().append("*** ERROR ***").append(e).toString();
           }
           sb.append(result);
    }

    protected void toHashKey(StringBuffer buffer) {
        int size = m_value.size();
        buffer.append("(");
        for (int i=0; i < size; i++) {
            Token t = (Token)m_value.get(i);
            // string-valued token kinds are quoted
            if (t.getKind() == 3091 ||
                t.getKind() == 1025) {
                buffer.append("\"");
                buffer.append(t.toString());
                buffer.append("\"");
            } else {
                buffer.append(t.toString());
            }
            if (i < size - 1) {
                buffer.append(", ");
            }
        }
        buffer.append(")");
    }

    public boolean exprEquals(Expression expr, Substitution sub) {
        if (this == expr) {
            return true;
        }
        if (! (expr instanceof ComplexConstantExpression)) {
            return false;
        }
        ComplexConstantExpression ccExpr = (ComplexConstantExpression)expr;

        int size = m_value.size();
        if (size != ccExpr.m_value.size()) {
            return false;
        }

        for (int i=0; i < size; i++) {
            Token t = m_value.get(i);
            Token t2 = ccExpr.m_value.get(i);
            if (! t.equals(t2)) {
                return false;
            }
        }
        return true;
    }

    public TokenBuffer getValue() {
        return m_value;
    }
}
