package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.exceptions.XQueryTypeWarning;
import weblogic.xml.query.runtime.typing.SeqTypeMatching;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A TypeMatchExpression matches the sequence returned by the child
 * expression to the expected type.
 */
public class TypeMatchExpression 
    extends Expression
{
    //
    // Private
    //

    private Expression m_expr;
    private final XQueryType m_expectedType;
    private boolean m_forceOptimisticTypeCheck;

    /**
     * Create a new TypeMatchExpression.
     * @param expr child expression
     * @param expectedType expected type
     */
    public TypeMatchExpression(Context ctx, Expression expr, XQueryType expectedType) {
        super(ctx, '\u0019');
        // Other methods dereference both values without checks, so nulls are rejected up front.
        if (expr == null || expectedType == null) {
            throw new IllegalArgumentException();
        }
        m_expr = expr;
        m_expectedType = expectedType;
    }

    /**
     * Return the XQueryType to which any return value of the received
     * expression is matched.
     */    
    public XQueryType getExpectedType() {
        return m_expectedType;
    }

    /** 
     * Returns the input child of this expression.
     */
    public Expression getChild() {
        return m_expr;
    }

    /** Returns a list containing the one child in this expression. */    
    public List getChildren() {
        // A new list is built on each call, so editing it does not replace the child.
        List children = new ArrayList(1);
        children.add(m_expr);
        return children;
    }

    /** 
     * Replaces the child expression with newExpr iff oldExpr is the
     * child.
     */    
    public void replaceChild(Expression oldExpr, Expression newExpr) {
        // If oldExpr is not the current child, the call does nothing and reports nothing.
        if (m_expr == oldExpr) {
            m_expr = newExpr;
        }
    }

    protected Expression copyImpl() {
        TypeMatchExpression newExpr = new TypeMatchExpression(
            m_ctx,
            m_expr.copy(),
            m_expectedType);
        
        // The flag must travel with the copy; otherwise the copy would be checked strictly and
        // could fail where this expression passed.
        newExpr.m_forceOptimisticTypeCheck = m_forceOptimisticTypeCheck;
        return newExpr;
    }

    protected Expression copyImpl(Substitution sub) {
        TypeMatchExpression newExpr = new TypeMatchExpression(
            m_ctx,
            m_expr.copy(sub),
            m_expectedType);
        newExpr.m_forceOptimisticTypeCheck = m_forceOptimisticTypeCheck;
        return newExpr;
    }

    public boolean returnsAncestors(TypeChecker typeChecker)
    {
        // A negative answer from the child is final here; only otherwise does the superclass
        // decide.
        if (!m_expr.returnsAncestors(typeChecker)) { // optimization
            return false;
        }
        return super.returnsAncestors(typeChecker);
    }
    
    public boolean returnsDuplicates(TypeChecker typeChecker)
    {
        if (!m_expr.returnsDuplicates(typeChecker)) { // optimization
            return false;
        }
        return super.returnsDuplicates(typeChecker);
    }
    
    public boolean returnsResultsInDocOrder(TypeChecker typeChecker)
    {
        // A positive answer from the child is final here; only otherwise does the superclass
        // decide.
        if (m_expr.returnsResultsInDocOrder(typeChecker)) { // optimization
            return true;
        }
        return super.returnsResultsInDocOrder(typeChecker);
    }
    
    /**
     * Unlike typeCheckNoCache, this never throws and always narrows to the intersection, whether
     * or not strict semantics are in place.
     */
    protected XQueryType returnTypeNoCache(boolean structural) {
        XQueryType inType = m_expr.returnType(structural);
        XQueryType resultType = inType.intersect(m_expectedType);
        // only the type which survives the type match is calculated here;
        // a NONE result is reported as a type error by typeCheckNoCache
        return resultType;
    }

    protected XQueryType typeCheckNoCache(
        boolean structural, boolean optimistic) throws XQueryException 
    {
        XQueryType inType = m_expr.typeCheck(structural, optimistic);
        XQueryType resultType;
        
        // optimistic checking: fail only if no part of the input type
        // can match the expected type
        if (m_forceOptimisticTypeCheck || optimistic) {
            // A child typed NONE is passed through unchanged, because intersecting it would also
            // give NONE and throw BAD_STATIC_TYPE here.
            if (inType.equals(XQueryType.NONE)) {
                resultType = inType;
            } else {
                resultType = inType.intersect(m_expectedType);
                if (resultType.equals(XQueryType.NONE)) {
                    throw XQueryTypeException.BAD_STATIC_TYPE.create(inType, getSourceLocation());
                }

                // The warning fires when the only overlap is the empty sequence but the child
                // could yield more, so the match can succeed only when the child returns nothing.
                if (resultType.equals(XQueryType.EMPTY_SEQ)
                    && !inType.equals(XQueryType.EMPTY_SEQ))
                {
                    XQueryTypeWarning.EMPTY_SEQ_IN_TYPE_MATCH.raise(
                        m_ctx.getWarningListener(),
                        new Object[] { m_expectedType.toString(), inType.toString() },
                        getSourceLocation());
                }
            }
        } else {
            // Strict mode demands that the whole inferred type fit, and the child's type is then
            // returned as is rather than narrowed.
            if (!inType.isSubtypeOf(m_expectedType)) {
                // inferred static type of the child expression is not
                // a subtype of the expected type and strict semantics
                // are in place. This is considered an error even if the
                // inferred static type is not guaranteed to be NONE
                throw XQueryTypeException.BAD_STATIC_TYPE.create(inType, getSourceLocation());
            } else {
                resultType = inType;
            }
        }

        return resultType;
    }

    /**
     * Forces compile-time type checking to behave optimistically, even
     * if strict semantics are in place.
     */
    public void forceOptimisticTypeCheck() {
        // Nothing clears this flag, and copies inherit it.
        m_forceOptimisticTypeCheck = true;
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visitTypeMatchExpression(this);
    }

    protected TokenIterator codeGenImpl(Context ctx) throws XQueryException {
        TokenIterator itemIterator = m_expr.codeGenCommonImpl(ctx);
        SeqTypeMatching result = new SeqTypeMatching(
            ctx, m_expectedType, itemIterator);
        result.setName(CompilerTools.newName(ctx, "TypeMatch"));
        result.setSourceLocation(getSourceLocation());
        return result;
    }

    protected void toString(StringBuffer buffer, int level) {
        buffer.append(CompilerTools.indent(level)).append("type-match(\n");
        m_expr.toString(buffer, level+1);
        buffer.append(",\n");
        buffer.append(CompilerTools.indent(level+1)).
            append(m_expectedType.toString()).append("\n");
        buffer.append(CompilerTools.indent(level)).append(")");
    }
}
