/*
 * Debug rewrite rule that writes the optimizer's root expression to standard error when the
 * candidate is that same object, and fails for every other candidate.
 */
package weblogic.xml.query.rewriting.rule.debug;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RulePrintPlan extends AbstractRuleImpl {

  public Expression rewritePre(OptimizerData data, Expression candidate) {
    // print the whole plan once, when visiting the root expression
    if(data.getExpression()==candidate) {
      System.err.println(candidate.toString());
      return pass(0,null);
    }
    
    return fail(1);
    
    
  }
}
