/*
 * Converts every atomic value produced by one operand expression into a value of a fixed atomic
 * target type. At compile time the operand's static type is rewritten by a
 * ConvertUntypedAtomicTypeVisitor built on that target, and the result is rebuilt into an
 * XQueryType through the context's type manager. At run time the operand's iterator is wrapped in
 * a ConvertSimpleOperand iterator. Ordering, duplicate and ancestor properties are taken from the
 * operand first, and from the superclass otherwise.
 */
package weblogic.xml.query.compiler;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.typing.ConvertSimpleOperand;
import weblogic.xml.query.types.ConvertUntypedAtomicTypeVisitor;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeNode;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Result is atomic value. Each atomic value in the operand is converted
 * into a value with the target type.
 *
 */
public class ConvertSimpleOperandExpression extends Expression
{
    private Expression   m_expr;
    private final XQueryType     m_targetType;

    public ConvertSimpleOperandExpression (Context ctx, Expression expr, XQueryType targetType)
    {
        super (ctx, '\u0017');
        // A non-atomic target is rejected, and so are null arguments; the exception message is the
        // target type's string form, or "null" when it is missing.
        if (expr == null || targetType == null || !targetType.isAtomic()
            ) {
            throw new IllegalArgumentException(String.valueOf(targetType));
        }

        m_expr = expr;
        m_targetType = targetType;
    }

    /**
     * Returns the expression's target Type.
     */
    public XQueryType getTargetType() {
        return m_targetType;
    }

    public Expression
    getChild() { return m_expr; }

    public List getChildren()
    {
        // Sized for the single operand; callers get a new list and cannot change the child through
        // it.
        List children = new ArrayList(1);
        children.add(m_expr);
        return children;
    }

    /**
     *  This is for optimizer use.  You had better know what you are doing
     */
    public void replaceChild (Expression oldExpr, Expression newExpr)
    {
        // Identity match only: a newExpr replaces the operand solely when oldExpr is the very
        // object held, and the new child is not null-checked here.
        if (m_expr == oldExpr) {
            m_expr = newExpr;
        }
    }

    protected Expression copyImpl()
    {
        // The operand is copied deeply while the immutable target type is shared.
        return 
            new ConvertSimpleOperandExpression 
            (m_ctx, m_expr.copy(), m_targetType);
    }

    protected Expression copyImpl(Substitution sub)
    {
        return new ConvertSimpleOperandExpression(m_ctx, m_expr.copy(sub), 
                                                  m_targetType);
    }

    public boolean returnsAncestors (TypeChecker typeChecker)
    {
        // A false answer from the operand is final; only when the operand may return ancestors is
        // the superclass consulted.
        if (!m_expr.returnsAncestors (typeChecker)) {
            return false;
        }
        return super.returnsAncestors (typeChecker);
    }

    public boolean returnsDuplicates(TypeChecker typeChecker)
    {
        if (!m_expr.returnsDuplicates(typeChecker)) {
            return false;
        }
        return super.returnsDuplicates(typeChecker);
    }

    public boolean returnsResultsInDocOrder(TypeChecker typeChecker)
    {
        // A true answer from the operand is final, whereas for duplicates and ancestors the false
        // answer is the one kept.
        if (m_expr.returnsResultsInDocOrder(typeChecker)) {
            return true;
        }
        return super.returnsResultsInDocOrder(typeChecker);
    }

    protected XQueryType returnTypeNoCache (boolean structural)
    {        
        // Uses the operand's cached return type, whereas typeCheckNoCache type-checks the operand,
        // which may raise an XQueryException.
        XQueryType t = m_expr.returnType(structural);
        XQueryTypeNode n = 
            t.visit(new ConvertUntypedAtomicTypeVisitor(m_targetType));
        return XQueryType.of(n,m_ctx.getTypeManager());
    }

    protected XQueryType typeCheckNoCache (boolean structural,
                                           boolean optimistic)
        throws XQueryException
    {
        XQueryType t = m_expr.typeCheck(structural, optimistic);
        XQueryTypeNode n = 
            t.visit(new ConvertUntypedAtomicTypeVisitor(m_targetType));
        return XQueryType.of(n,m_ctx.getTypeManager());
    }

    protected TokenIterator codeGenImpl(Context ctx) throws XQueryException
    {
        // The operand's iterator is generated first and passed into the conversion iterator, which
        // pulls its values from it.
        TokenIterator itemIterator =m_expr.codeGenCommonImpl(ctx);

        ConvertSimpleOperand result =
            new ConvertSimpleOperand(ctx,  itemIterator, m_targetType);
        result.setName(CompilerTools.newName(ctx, "ConvertSimpleOperand"));
        result.setSourceLocation(this.getSourceLocation());
        return result;
    }

    public void accept (ExpressionVisitor visitor)
    {
        visitor.visitConvertSimpleOperandExpression(this);
    }

    protected void toString (StringBuffer buffer, int level)
    {
        // Prints the operand one level deeper, followed by the target type on its own line.
        buffer.append (CompilerTools.indent(level)).
            append ("convert-simple-operand(\n");
        m_expr.toString (buffer, level+1);
        buffer.append (",\n");
        buffer.append (CompilerTools.indent(level+1)).
            append(m_targetType.toString()).append("\n");
        buffer.append (CompilerTools.indent(level)).append(")");
    }
}
