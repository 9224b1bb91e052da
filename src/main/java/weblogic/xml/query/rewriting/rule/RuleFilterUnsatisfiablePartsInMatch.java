package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

/**
 * AbstractRuleImpl to filter out static type information for a match
 * expression. If the static type is unsatisfiable, substitute empty seq
 */
public class RuleFilterUnsatisfiablePartsInMatch extends AbstractRuleImpl {

    public Expression rewritePre(OptimizerData od, Expression e) {
        if (e.getExpressionKind() != '\u0007') {
            return fail(0);
        }
        MatchExpression matchExpr = (MatchExpression) e;
        Expression innerExpr = matchExpr.getItem();

        List children = null;
        boolean insideConcatenate = true;
        if ((innerExpr.getExpressionKind() == '\u0002') &&
                (((FirstOrderExpression) innerExpr).getOperator() == CompilerConstants.CONCATENATE)) {
            children = ((FirstOrderExpression) innerExpr).getArguments();
        } else {
            children = new ArrayList();
            children.add(innerExpr);
            insideConcatenate = false;
        }
        List newChildren = new ArrayList();
        for (Iterator childIter = children.iterator(); childIter.hasNext();) {
            Expression child = (Expression) childIter.next();
            XQueryType childType = od.getTypeChecker().returnType(child).primeType();
            NodeTest nodeTest = null;
            if (childType.isElement()) {
                nodeTest = new NodeTest(NodeTypeTest.ELEMENT_TEST, childType.nameTest());
            } else if (childType.isAttribute()) {
                nodeTest = new NodeTest(NodeTypeTest.ATTRIBUTE_TEST, childType.nameTest());
            } else {
                if (XQueryType.EMPTY_SEQ.equals(childType)) {
                    continue;
                }
                return fail(1);
            }
            if (nodeTest.disjointFrom(matchExpr.getNodeTest())) {
                continue;
            }
            if (nodeTest.equals(matchExpr.getNodeTest())) {
                if (!CompilerTools.isAxis(child)) {
                    newChildren.add(child);
                } else {
                    return fail(2);
                }
            } else if ((nodeTest.getTypeTest().equals(matchExpr.getNodeTest().getTypeTest()) ||
                    (matchExpr.getNodeTest().getTypeTest() == NodeTypeTest.NODE_TEST)) &&
                    ((matchExpr.getNodeTest().getNameTest() == null) ||
                            ((nodeTest.getNameTest() != null) &&
                            nodeTest.getNameTest().isSubnameOf(matchExpr.getNodeTest().getNameTest())))) {
                if (!CompilerTools.isAxis(child)) {
                    newChildren.add(child);
                } else {
                    return fail(3);
                }
            } else {
                if (insideConcatenate) {
                    Expression match = new MatchExpression(innerExpr.getContext(), child, matchExpr.getNodeTest());
                    match.setSourceLocation(e.getSourceLocation());
                    newChildren.add(match);
                } else {
                    return fail(4);
                }
            }
        }
        if (newChildren.isEmpty()) {
            Expression emptySeq = FirstOrderExpression.createNewFunctionCall(e.getContext(),
                    CompilerConstants.CONCATENATE,
                    new ArrayList());
            emptySeq.setSourceLocation(e.getSourceLocation());
            return pass(0, emptySeq);
        } else if (newChildren.size() == 1) {
            return pass(1, (Expression) newChildren.get(0));
        } else {
            Expression concat = FirstOrderExpression.createNewFunctionCall(innerExpr.getContext(),
                    CompilerConstants.CONCATENATE,
                    newChildren);
            concat.setSourceLocation(e.getSourceLocation());
            return pass(2, concat);
        }

    }
}
