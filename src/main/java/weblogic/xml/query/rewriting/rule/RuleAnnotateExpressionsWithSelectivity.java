package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 *  A rule that replaces selectivity and cardinality hint calls by their input,
 *  annotating the input subtree when the hint value is constant
 */
public class RuleAnnotateExpressionsWithSelectivity
    extends AbstractRuleImpl
{
    public RuleAnnotateExpressionsWithSelectivity() {
    }

    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if(candidate.getExpressionKind() == '\u0002') {
            FirstOrderExpression foExpr = (FirstOrderExpression)candidate;
            if(foExpr.getOperator() == CompilerConstants.SET_SELECTIVITY) {
                List args = foExpr.getArguments();
                Expression input = (Expression)args.get(0);
                Expression sel = (Expression)args.get(1);
                if(sel.getExpressionKind() == '\u0001') {
                    //we have a selectivity, annotate the input and return the input
                    CompilerTools.annotateSubtree(input, "selectivity",
                        ((ConstantExpression)sel).getValue());
                    return pass(0, input);
                }
                else {
                    //selectivity was not constant, return the input anyway
                    return pass(1, input);
                }
            }
            else if(foExpr.getOperator() == CompilerConstants.SET_CARDINALITY) {
                List args = foExpr.getArguments();
                Expression input = (Expression)args.get(0);
                Expression card = (Expression)args.get(1);
                if(card.getExpressionKind() == '\u0001') {
                    //we have a cardinality, annotate the input and return the input
                    CompilerTools.annotateSubtree(input, "cardinality", 
                        ((ConstantExpression)card).getValue());
                    return pass(2, input);
                }
                else {
                    //cardinality was not constant, return the input anyway
                    return pass(3, input);
                }
            }
        }
        return fail(0);
    }
 }
