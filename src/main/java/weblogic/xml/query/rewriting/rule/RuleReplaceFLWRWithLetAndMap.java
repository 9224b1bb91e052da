package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FLWRExpression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.LetExpression;
import weblogic.xml.query.compiler.MapExpression;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * An optimization to convert a FLWR into a Let or a Map
 * by moving its first variable into a LetExpression or a MapExpression.
 * <p>
 * <code>FLWR(OP, $x, seq, return seq2):</code><br>
 * ==> <code>map($x in seq return seq2)</code><br>
 * <p>
 * <code>FLWR(OP, $x, seq, where p for return seq2):</code><br>
 * ==> <code>map($x in seq return if (p) then seq2)</code><br>
 * <p>
 * <code>FLWR(OP, let $x, seq, return seq2):</code><br>
 * ==> <code>let $x := seq return seq2</code><br>
 * <p>
 * <code>FLWR(OP, let $x, seq, where, p, return seq2):</code><br>
 * ==> <code>let $x := seq return if (p) then seq2</code><br>
 */
public class RuleReplaceFLWRWithLetAndMap extends AbstractRuleImpl
{

  public Expression rewritePre(OptimizerData data, Expression expression) {
    if (expression.getExpressionKind() != '\u0003') return fail(0);
    FLWRExpression flwrExpr = (FLWRExpression) expression;
    Expression where = flwrExpr.getWhere();
    Expression ret = flwrExpr.getReturn();
    ForLetVariable variable = (ForLetVariable) flwrExpr.getFLWRVariables().remove(0);
    Variable counter = (Variable) flwrExpr.getCounters().remove(0);
    Expression newReturn = flwrExpr.getFLWRVariables().isEmpty()
      ? ret
      : (Expression) flwrExpr;
    Set freeVars = expression.getFreeVariables();
    freeVars.add(variable);
    if (counter != null) {
      freeVars.add(counter);
    }

    Expression newWhere = null;
    if (where != null) {
      // check on any of the free variables
      List whereArgs = null;
      if (where.getExpressionKind() == '\u0002' &&
        ((FirstOrderExpression)where).getOperator() == CompilerConstants.AND)
      {
        whereArgs = ((FirstOrderExpression)where).getArguments();
      }
      else {
        whereArgs = new ArrayList();
        whereArgs.add(where);
      }
      Object []conjunctiveExpressions = whereArgs.toArray();
      List newWhereExpressions = new ArrayList();

      for(int i =0; i < conjunctiveExpressions.length; i++){
        Expression e = (Expression) conjunctiveExpressions[i];
        if (freeVars.containsAll(e.getFreeVariables())) {
          newWhereExpressions.add(e);
          whereArgs.remove(e);
        }
      }

      if (!newWhereExpressions.isEmpty()) {
        if (newWhereExpressions.size() == 1) {
          newWhere = (Expression) newWhereExpressions.get(0);
        }
        else {
          newWhere = FirstOrderExpression.createNewFunctionCall(expression.getContext(),
            CompilerConstants.AND, newWhereExpressions);
          newWhere.setSourceLocation(expression.getSourceLocation());
        }

        if (whereArgs.isEmpty()) {
          flwrExpr.setWhere(null);
        }
      }
    }

    if (newWhere != null) {
      newReturn = new IfThenElseExpression(expression.getContext(), newWhere, newReturn,
        FirstOrderExpression.createNewFunctionCall(expression.getContext(), CompilerConstants.CONCATENATE,
          new ArrayList(0)));
      newReturn.setSourceLocation(newWhere.getSourceLocation());
    }

    Expression result;
    if (variable.getVariableKind() == '\u0001') {
      result = new LetExpression(expression.getContext(), variable, newReturn);
    }
    else {
      result = new MapExpression(expression.getContext(), variable, counter, newReturn);
    }

    result.setSourceLocation(variable.getSourceLocation());
    return pass(0, result);
  }

}
