/*
 * Stores the normalization state in one annotation of the expression: TRUE means set, FALSE means
 * disabled, and no value means clear. set, clear and disable write the annotation, and isSet and
 * isClear read it.
 */
package weblogic.xml.query.compiler.normalizer;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.TreatExpression;

/**
 * The annotation that marks an expression for normalization.  An expression
 * is clear (never marked, or already normalized), set (marked, to be
 * normalized) or disabled (never to be normalized, such as the treat
 * expressions the compiler puts around global variables).
 */
public final class NormalizeAnnotation {

    private static final String KEY = "normalize";


    private NormalizeAnnotation() {
        // Empty
    }


    /**
     * Marks the expression to be normalized.
     */
    public static void set(Expression expr) {
        expr.replaceAnnotation(KEY, Boolean.TRUE);
    }


    /**
     * Removes the mark once the expression is normalized.
     */
    public static void clear(Expression expr) {
        expr.removeAnnotation(KEY);
    }


    /**
     * Keeps the expression from ever being marked for normalization.
     */
    public static void disable(TreatExpression expr) {
        // The parameter type limits disabling to treat expressions.
        expr.replaceAnnotation(KEY, Boolean.FALSE);
    }


    /**
     * @return true if the expression is marked to be normalized
     */
    public static boolean isSet(Expression expr) {
        // A disabled expression (FALSE) is neither set nor clear, because isSet needs TRUE and
        // isClear needs no value at all.
        return Boolean.TRUE.equals(expr.getAnnotation(KEY));
    }


    /**
     * @return true if the expression is neither marked nor disabled
     */
    public static boolean isClear(Expression expr) {
        return expr.getAnnotation(KEY) == null;
    }

}
