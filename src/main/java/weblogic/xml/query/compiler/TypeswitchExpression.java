package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The Typeswitch expression enables the selection of one sub-expression
 * to evaluate based on the type of the input. The typeswitch expression
 * contains clauses, each pairing a type with a return expression. The
 * last clause is the default clause. The typeswitch expression defines a
 * variable which is bound to the input sequence.
 */
public class TypeswitchExpression extends Expression
{
    public static final class TypeswitchClause {
        private Expression m_expr;
        private final XQueryType m_type; 

        public TypeswitchClause(XQueryType type, Expression expr)
        {
            if (type == null) {
                throw new IllegalArgumentException();
            }
            m_type = type;
            m_expr = expr;
        }

        public XQueryType getType() { return m_type; }
        public Expression getExpression() { return m_expr; }

        protected void toHashKey(StringBuffer buffer)
        {
            buffer.append(m_type.toString());
            buffer.append(" return ");
            m_expr.toHashKey(buffer);
        }

        protected TypeswitchClause copy(Substitution s)
        {
            return new TypeswitchClause(m_type, m_expr.copy(s));
        }

        protected void replaceChild(Expression oldExpr, Expression newExpr)
        {
            if (m_expr == oldExpr) {
                m_expr = newExpr;
            }
        }
        
        protected void toString(StringBuffer buffer, int level) 
        {
            buffer.append(CompilerTools.indent(level))
                .append(m_type).append(" ->\n");
            buffer.append(CompilerTools.indent(level)).append("return\n");
            m_expr.toString(buffer, level+1);
        }

        protected void setExpression(Expression e) {
            m_expr = e;
        }
    }

    private Expression m_inputExpr;
    private ForLetVariable m_variable;
    private List m_typeswitchClauses;

    public TypeswitchExpression(Context ctx,
                                ForLetVariable variable,
                                List typeswitchClauses)
    {
        super(ctx, '\u0010');
        if (typeswitchClauses == null || variable == null) {
            throw new IllegalArgumentException();
        }
        m_inputExpr = variable.getSequence();
        m_variable = variable;
        m_typeswitchClauses = typeswitchClauses;
    }
    
    public void setDefaultReturn(Expression e)
    {
        // set the default return, which is always the last clause, to the
        // expression that was given as the default
        TypeswitchClause t = (TypeswitchClause)
            m_typeswitchClauses.get(m_typeswitchClauses.size()-1);
        t.setExpression(e);
    }

    public Expression getInput() { return m_inputExpr; }

    public ForLetVariable getVariable() {
        return m_variable;
    }

    public List getClauses() { return m_typeswitchClauses; }

    public Expression copyImpl()
    {
        return copyImpl(new Substitution());
    }

    public Expression copyImpl(Substitution sub)
    {
        List newClauses = new ArrayList();
        ForLetVariable newVar = new ForLetVariable(m_ctx,
                                                   m_inputExpr.copy(sub), '\u0001');
        sub.putPair(m_variable, newVar);

        for (Iterator i = m_typeswitchClauses.iterator(); i.hasNext();) {
            newClauses.add(((TypeswitchClause)i.next()).copy(sub));
        }
        sub.remove(m_variable);
        TypeswitchExpression newExpr = new TypeswitchExpression(m_ctx, newVar, newClauses);

        return newExpr;
    }

    /**
     * Replaces a child of this expression.
     */
    public void replaceChild(Expression oldExpr, Expression newExpr) {
    	if ( m_inputExpr == oldExpr ) {
    	    m_inputExpr = newExpr;
    	}
    	for ( Iterator iterator = m_typeswitchClauses.iterator(); 
    	      iterator.hasNext(); ) {
    	    TypeswitchClause clause = (TypeswitchClause) iterator.next();
    	    clause.replaceChild(oldExpr, newExpr);
    	}
    }
    
    /**
     * Returns all children of this expression.
     */
    public List getChildren() {
    	List result = new ArrayList();
    	result.add(m_inputExpr);

    	for ( Iterator iterator = m_typeswitchClauses.iterator(); 
    	      iterator.hasNext(); ) {
    	    TypeswitchClause clause = (TypeswitchClause) iterator.next();
    	    result.add(clause.m_expr);
    	}

    	return result;
    }

    protected XQueryType returnTypeNoCache(boolean structural) {
	    ArrayList types = new ArrayList();
	    
    	for ( Iterator i = m_typeswitchClauses.iterator(); i.hasNext(); ) {
    	    TypeswitchClause clause = (TypeswitchClause) i.next();
    	    types.add(clause.getExpression().returnType(structural));
    	}
    	return XQueryType.alternateOf(types);
    }

    protected XQueryType typeCheckNoCache(boolean structural, boolean optimistic)
	throws XQueryException
    {
    	m_inputExpr.typeCheck(structural, optimistic);
    	for (Iterator i = m_typeswitchClauses.iterator(); i.hasNext();) {
    	    TypeswitchClause clause = (TypeswitchClause) i.next();
    	    clause.getExpression().typeCheck(structural, optimistic);
    	}
    	
    	// the static type of the whole typeswitch expression is returned
    	// rather than the type of any single clause
        return returnType(structural);
    }


    protected TokenIterator codeGenImpl(Context ctx)
    {
        throw new UnsupportedOperationException();
    }

    public void accept(ExpressionVisitor visitor)
    {
        visitor.visitTypeswitchExpression(this);
    }

    protected void toString(StringBuffer buffer, int level) {
        buffer.append(CompilerTools.indent(level));
        buffer.append("typeswitch (\n");        
        m_inputExpr.toString(buffer, level+1);
        buffer.append("\n").
            append(CompilerTools.indent(level)).
            append(") as " + m_variable.toString() + " {\n");
        
        for (Iterator iterator = m_typeswitchClauses.iterator(); iterator.hasNext();) {
            buffer.append(CompilerTools.indent(level + 1)).append("case:\n");
            TypeswitchClause clause = (TypeswitchClause) iterator.next();
            clause.toString(buffer, level+1);
        }
        buffer.append("\n").append(CompilerTools.indent(level)).append("}");
    }

    public void draw(Grapher g) {
        String name = getExprName();
        g.node(name);
        g.attribute(name, "variable", m_variable.toString());
        g.edge(name, m_inputExpr.getExprName(), "input", "");
        Iterator it = m_typeswitchClauses.iterator();
        while (it.hasNext()) {
            TypeswitchClause clause = (TypeswitchClause) it.next();
            g.edge(name, clause.getExpression().getExprName(), 
                clause.getType().toString(), "");
            clause.getExpression().draw(g);
        }
    }

    protected void toHashKey(StringBuffer buffer)
    {
        buffer.append("typeswitch(");
        buffer.append(m_inputExpr);
        buffer.append(") as $ {");
        for (Iterator iterator = m_typeswitchClauses.iterator(); iterator.hasNext();) {
            buffer.append("\ncase ");
            TypeswitchClause clause = (TypeswitchClause) iterator.next();
            clause.toHashKey(buffer);
        }
        buffer.append("\n}");
    }

    public boolean exprEquals(Expression expr, Substitution st)
    {
        if (this == expr) {
            return true;
        }
        if (!(expr instanceof TypeswitchExpression)) {
            return false;
        }
        TypeswitchExpression te = (TypeswitchExpression)expr;
        if (!m_inputExpr.exprEquals(te.m_inputExpr, st)) {
            return false;
        }
        if (m_typeswitchClauses.size() != te.m_typeswitchClauses.size()) {
            return false;
        }
        st.putPair(m_variable, te.m_variable);

        Iterator iter = m_typeswitchClauses.iterator();
        Iterator iter2 = te.m_typeswitchClauses.iterator();
        while (iter.hasNext()) {
            TypeswitchClause c = (TypeswitchClause)iter.next();
            TypeswitchClause c2 = (TypeswitchClause)iter2.next();
            if (!c.getType().equals(c2.getType()) || !c.getExpression().exprEquals(c2.getExpression(), st)) {
                st.remove(m_variable);
                return false;
            }
        }
        st.remove(m_variable);
        return true;
    }
}
