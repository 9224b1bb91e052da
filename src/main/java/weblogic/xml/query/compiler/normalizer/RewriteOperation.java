package weblogic.xml.query.compiler.normalizer;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConvertSimpleOperandExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.PromoteTypeExpression;
import weblogic.xml.query.compiler.TypeMatchExpression;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * An replacement/in-place rewriter for an expression-tree subset.
 */

abstract class RewriteOperation {

    static final int POSITION_LAST = Integer.MAX_VALUE;


    /**
     * Tries to perform an expression-tree rewrite operation on the given
     * source subtree.
     */
    abstract Expression execute(Expression expr, Object inputData,
        Object outputData) throws XQueryException;


    // ======================================================================
    // Rewrite operation templates
    // ======================================================================

    static RewriteOperation noopSuccess() {
        return new RewriteOperation() {
            public Expression execute(Expression expr, Object inputData,
                Object outputData) {
                // Never take input data
                // Never return output data

                // Return the (expression-tree) input unchanged
                return expr;
            }
        };
    }


    static RewriteOperation applyAll(final RewriteOperation[] rwops) {
        return applySequenceGeneric(rwops, false, false);
    }


    static RewriteOperation applyUntilFirstSuccess(final RewriteOperation[] rwops) {
        return applySequenceGeneric(rwops, true, false);
    }


    static RewriteOperation applyUntilFirstFailure(final RewriteOperation[] rwops) {
        return applySequenceGeneric(rwops, false, true);
    }


    private static RewriteOperation applySequenceGeneric(
        final RewriteOperation[] rwops,
        final boolean stopAfterFirstSuccess,
        final boolean stopAfterFirstFailure) {
        return new RewriteOperation() {
            public Expression execute(Expression expr, Object inputData,
                Object outputData) throws XQueryException {
                // Never take input data
                // Never return output data

                // Return null to indicate that no changes have been made
                // by any of the contained rewrite operations; returns the
                // rewritten expression otherwise
                boolean applied = false;
                for (int i=0; i < rwops.length; i++) {
                    Expression newExpr = rwops[i].execute(expr, null, null);
                    if (newExpr != null) {
                        expr = newExpr;
                        applied = true;

                        if (stopAfterFirstSuccess) {
                            break;
                        }
                    }
                    else if (stopAfterFirstFailure) {
                        break;
                    }
                }
                return applied ? expr : null;
            }
        };
    }


    static Expression atomize(Expression expr, XQuerySourceLocation newExprSrcLoc) {
        if (isAtomic(expr)) {
            return expr;
        }
        FirstOrderExpression resultExpr = new FirstOrderExpression(
            expr.getContext(), CompilerConstants.DATA,
            CompilerTools.newList(expr));
        resultExpr.setSourceLocation(newExprSrcLoc);
        return resultExpr;
    }


    private static boolean isAtomic(Expression expr) {
        switch (expr.getExpressionKind()) {
            case '\u0001': {
                return true;
            }
            case '\u0002': {
                FirstOrderExpression foExpr =
                    (FirstOrderExpression) expr;
                Operator op = foExpr.getOperator();
                if (op != null) {
                    return op == CompilerConstants.DATA;
                }
                else {
                    // Cannot yet resolve the function at this stage;
                    // match by (qualified) name only
                    return foExpr.getOperatorName().equals(
                        CompilerConstants.DATA.getName());
                }
            }
            default: {
                return false;
            }
        }
    }


    static Expression typeMatch(Expression expr, XQueryType expectedType,
        boolean checkIfRedundant, XQuerySourceLocation newExprSrcLoc) {
        boolean isRedundant = checkIfRedundant &&
            expectedType == XQueryType.ITEM_STAR;
        if (isRedundant) {
            return expr;
        }
        TypeMatchExpression resultExpr = new TypeMatchExpression(
            expr.getContext(), expr, expectedType);
        resultExpr.setSourceLocation(newExprSrcLoc);
        return resultExpr;
    }


    static Expression convertSimpleOperand(Expression expr, XQueryType targetType,
        XQuerySourceLocation newExprSrcLoc) {
        assert targetType.equals(targetType.primeType());
        if (CompilerTools.isNonAbstractTypedAtomicType(
            targetType)) {
            ConvertSimpleOperandExpression resultExpr = new ConvertSimpleOperandExpression(
                expr.getContext(), expr, targetType);
            resultExpr.setSourceLocation(newExprSrcLoc);
            return resultExpr;
        }
        else {
            return expr;
        }
    }


    static Expression promoteType(Expression expr, XQueryType targetType,
        XQuerySourceLocation newExprSrcLoc) {
        assert targetType.equals(targetType.primeType());
        if (CompilerTools.isNonAbstractTypedAtomicType(
            targetType)) {
            if (targetType.isSubtypeOf(CompilerConstants.PROMOTION_TARGETS)) {
                PromoteTypeExpression resultExpr = new PromoteTypeExpression(
                    expr.getContext(), expr, targetType);
                resultExpr.setSourceLocation(newExprSrcLoc);
                return resultExpr;
            }
        }

        return expr;
    }


    static Expression castSequence(Expression expr, XQueryType targetType,
        XQuerySourceLocation newExprSrcLoc) {
        Context ctx = expr.getContext();

        ForLetVariable var = new ForLetVariable(ctx, expr, '\0');
        var.setSourceLocation(newExprSrcLoc);

        CastExpression castExpr = new CastExpression(ctx, var, targetType);
        castExpr.setSourceLocation(newExprSrcLoc);

        GeneralFLWGDORExpression.ForClause forClause =
            new GeneralFLWGDORExpression.ForClause(var, null);

        GeneralFLWGDORExpression flwrExpr = new GeneralFLWGDORExpression(ctx,
            CompilerTools.newList(forClause), castExpr);
        flwrExpr.setSourceLocation(newExprSrcLoc);

        return flwrExpr;
    }


    static XQuerySourceLocation getSourceLocation(Expression inputExpr,
        Expression normalizedExpr) {
        return (inputExpr.getExpressionKind() == '\u000b') ?
            normalizedExpr.getSourceLocation() :
            inputExpr.getSourceLocation();
    }

}
