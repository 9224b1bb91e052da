/*
 * Type-matches a treat expression's input against its declared treat type and stores the result
 * back as the item. The same node is returned.
 */
package weblogic.xml.query.compiler.normalizer;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.TreatExpression;
import weblogic.xml.query.compiler.TypeMatchExpression;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.types.XQueryType;

final class NormalizeTreatExpr extends RewriteOperation {

    Expression execute(Expression expr, Object arg1, Object arg2) {
        TreatExpression treatExpr = (TreatExpression) expr;
        Expression inputExpr = treatExpr.getItem();
        XQueryType treatType = treatExpr.getTreatType();
        XQuerySourceLocation newExprSrcLoc = getSourceLocation(inputExpr,
                                                               treatExpr);
        // The flag is true here, as for let variables, while the cast and sort rewrites pass
        // false. typeMatch can return a node of another kind, so the kind check guards the cast.
        Expression newInputExpr =
          RewriteOperation.typeMatch(inputExpr, treatType, true, newExprSrcLoc);
        // a resulting type match expression is switched to optimistic checking
        if (newInputExpr.getExpressionKind() == '\u0019') {
            ((TypeMatchExpression) newInputExpr).forceOptimisticTypeCheck();
        }
        treatExpr.setItem(newInputExpr);
        return treatExpr;
    }
}
