/*
 * Resets the cached type of each candidate expression it visits in pre-order, then passes with
 * outcome 0 and a null expression instead of a rewritten one.
 */
package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleClearTypeCache extends AbstractRuleImpl  {

	public Expression rewritePre(OptimizerData optimizerData, 
								 Expression candidate)
	{
		candidate.resetType();
        return pass(0, null);
    }
}
