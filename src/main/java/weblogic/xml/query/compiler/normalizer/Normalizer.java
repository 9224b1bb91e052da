/*
 * Creates a new XQueryNormalizer for every call, so no normalizer state carries over from one
 * statement to the next. The class has no state of its own and cannot be instantiated.
 */
package weblogic.xml.query.compiler.normalizer;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.UserDefinedFunction;

/**
 * Static entry points to the XQueryNormalizer for the statements.
 */
public final class Normalizer {

    private Normalizer() {
        // Empty
    }


    /**
     * Normalizes a top-level query expression and returns the normalized
     * expression.  Errors are reported to the expression's context listener
     * by the normalization rules.
     */
    public static Expression normalizeExpression(Expression expr)
        throws XQueryException {
        XQueryNormalizer normalizer = new XQueryNormalizer();
        normalizer.normalizeExpression(expr);
        // The normalized expression is read from the normalizer only after normalizeExpression has
        // run, and any value that call returns is not used.
        return normalizer.getNormalizedExpression();
    }


    /**
     * Normalizes the body of a user-defined function; the result is stored
     * in the function (or the function is marked as having errors).
     */
    public static void normalizeUserDefinedFunction(UserDefinedFunction udf)
        throws XQueryException {
        new XQueryNormalizer().normalizeUserDefinedFunction(udf);
    }

}
