package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.filters.FilterProvider;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleApplyFilters
    extends AbstractRuleImpl
{
    public Expression rewritePre(OptimizerData data, Expression candidate)
    {
        if (candidate.getExpressionKind() != '\u0002') {
            return fail(0);
        }

        FirstOrderExpression foExpr = (FirstOrderExpression) candidate;
        Operator operator = foExpr.getOperator();
        OperatorAnnotation annot = operator.getAnnotation();
        if (annot != null &&
                !Boolean.TRUE.equals(foExpr.getAnnotation("filter_inserted"))) {

            foExpr.replaceAnnotation("filter_inserted",
                                     Boolean.TRUE);
            FilterProvider filterProvider =
                foExpr.getContext().getFilterProvider();
            if (filterProvider != null) {
                Operator filterOp =
                    filterProvider.getAccessControlFilter(operator, foExpr.getContext());
                if (filterOp == null) {
                    return fail(1);
                }

                UserDefinedFunction function = (UserDefinedFunction)filterOp;
                Expression body = function.getNormalizedBody();
                Substitution substitution = new Substitution();
                substitution.putPair(
                    (Variable)function.getParameters().get(0), foExpr);

                Expression result = body.copy(substitution);


                // context handles get copied around while materializing
                // the result and are not transitively preserved, so
                // replace all the contexts in the result
                CompilerTools.replaceContext(result, candidate.getContext());

                return pass(0, result);
            }
        }
        return fail(1);
    }
}
