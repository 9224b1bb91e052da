package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

/**
 * If the input to the BooleanEffectiveValue expression is already
 * a Boolean.Ques, then the BooleanEffectiveValue expression can
 * be removed. In fact, any BooleanEffectiveValue expression
 * in the tree that has a Boolean.Ques input can be replaced with
 * the input, and this rule traverses the tree looking for all such
 * expressions.
 */
public class RuleMinimizeBooleanEffectiveValue extends AbstractRuleImpl {

 /**
  * If the input to the BooleanEffectiveValue expression is already
  * a Boolean.Ques, then the BooleanEffectiveValue expression can
  * be removed. In fact, any BooleanEffectiveValue expression
  * in the tree that has a Boolean.Ques input can be replaced with
  * the input, and this rule traverses the tree looking for all such
  * expressions.
  *
  * @param data An opaque interface to state shared by rewrite rules.
  * @param candidate The expression to be rewritten.
  * @return success if the rewrite happened and failure otherwise.
  */
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    // '\u0002' is the first order expression kind
    if (candidate.getExpressionKind() != '\u0002') {
      return fail(0);
    }

    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;
    if (foExpr.getOperator() == CompilerConstants.BOOLEFFVALUE) {
      Expression inputExpr = (Expression)foExpr.getArguments().get(0);
      boolean[] success = new boolean[1];
      Expression newInputExpr =
        removeBooleanEffectiveValues(data, inputExpr, success);
      if (success[0]) {
        // replace the old input expression with the new
        // and return.
        foExpr.replaceChild(inputExpr, newInputExpr);
        return pass(0, foExpr);
      }
    }
    else if (foExpr.getOperator() == CompilerConstants.AND ||
             foExpr.getOperator() == CompilerConstants.OR) {
      Iterator argIter = foExpr.getArguments().iterator();
      List newArgs = new ArrayList();
      while (argIter.hasNext()) {
        Expression boolExpr = (Expression)argIter.next();
        if (!isRemovableBooleanEffectiveValue(data, boolExpr)) {
          return fail(1);
        }
        newArgs.add(((FirstOrderExpression)boolExpr).getArguments().get(0));
      }
      foExpr.setArguments(newArgs);
      foExpr.resetType();

      List bevArgs = new ArrayList();
      bevArgs.add(foExpr);
      return pass(1, new FirstOrderExpression(candidate.getContext(),
                                              CompilerConstants.BOOLEFFVALUE,
                                              bevArgs));      
    }

    return fail(2);
  }

  private Expression removeBooleanEffectiveValues(OptimizerData data,
                                                  Expression expr,
                                                  boolean[] success) {
    if (expr.getExpressionKind() == '\u0002') {
      FirstOrderExpression foExpr = (FirstOrderExpression)expr;
      if (isRemovableBooleanEffectiveValue(data, foExpr)) {
        success[0] = true;
        return removeBooleanEffectiveValues(data, (Expression)foExpr.getArguments().get(0), success);
      }
      else if (foExpr.getOperator() == CompilerConstants.AND ||
               foExpr.getOperator() == CompilerConstants.OR) {
        Iterator i = foExpr.getChildren().iterator();
        while (i.hasNext()) {
          Expression child = (Expression)i.next();
          foExpr.replaceChild(child, removeBooleanEffectiveValues(data, child, success));
          foExpr.resetType();
        }
        return foExpr;
      }
    }

    return expr;
  }

  private boolean isRemovableBooleanEffectiveValue(OptimizerData data, Expression expr) {
    if (expr.getExpressionKind() == '\u0002') {
      FirstOrderExpression foExpr = (FirstOrderExpression)expr;
      if (foExpr.getOperator() == CompilerConstants.BOOLEFFVALUE) {
        Expression inputExpr = (Expression)foExpr.getArguments().get(0);
        if (data.getTypeChecker().returnType(inputExpr).
            isSubtypeOf(XQueryType.BOOLEAN_QUES)) {
          return true;
        }
      }
    }

    return false;
  }
}
