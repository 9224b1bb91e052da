package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryTypeElementNode;
import weblogic.xml.query.types.XQueryTypeElementOrAttributeNode;
import weblogic.xml.query.types.XQueryTypeNode;

/**
 * A nondeterministic Match can be rewritten into a sequence of determinstic matches if possible.
 *
 * <pre>
 * match(descendants(XS),match-elt('a','xs:int'))
 *
 * ===>
 *
 * match(children(A2),match-elt('B','xs:int'))
 * </pre>
 */
public class RuleRewriteNondeterministicPathsIfPossible
  extends AbstractRuleImpl
{

  public Expression rewritePre(OptimizerData data,
                               Expression expr)
  {
    if (expr.getExpressionKind() != '\u0007') {
      return fail(3);
    }

    MatchExpression matchExpr = (MatchExpression) expr;

    Expression innerExpr =
      ((MatchExpression) expr).getItem();

    NodeTest nodeTest = matchExpr.getNodeTest();


    // If we have a wildcard in *any* part we do not want to do this sort of
    // system as the * can be spawned catastrophically during type testing
    //
    if ((nodeTest.getNameTest()).getKind() == 1
     || (nodeTest.getNameTest()).getKind() == 2
     || (nodeTest.getNameTest()).getKind() == 3)
      return fail(0);

    if (innerExpr.getExpressionKind() != '\u0002') {
      return fail(3);
    }

    FirstOrderExpression foExpr = (FirstOrderExpression) innerExpr;

    Operator axisOp = foExpr.getOperator();
    if (axisOp == CompilerConstants.DESCENDANT_OR_SELF
        || axisOp == CompilerConstants.DESCENDANT) {

      Expression rootExpr = (Expression) foExpr.getArguments().get(0);

      TypeTreePathVisitor visitor = new TypeTreePathVisitor(nodeTest);
      data.getTypeChecker().returnType(rootExpr).visit(visitor);

      List paths = visitor.getLists();

      if (paths.size() != 1) {
        // All paths must be the same
        //
        return fail(2);
      }

      List path = (List) paths.get(0);
      for(Iterator iter = path.iterator(); iter.hasNext(); ) {
        NodeTest thisTest = (NodeTest) iter.next();

        axisOp = (thisTest.getTypeTest() == NodeTypeTest.ELEMENT_TEST) ?
          CompilerConstants.CHILDREN : CompilerConstants.ATTRIBUTES;

        List args = new ArrayList();
        args.add(rootExpr);
        rootExpr = new MatchExpression(
          expr.getContext()
          ,FirstOrderExpression.createNewFunctionCall(expr.getContext()
                                         ,axisOp
                                         ,args)
          ,thisTest
        );

      }

      return pass(0,rootExpr);
    }

    return fail(1);
  }

  /**
   * Determines what paths match the required kind -- if multiple paths match
   * then we refuse to rewrite it
   */
  private final static class TypeTreePathVisitor extends XQueryTypeNode.Visitor {

    private NameTest m_nameTest;
    private int      m_nodeTypeKind;

    private List m_currList = new ArrayList();
    private List m_listOfLists;
    private int m_depth = 0;

    TypeTreePathVisitor(NodeTest nodeTest) {
      super(true);
      m_listOfLists = new ArrayList();

      m_nameTest     = nodeTest.getNameTest();
      m_nodeTypeKind = nodeTest.getTypeTest().getKind();
    }

    List getLists() {
      return m_listOfLists;
    }

    public XQueryTypeNode visit(XQueryTypeNode typeNode, int depth) {


      if (typeNode instanceof XQueryTypeElementOrAttributeNode) {
        while (depth < m_depth && m_currList.size() > 0)
        {
          m_currList.remove(m_currList.size() - 1);
          --m_depth;
        }

        m_depth = depth;

        m_currList
          .add(
             new NodeTest(
               (typeNode instanceof XQueryTypeElementNode) ?
                 NodeTypeTest.ELEMENT_TEST : NodeTypeTest.ATTRIBUTE_TEST,
               typeNode.nameTest()
               ));

        if (((typeNode instanceof XQueryTypeElementNode) ? 1 : 2)
          ==
          m_nodeTypeKind
          && typeNode.nameTest().equals(m_nameTest)) {
          m_listOfLists.add(new ArrayList(m_currList));
        }

      }

      return typeNode;
    }

  }
}
