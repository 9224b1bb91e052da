package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.tools.ExpressionTreeToPlanViewerXMLTranslator;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/**
 * A rule that evaluates the invocations of the get-plan operator
 * and creates constants in XML plan format.
 */
public class RuleEvaluateGetPlan extends AbstractRuleImpl {
  
  public RuleEvaluateGetPlan() {
  }

  
  public Expression rewritePre(OptimizerData data, Expression candidate) throws XQueryException {
    if(candidate.getExpressionKind() != '\u0002') {
      return fail(0);
    }
    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;
    if(foExpr.getOperator() != CompilerConstants.GET_PLAN) {
      return fail(1);
    }

    // get plan argument, translate to plan XML
    Expression inputExpr = (Expression)foExpr.getArguments().get(0); 
    ExpressionTreeToPlanViewerXMLTranslator planWriter = new ExpressionTreeToPlanViewerXMLTranslator();
    inputExpr.accept(planWriter);
    String plan = planWriter.getXML();

    // construct constant
    Context ctx = foExpr.getContext();
    ConstantExpression re = new ConstantExpression(ctx, ctx.getTokenFactory().createString(plan));
    re.setSourceLocation(candidate.getSourceLocation());
    return pass(0, re);
  }
}
