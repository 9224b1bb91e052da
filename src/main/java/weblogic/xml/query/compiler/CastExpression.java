/*
 * Represents a cast of one operand expression to a fixed target type that is either exactly-one or
 * optional, as a node in the compiler's expression tree. The constructor checks the target's
 * quantifier, and static typing checks that the operand's type is castable to that target. Code
 * generation builds the operand's iterator and wraps it in a GenericCast runtime iterator. The
 * remaining methods copy, compare, hash, print and draw the node by recursing into the single
 * operand and appending the target type.
 */
package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.runtime.typing.GenericCast;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A cast expression.
 */
public final class CastExpression extends Expression {
    //Contains the optional "?" if there is one
    private final XQueryType m_castType;

    /**
     * Not final because setItem and replaceChild swap the operand in place; the target type never
     * changes after construction.
     */
    private Expression m_expr;

    public CastExpression(Context ctx, Expression expr, XQueryType castType) {
        super(ctx, '\f');
        // Both arguments are required, since every other method dereferences them without
        // checking.
        if (expr == null || castType == null) {
            throw new IllegalArgumentException();
        }

        // only exactly-one (1) or optional (2) target types are allowed
        int quantifier = castType.quantifier();
        if ((quantifier != 1)
            && (quantifier != 2)) {
            throw new IllegalArgumentException();
        }

        m_expr = expr;
        m_castType = castType;
    }

    /**
     * Get expr that is being cast
     */
    public Expression getItem() {
        return m_expr;
    }

    /**
     * Replace expr that is being cast.
     * @param newItem the new expression to cast
     */
    public void setItem(Expression newItem) {
        m_expr = newItem;
    }

    /**
     * Returns this cast expression's given target type.
     */
    public XQueryType getCastType() {
        return m_castType;
    }

    protected Expression copyImpl() {
        // Copies the operand but shares the context and the cast type object with the original.
        return new CastExpression(m_ctx, m_expr.copy(), m_castType);
    }

    protected Expression copyImpl(Substitution sub) {
        return new CastExpression(m_ctx, m_expr.copy(sub), m_castType);
    }

    public List getChildren() {
        // Builds a fresh one-element list on each call, so editing it does not change this node;
        // use replaceChild for that.
        List children = new ArrayList();
        children.add(m_expr);
        return children;
    }

    public void replaceChild(Expression oldExpr, Expression newExpr) {
        // Matches by identity, not by exprEquals, so only the exact operand object is replaced;
        // any other argument is ignored.
        if (m_expr == oldExpr) {
            m_expr = newExpr;
        }
    }

    protected XQueryType returnTypeNoCache(boolean structural) {
        // For an optional target, when the operand's type is not optional the result is narrowed
        // to m_castType.primeType(); in every other case the declared cast type is returned
        // unchanged.
        return (m_castType.quantifier() == 2)
            && (! CompilerTools.isOptional(m_expr.returnType(structural))) ?
            m_castType.primeType() : m_castType;
    }

    protected XQueryType typeCheckNoCache(boolean structural,
        boolean optimistic) throws XQueryException {
        // The operand is type-checked first, and its checked type must be castable to the target
        // under the same optimistic flag; otherwise BAD_STATIC_TYPE is raised with the operand's
        // type, the target type and this node's source location.
        if (! m_expr.typeCheck(structural,
            optimistic).isCastableTo(m_castType, optimistic)) {
            XQueryTypeException.BAD_STATIC_TYPE.raise(
                                                      new Object[] { m_expr.returnType(structural),
                                                          m_castType }, getSourceLocation());
        }

        return returnType(structural);
    }

    public boolean returnsDuplicates(TypeChecker typeChecker) {
        // When the operand cannot yield duplicates, the cast cannot either; otherwise the
        // superclass's answer is used.
        return m_expr.returnsDuplicates(typeChecker) ?
            super.returnsDuplicates(typeChecker) : false;
    }

    public boolean returnsResultsInDocOrder(TypeChecker typeChecker) {
        return m_expr.returnsResultsInDocOrder(typeChecker);
    }

    protected TokenIterator codeGenImpl(Context context)
        throws XQueryException {
        TokenIterator itemIterator = m_expr.codeGenCommonImpl(context);

        // The runtime cast receives the operand's iterator and the full target type, including its
        // quantifier.
        GenericCast result = new GenericCast(context, m_castType, itemIterator);
        result.setName(CompilerTools.newName(context, "Cast"));
        result.setSourceLocation(this.getSourceLocation());
        return result;
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visitCastExpression(this);
    }

    public void draw(Grapher g) {
        String name = getExprName();
        g.node(name);
        g.attribute(name, "type",m_castType.toString());
        g.edge(name, m_expr.getExprName(), "", "");
        m_expr.draw(g);
    }

    protected void toString(StringBuffer buffer, int level) {
        buffer.append(CompilerTools.indent(level)).append("Cast(\n");
        m_expr.toString(buffer, level + 1);
        buffer.append(",\n");
        buffer.append(CompilerTools.indent(level + 1)).append(m_castType.
                                                              toString()).append("\n");
        buffer.append(CompilerTools.indent(level)).append(")");
    }

    public void toXQuery(PrintContext printContext, StringBuffer sb) throws XQueryException {            
	sb.append("cast as ");
	// printContext converts the type name to its printed form, giving text such as "cast as
	// T(operand)".
	String type = printContext.toXQuery(m_castType.name());
	sb.append(type);        
	sb.append('(');
	m_expr.toXQuery(printContext, sb);
	sb.append(')');
    }

    protected void toHashKey(StringBuffer buffer) {
        // The key is "Cast( ", the operand's key, a comma, the target type's text and ")", so
        // casts of equal operands to equal types share a key.
        buffer.append("Cast( ");
        m_expr.toHashKey(buffer);
        buffer.append(",");
        buffer.append(m_castType.toString());
        buffer.append(")");
    }

    public boolean exprEquals(Expression e, Substitution sub) {
        if (this == e) {
            return true;
        }
        if (! (e instanceof CastExpression)) {
            return false;
        }

        CastExpression c = (CastExpression)e;
        // Operands are compared under the given substitution, and the target types must also be
        // equal.
        return m_expr.exprEquals(c.m_expr, sub) &&
            m_castType.equals(c.m_castType);
    }


}
