/*
 * Rewrites each sorting expression of a sort node in place, in list order. Each one is atomized,
 * type-matched against an optional atomic type and then converted to string, and the result is
 * stored back at its index. An empty list leaves the node as it was, and the node itself is
 * returned.
 */
package weblogic.xml.query.compiler.normalizer;

import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.SortExpression;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.types.XQueryType;

/**
 * This class is used to normalize SortExpression nodes. Normalization involves
 * replacing the sorting expression(s) <code>E</code> with the rewriting
 * <code>convert_operand(typematch(atomize(E), xs:anyAtomicType?),
 * xsi:string)</code>
 */
final class NormalizeSortByExpr extends RewriteOperation {

    Expression execute(Expression expr, Object arg1, Object arg2) {
        SortExpression sortExpr = (SortExpression) expr;
        List exprs = sortExpr.getSortingFunctions();
        // The size is read once, so the loop relies on setSortingFunction replacing an entry
        // rather than adding or removing one.
        for (int i = 0, ln = exprs.size(); i < ln; i++) {
            Expression sortingExpr = (Expression) exprs.get(i);
            XQuerySourceLocation newExprSrcLoc = getSourceLocation(sortingExpr,
                                                                   sortExpr);
            sortingExpr = atomize(sortingExpr, newExprSrcLoc);
            // Here the type match comes before the string conversion, while the FLWGDOR order-by
            // rewrite converts first.
            sortingExpr = typeMatch(
              sortingExpr, XQueryType.ANYATOMICTYPE_QUES, false, newExprSrcLoc
            );
            sortingExpr = convertSimpleOperand(sortingExpr,
                                               XQueryType.STRING,
                                               newExprSrcLoc);
            sortExpr.setSortingFunction(i, sortingExpr);
        }
        return sortExpr;
    }
}
