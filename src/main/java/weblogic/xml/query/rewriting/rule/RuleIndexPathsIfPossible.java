package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryTypeNode;

public class RuleIndexPathsIfPossible extends AbstractRuleImpl {
  //-----------------------------------------------------------------------------
  //  Rewrite rule
  public Expression rewritePre(OptimizerData data, Expression candidate)
  {
    if (candidate.getExpressionKind() != '\u0007') {
      return fail(3);
    }

    MatchExpression   matchExpr = (MatchExpression)candidate;
    matchExpr.getItem();
    NodeTest          nodeTest = matchExpr.getNodeTest();

    //  See if this fails to toggle a case where we know we can't index
    if ( (nodeTest.getNameTest()).getKind() == 1  ||
         (nodeTest.getNameTest()).getKind() == 2 ||
         (nodeTest.getNameTest()).getKind() == 3 ) {

      return fail(0);
    }

    return fail(3);
  }

  private static final class TypeTreePathVisitor extends XQueryTypeNode.Visitor {
    //  --------------------------------------------------------------------------
    //  Visitation
    public XQueryTypeNode visit(XQueryTypeNode node, int depth) {
      return node;
    }
    //  --------------------------------------------------------------------------
  }

}
