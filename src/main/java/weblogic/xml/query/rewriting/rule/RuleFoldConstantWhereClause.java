package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * For Let where expressions constant when where clause is constant
 */
public class RuleFoldConstantWhereClause extends AbstractRuleImpl {

    public Expression rewritePre(OptimizerData od, Expression e) {

        if (e.getExpressionKind() != '\u0014') {
            return fail(0);
        }
        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression) e;
        List extraneousWhereClauses = new ArrayList();
        for (Iterator clauseIter = flwgdorExpr.getClauses().iterator(); clauseIter.hasNext();) {
            GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause) clauseIter.next();
            if (clause.getKind() == '\u0002') {
                GeneralFLWGDORExpression.WhereClause whereClause =
                        (GeneralFLWGDORExpression.WhereClause) clause;
                if (CompilerTools.isTrue(whereClause.getExpression())) {
                    extraneousWhereClauses.add(whereClause);
                } else if (CompilerTools.isFalse(whereClause.getExpression())) {
                    Expression emptySeq =
                            FirstOrderExpression.createNewFunctionCall(flwgdorExpr.getContext(),
                                    CompilerConstants.CONCATENATE, new ArrayList());
                    emptySeq.setSourceLocation(e.getSourceLocation());
                    return pass(0, emptySeq);
                }
            }
        }
        if (!extraneousWhereClauses.isEmpty()) {
            flwgdorExpr.getClauses().removeAll(extraneousWhereClauses);
            return pass(1, flwgdorExpr);
        }
        return fail(1);
    }
}
