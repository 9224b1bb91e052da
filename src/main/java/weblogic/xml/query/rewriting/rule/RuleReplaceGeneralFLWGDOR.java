package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.LetExpression;
import weblogic.xml.query.compiler.MapExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Expands general FLWGDOR into a combination of Let, If-then-else and Map
 * expressions.
 */
public class RuleReplaceGeneralFLWGDOR extends AbstractRuleImpl
{

  public Expression rewritePre(OptimizerData data, Expression expression) {
    if (expression.getExpressionKind() != '\u0014') return fail(0);
    GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression) expression;
    List clauses = flwgdorExpr.getClauses();
    Expression result = flwgdorExpr.getReturn();
    for (int i = clauses.size() - 1; i >= 0; i--) {
      GeneralFLWGDORExpression.Clause clause =
        (GeneralFLWGDORExpression.Clause) clauses.get(i);

      switch (clause.getKind()) {
        case '\0':
          GeneralFLWGDORExpression.ForClause forClause =
            (GeneralFLWGDORExpression.ForClause) clause;
          ForLetVariable forVar = forClause.getForVariable();
          result = (result == forVar) ?
            forVar.getSequence() :
            (Expression) new MapExpression(flwgdorExpr.getContext(), forVar,
              forClause.getCountVariable(), result);
          break;

        case '\u0001':
          GeneralFLWGDORExpression.LetClause letClause =
            (GeneralFLWGDORExpression.LetClause) clause;
          ForLetVariable letVar = letClause.getLetVariable();
          result = (result == letVar) ?
            letVar.getSequence() :
            (Expression) new LetExpression(flwgdorExpr.getContext(), letVar, result);
          break;

        case '\u0002':
          GeneralFLWGDORExpression.WhereClause whereClause =
            (GeneralFLWGDORExpression.WhereClause) clause;
          result = new IfThenElseExpression(flwgdorExpr.getContext(),
            whereClause.getExpression(),
            result,
            new FirstOrderExpression(flwgdorExpr.getContext(),
              CompilerConstants.CONCATENATE, new ArrayList(0)));
          break;

        default:
          throw new IllegalStateException();
      }
    }
    return pass(0, result);
  }

}
