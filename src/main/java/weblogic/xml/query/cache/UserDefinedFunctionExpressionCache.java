package weblogic.xml.query.cache;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.tokens.QNameToken;

/**
 * Keeps the (optimized) bodies of user-defined functions, by name and
 * arity, so that inlining does not optimize them again.
 */
public interface UserDefinedFunctionExpressionCache
{
    /**
     * Remembers the body of the function with the given name and arity.
     */
    public void putExpression(QNameToken functionName, int arity, Expression functionBody);

    /**
     * Returns the remembered body of the function, or null.
     */
    public Expression getExpression(QNameToken functionName, int arity);
}
