package weblogic.xml.query.rewriting.rule;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.FlowAnalysisWizard;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * This rule puts an annotation on the sources of subexpressions
 * that indicates if node ids are needed and what level of
 * node ids is needed ("thin" or "thick").
 */
public class RuleAnnotateExpressionWithNodeIdType extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        // recursive functions need node ids; thick ones if backward
        // navigation is possible
        if (candidate.getExpressionKind() == '\u0002') {
            FirstOrderExpression foExpr = (FirstOrderExpression) candidate;
            int idType = 0;
            if (foExpr.getOperator() instanceof UserDefinedFunction &&
                ((UserDefinedFunction) foExpr.getOperator()).isRecursive()) {
                if (CompilerTools.backwardNavigationPossible(((UserDefinedFunction) foExpr.getOperator()))) {
                    idType = 2;
                } else {
                    idType = 1;
                }
            } else if (foExpr.getOperator() instanceof BaseOperator) {
                idType = ((BaseOperator) foExpr.getOperator()).getIdType();
            }

            if (idType != 0) {
                // Annotation required
                // put that annotation on the sources of the immediate children
                Set sources = new HashSet();
                for (Iterator i = foExpr.getChildren().iterator();
                     i.hasNext(); ) {
                    sources.addAll(FlowAnalysisWizard.getSources(
                        (Expression) i.next(), data.getTypeChecker()));
                }
                for (Iterator i = sources.iterator(); i.hasNext(); ) {
                    Expression source = (Expression) i.next();
                    if (source instanceof ExternalVariable &&
                        ((ExternalVariable) source).hasNodeIds()) {
                        continue;
                    }
                    switch (idType) {
                        case 1:
                            // keep any annotation already present
                            if (source.getAnnotation("nodeids") == null) {
                                source.putAnnotation("nodeids", "thin");
                            }
                            break;
                        case 2:
                            // thick is stronger, prevails 
                            source.replaceAnnotation("nodeids", "thick");
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                }
                return pass(0, null);
            }
        }

        // if it feeds the output of the query and we're required
        // to generate node ids, its sources need thick node ids
        if (candidate.getAnnotation("query") != null &&
            candidate.getContext().getGenerateNodeIdsForResult() &&
            ((Boolean) candidate.getAnnotation("query"))) {
            Set sources = FlowAnalysisWizard.getSources(candidate,
                data.getTypeChecker());
            for (Iterator i = sources.iterator(); i.hasNext(); ) {
                Expression source = (Expression) i.next();
                source.replaceAnnotation("nodeids", "thick");
            }
            return pass(1, null);
        }

        return fail(0);
    }
}
