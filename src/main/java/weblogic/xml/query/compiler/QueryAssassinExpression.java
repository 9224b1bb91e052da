/*
 * Wraps a producer expression so that its run-time iterator is passed through a QueryAssassin
 * together with the inherited query terminator. Code generation builds the producer's iterator
 * first, then requires the terminator to be set. The result type passes through from the producer
 * unchanged. typeCheckNoCache always throws, so type checking through this node is not supported.
 */
package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.querycide.QueryAssassin;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Wraps an expression in a <code>QueryAssassin</code> that is given
 * the query terminator.
 */
public class QueryAssassinExpression extends Expression {

    private Expression m_producer;
    /**
     * Set through setMaster; the copy methods below create new instances with their own default.
     */
    private boolean m_master = false;
    
    public QueryAssassinExpression(Context ctx, Expression producer) {
        super(ctx, '\u001c');
        m_producer = producer;
    }
    
    public void setMaster(boolean master) {
        m_master = master;
    }
        
    public List getChildren() {
        List result = new ArrayList(1);
        result.add(m_producer);
        return result;
    }
    
    public void replaceChild(Expression oldExpr,
			     Expression newExpr)
    {
        if (m_producer == oldExpr) {
            m_producer = newExpr;
        }
    }
    
    /**
     * Calls the producer's copyImpl directly instead of copy.
     */
    public Expression copyImpl() {
        return new QueryAssassinExpression(m_ctx, m_producer.copyImpl());
    }

    public Expression copyImpl(Substitution substitution) {
        return new QueryAssassinExpression(m_ctx, m_producer.copyImpl(substitution));
    }
    
    protected TokenIterator codeGenImpl(Context context)
        throws XQueryException {
        TokenIterator producer = m_producer.codeGenCommonImpl(context);
        // This check comes after the producer's code generation. A missing terminator throws
        // IllegalStateException, so the terminator must be set before this node is generated.
        if (m_queryTerminator == null) {
            throw new IllegalStateException();
        }
        GenericIterator result =
            new QueryAssassin(context, producer, m_queryTerminator);
        result.setName(CompilerTools.newName(context,"QueryAssassin"));
        result.setSourceLocation(getSourceLocation());
        return result;
    }

    protected XQueryType returnTypeNoCache(boolean structural){
        return m_producer.returnType(structural);
    }

    /**
     * Throws unconditionally, whatever the flags.
     */
    protected XQueryType typeCheckNoCache(boolean structural,
                                          boolean optimistic){
        throw new IllegalStateException();
    }


    public void accept(ExpressionVisitor visitor){
        visitor.visitQueryAssassinExpression(this);
    }

    /**
     * Prints "query-assassin(", the producer one level deeper, a newline, and ")" at this level.
     */
    protected void toString(StringBuffer buffer, int level){
        buffer.append(CompilerTools.indent(level));
        buffer.append("query-assassin");
        buffer.append("(\n");
        m_producer.toString(buffer, level+1);
        buffer.append('\n');
        buffer.append(CompilerTools.indent(level)).append(')');
    }
}
