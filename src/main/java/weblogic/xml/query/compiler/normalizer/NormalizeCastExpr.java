package weblogic.xml.query.compiler.normalizer;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.types.XQueryType;

/**
 * This class is used to normalize CastExpression nodes. Normalization of a
 * cast expression <code>expr cast as t</code> where <code>t</code> is an atomic
 * type involves the following steps:
 * <ol>
 *   <li>Atomize the expression <code>expr</code> to obtain the expression
 *       <code>outExpr</code></li>
 *   <li>Replace <code>expr</code> with
 *       <code>typematch(outExpr, xs:anyAtomicType)</code> or
 *       <code>typematch(outExpr, xs:anyAtomicType?)</code>, depending on the
 *       quantifier of <code>t</code></li>
 * </ol>
 */
final class NormalizeCastExpr extends RewriteOperation {

    /**
     * Rewrites the cast input in place and always returns the same cast node, never null.
     */
    Expression execute(Expression expr, Object arg1, Object arg2) {
        CastExpression castExpr = (CastExpression) expr;
        XQueryType castType = castExpr.getCastType();
        XQueryType type;
        // Only quantifiers 1 and 2 are accepted; the first maps to xs:anyAtomicType and the second
        // to its optional form. Any other quantifier fails here.
        switch (castType.quantifier()) {
          case 1:
            type = XQueryType.ANYATOMICTYPE;
            break;
          case 2:
            type = XQueryType.ANYATOMICTYPE_QUES;
            break;
          default:
            throw new IllegalArgumentException(
              "Invalid target type quantifier: " + castExpr
            );
        }
        Expression inputExpr = castExpr.getItem();
        XQuerySourceLocation newExprSrcLoc = getSourceLocation(inputExpr,
                                                               castExpr);
        // Atomizing first means the type match below checks atomic values rather than nodes.
        inputExpr = atomize(inputExpr, newExprSrcLoc);
        inputExpr = typeMatch(inputExpr, type, false, newExprSrcLoc);
        castExpr.setItem(inputExpr);
        return castExpr;
    }
}
