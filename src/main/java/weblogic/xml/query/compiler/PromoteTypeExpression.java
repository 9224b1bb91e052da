/*
 * Wraps one child expression so that its result is promoted to an atomic target type. The
 * constructor rejects a bad child or target up front. Static typing runs the child's type through
 * a PromoteTypeVisitor and rebuilds an XQueryType from the promoted node. Code generation wraps
 * the child's token iterator in a PromoteSequence that does the promotion at run time. The
 * ordering and duplicate queries mostly defer to the child first, so wrapping never claims more
 * than the child allows.
 */
package weblogic.xml.query.compiler;

import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.runtime.typing.PromoteSequence;
import weblogic.xml.query.types.PromoteTypeVisitor;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeNode;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class represents an expression whose result is
 * promoted to a given atomic type.
 */
public class PromoteTypeExpression extends Expression
{
    // Contains the child expression.
    // This should never be <code>null</code>.
    private Expression m_expr;

    // The type to which the above expression is promoted.
    // It must be atomic.
    private final XQueryType m_targetType;

    /**
     * Creates an expression that promotes unknown data to a particular type.
     */
    public PromoteTypeExpression(Context ctx,
				 Expression expr,
				 XQueryType targetType)
    {
	super(ctx,'\u0018');

	// A null child, a null target or a non-atomic target throws IllegalArgumentException, so both
	// copy methods also fail fast on such input.
	if (expr != null && targetType != null && targetType.isAtomic())
	{
	    m_expr = expr;
	    m_targetType = targetType;
	}
	else throw new IllegalArgumentException();
    }

    /**
     * Returns the type to which the expression is to be promoted.
     */
    public XQueryType getTargetType()
    {
	return m_targetType;
    }

    /**
     * Returns the single input expression in a <code>List</code>
     */
    public List getChildren()
    {
	return CompilerTools.newList(m_expr);
    }

    /**
     * Returns the single input expression.
     */
    public Expression getChild()
    {
	return m_expr;
    }

    /**
     * Matching is by reference identity, so an equal but distinct expression leaves the child
     * unchanged.
     */
    public void replaceChild(Expression oldExpr,
			     Expression newExpr)
    {
        if (m_expr == oldExpr)
            m_expr = newExpr;
    }

    /**
     * Makes a <code>promote</code> clone of this expression.
     */
    protected Expression copyImpl()
    {
	// The child is deep-copied, while the final target type is passed on as the same reference.
	return new PromoteTypeExpression(m_ctx,
					 m_expr.copy(),
					 m_targetType);
    }

    /**
     * Copies PromoteTypeExpression, using substitution.
     */
    protected Expression copyImpl(Substitution sub)
    {
	return new PromoteTypeExpression(m_ctx,
					 m_expr.copy(sub),
					 m_targetType);
    }

    /**
     * Returns false as soon as the child cannot return ancestors; only when the child can does the
     * superclass answer decide.
     */
    public boolean returnsAncestors(TypeChecker typeChecker)
    {
	if (!m_expr.returnsAncestors(typeChecker))
	    return false;
	return super.returnsAncestors(typeChecker);
    }

    public boolean returnsDuplicates(TypeChecker typeChecker)
    {
	if (!m_expr.returnsDuplicates(typeChecker))
	    return false;
	return super.returnsDuplicates(typeChecker);
    }

    /**
     * Unlike the two checks above, a true answer from the child is enough here; otherwise the
     * superclass decides.
     */
    public boolean returnsResultsInDocOrder(TypeChecker typeChecker)
    {
	if (m_expr.returnsResultsInDocOrder(typeChecker))
	    return true;
	return super.returnsResultsInDocOrder(typeChecker);
    }

    /**
     * The visitor is built with its optimistic flag set to true, and failure is an
     * IllegalArgumentException rather than a static type error. This assumes typeCheckNoCache has
     * already accepted the promotion.
     */
    protected XQueryType returnTypeNoCache(boolean structural)
    {
	XQueryType type = m_expr.returnType(structural);
	PromoteTypeVisitor promoteVisitor
	    = new PromoteTypeVisitor(m_targetType, true);
	XQueryTypeNode promotedNode = type.visit(promoteVisitor);
	// isPromotable is only meaningful after the visit, so these two steps must stay in this order.
	if (!promoteVisitor.isPromotable()) {
	    throw new IllegalArgumentException(
		"Unexpected unpromotable type from " + type
		+ " to " + m_targetType);
	}
	return XQueryType.of(promotedNode,
			     m_ctx.getTypeManager());
    }

    protected XQueryType typeCheckNoCache(boolean structural,
					  boolean optimistic)
	throws XQueryException
    {
	XQueryType type = m_expr.typeCheck(structural, optimistic);
	// Here the caller's optimistic flag is passed through, so a strict check can reject a type
	// that the optimistic pass would accept.
	PromoteTypeVisitor promoteVisitor
	    = new PromoteTypeVisitor(m_targetType, optimistic);
	XQueryTypeNode promotedNode = type.visit(promoteVisitor);
	// Reports the child's static type, not the target, at this expression's source location.
	if (!promoteVisitor.isPromotable())
	    throw XQueryTypeException.BAD_STATIC_TYPE.create(
		type, getSourceLocation());

	return XQueryType.of(promotedNode,
			     m_ctx.getTypeManager());
    }

    protected TokenIterator codeGenImpl(Context ctx)
	throws XQueryException
    {
	TokenIterator itemIterator = m_expr.codeGenCommonImpl(ctx);
	PromoteSequence result
	    = new PromoteSequence(ctx, itemIterator, m_targetType);
        result.setName(CompilerTools.newName(ctx,"PromoteSequence"));
	result.setSourceLocation(getSourceLocation());
	return result;
    }

    public void accept(ExpressionVisitor visitor)
    {
	visitor.visitPromoteTypeExpression(this);
    }

    protected void toString(StringBuffer buffer, int level)
    {
	// Output is "promote(", the child one level deeper, a comma, the target type on its own line
	// one level deeper, then ")" at this level.
	buffer.append(CompilerTools.indent(level)).append("promote(\n");
	m_expr.toString(buffer,level+1);
	buffer.append(",\n");
	buffer.append(CompilerTools.indent(level + 1))
	      .append(m_targetType.toString())
	      .append("\n");
	buffer.append(CompilerTools.indent(level)).append(")");
    }
}
