/*
 * Sanity-check rewrite rule requiring every direct child of the candidate expression to share the
 * candidate's Context object; otherwise it throws IllegalStateException showing both expressions.
 */
package weblogic.xml.query.rewriting.rule.sanitycheck;

import java.util.Iterator;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

public class RuleAssertUniqueContext extends AbstractRuleImpl {
  
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    Context parentContext = candidate.getContext();
    for(Iterator childIter = candidate.getChildren().iterator();
        childIter.hasNext();) {
      Expression child = (Expression) childIter.next();
      // The comparison is by reference, so an equal but distinct Context still throws, while a
      // candidate with no children always passes.
      if(child.getContext()!=parentContext) {
        throw new IllegalStateException("Parent and Child have different contexts "+
                                        "parent:\n" + candidate + " child:\n" + child );
      }
    }
    return pass(0,null);
  }
}
