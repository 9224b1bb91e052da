package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

/**
 * Convert a numeric sequence operator applied to expr into
 * for $v in expr return data($v) cast to the matching numeric type.
 */
public class RuleNormalizeSequences extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0002') {
            return fail(0);
        }
        FirstOrderExpression foExpr = (FirstOrderExpression)candidate;
        
        XQueryType castType = getCastType(foExpr.getOperator());
        if (castType == null) {
            return fail(1);
        } else {
            ForLetVariable variable =
                new ForLetVariable(
                    foExpr.getContext(),
                    (Expression)foExpr.getArguments().get(0),
                    (char)0);
            List args = new ArrayList();
            args.add(variable);
            Expression ret =
                new CastExpression(
                    candidate.getContext(),
                    FirstOrderExpression.createNewFunctionCall(
                        candidate.getContext(), CompilerConstants.DATA, args),
                    castType);
            List clauses = new ArrayList();
            clauses.add(
                new GeneralFLWGDORExpression.ForClause(variable, null));
            GeneralFLWGDORExpression flwgdor =
                new GeneralFLWGDORExpression(
                    candidate.getContext(),
                    clauses,
                    ret);
            flwgdor.setSourceLocation(candidate.getSourceLocation());
            return pass(0, flwgdor);
        }
    }

    private XQueryType getCastType(Operator operator) {
        if (operator == CompilerConstants.INTEGER_SEQUENCE) {
            return XQueryType.INTEGER;
        } else if (operator == CompilerConstants.DOUBLE_SEQUENCE) {
            return XQueryType.DOUBLE;
        } else if (operator == CompilerConstants.FLOAT_SEQUENCE) {
            return XQueryType.FLOAT;
        } else if (operator == CompilerConstants.DECIMAL_SEQUENCE) {
            return XQueryType.DECIMAL;
        } else {
            return null;
        }
    }
}
