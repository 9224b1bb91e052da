package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ComplexConstantExpression;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A rule that evaluates constant expressions if possible. 
 */
public class RuleEvaluateConstantExpressions extends AbstractRuleImpl {
  /**
   * Creates a new constant expression evaluating rule.
   */
  public RuleEvaluateConstantExpressions() {
  }


  /**
   * @see weblogic.xml.query.rewriting.framework.AbstractRuleImpl#rewritePre
   */
  public Expression rewritePre(OptimizerData data, Expression candidate) throws XQueryException {
    // check if the expression is expression that is a candidate for being evaluated 
    // at compile time
    switch(candidate.getExpressionKind()) {
      // function calls: check the operator
      case '\u0002': {
        FirstOrderExpression foExpr = (FirstOrderExpression)candidate;
        Operator op = foExpr.getOperator();

        // first special case, concatenate without arguments is not folded
        if(op == CompilerConstants.CONCATENATE) {
          if(foExpr.getArguments().isEmpty()) {
            return fail(0);
          }
        }
        // second special case, contains / starts-with / ends-with may fold
        // to a constant from their constant arguments alone
        else if((op == CompilerConstants.CONTAINS) ||
                (op == CompilerConstants.STARTS_WITH) ||
                (op == CompilerConstants.ENDS_WITH))
        {
          Expression resultExpr = this.tryEvaluateConstantContainsStartsEndsWith(foExpr);
          if(resultExpr != null) {
            return pass(1, resultExpr);
          }
        }

        break;
      }

      // never folded
      case '\b':
        return fail(1);

      // folded only when the input is a constant
      case '\f':
      case '\u0017':
      case '\u0018':
      case '\u0019':
        Expression inExpr = (Expression)candidate.getChildren().get(0);
        int inKind = inExpr.getExpressionKind();
        if((inKind != 1) && (inKind != 14)) {
          return fail(2);
        }
        break;

      // not candidate for constant folding
      default:
        return fail(3);
    }

    // check is only function and is constant
    if(candidate.isFunction() && (candidate.getFreeVariables().size() == 0)) {
      // first, open iterator
      TokenIterator iterator;
      try {
        iterator = candidate.codeGen(candidate.getContext());
      }
      catch(XQueryException e) {
        return fail(5);
      } catch(RuntimeException e) {
        return fail(6);
      }

      // store the result of the evaluation in the token buffer
      TokenBuffer buffer = new TokenBuffer();
      try {
        iterator.open();
        Token token = null;
        while((token = iterator.next()) != null) {
          buffer.add(token);
        }
      }
      catch(XQueryException e) {
        return fail(7);
      } catch(RuntimeException e) {
        return fail(8);
      } finally { 
        try {
          iterator.close(); 
        }
        catch (Exception e) { 
          // ignore secondary exception thrown by close
        }
      }

      // if is not empty, 
      // check if is 1 token, if so, return it.
      // otherwise, make complex constant expression
      //
      // otherwise, eval to empty subsequence
      if(!buffer.isEmpty()) {
        Expression constExpr = null;
        if(buffer.size() > 1) {
          constExpr = new ComplexConstantExpression(candidate.getContext(), buffer, data.getTypeChecker().returnType(candidate));
        }
        else {
          constExpr = new ConstantExpression(candidate.getContext(), buffer.getLast());
        }

        // carry over the source location of the folded expression
        constExpr.setSourceLocation(candidate.getSourceLocation());

        return pass(0, constExpr);
      }
      else {
        return fail(9);
      }
    }

    return fail(4);
  }

  
  private ConstantExpression tryEvaluateConstantContainsStartsEndsWith(FirstOrderExpression foExpr) {
    // contains and starts-with have sub patterns that evalaute to a constant
    // regardless of the values of other inputs, fold from the bottom up
    boolean evaluatesToConstant = false;
    boolean resultValue = false;

    // get input arguments
    List args = foExpr.getArguments();

    // get second argument, look for empty or string constant
    Expression arg2 = (Expression)args.get(1);
    if(CompilerTools.isEmptyExpr(arg2)) {
      evaluatesToConstant = true;
      resultValue = true;
    }
    else if (arg2.getExpressionKind() == '\u0001') {
      ConstantExpression arg2ConstExpr = (ConstantExpression)arg2;
      StringToken arg2Token = (StringToken)arg2ConstExpr.getValue();
      if(arg2Token.getStringValue().length() == 0) {
        evaluatesToConstant = true;
        resultValue = true;
      }
    }
    else {
      // and the first argument
      Expression arg1 = (Expression)args.get(0);
      if(CompilerTools.isEmptyExpr(arg1)) {
        evaluatesToConstant = true;
        resultValue = false;
      }
      else if (arg1.getExpressionKind() == '\u0001') {
        ConstantExpression arg1ConstExpr = (ConstantExpression)arg1;
        StringToken arg1Token = (StringToken)arg1ConstExpr.getValue();
        if(arg1Token.getStringValue().length() == 0) {
          evaluatesToConstant = true;
          resultValue = false;
        }
      }
    }

    // evaluates to constant, create token
    if(evaluatesToConstant) {
      Context ctx = foExpr.getContext();
      BooleanToken resultToken = ctx.getTokenFactory().createBoolean(resultValue);
      return new ConstantExpression(ctx, resultToken);
    }
    else {
      return null;
    }
  }
}
