package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/**
 * This rule is not to rewrite ASTs, but rather to fix incorrect
 * context information in ASTs.
 * When rules move subtrees around, their context's are not properly updated
 * Go down the tree and make all children have the parents' context
 */
public class RuleFixGlobalContext extends AbstractRuleImpl {

    /**
     * Only direct children are updated here; a grandchild gets its parent's context only when this
     * rule is applied to that parent in turn.
     */
    public Expression rewritePre(OptimizerData od, Expression e) {
        // Read once, so every child receives the same Context instance.
        Context parentContext = e.getContext();

        for (Iterator childIter = e.getChildren().iterator(); childIter.hasNext();) {
            Expression child = (Expression) childIter.next();
            child.setContext(parentContext);
        }
        return pass(0, null);
    }
}
