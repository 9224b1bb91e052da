/*
 * Rewrites a filter expression (a sequence variable, context item, last and position variables,
 * and a predicate) into an nth() call or a general FLWGDOR expression. The predicate's static type
 * and the variables it reads choose the path. An integer predicate that ignores context becomes
 * nth(sequence, predicate). An integer predicate that reads context becomes a position equality
 * test. Any other predicate becomes an effective boolean test. Each path returns its own pass
 * code, and every result keeps the filter's source location.
 */
package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CountVariable;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FilterExpression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

public class RuleReplaceFilterConditions extends AbstractRuleImpl
{

  // Rewrite a filter into nth() for numeric predicates independent of the context,
  // otherwise into a FLWGDOR expression
  public Expression rewritePre(OptimizerData data, Expression expression) {
    if (expression.getExpressionKind() != '\u0011') return fail(0);
    FilterExpression filterExpr = (FilterExpression) expression;
    ForLetVariable sequence = filterExpr.getSequence();
    ForLetVariable dot = filterExpr.getDot();
    ForLetVariable last = filterExpr.getLast();
    CountVariable position = filterExpr.getPosition();
    Expression filter = filterExpr.getFilter();

    // A numeric predicate selects by position, so seq[3] keeps only the item whose position equals
    // 3.
    if (data.getTypeChecker().returnType(filter).isSubtypeOf(XQueryType.INTEGER_QUES)) {
      // When the predicate reads none of dot, last or position, its value is the same for every
      // item, so it can be used directly as the index.
      if (!filter.usesVariable(dot) && !filter.usesVariable(last) && !filter.usesVariable(position)) {
        List args = new ArrayList();
        args.add(sequence.getSequence());
        args.add(filter);
        Expression result = new FirstOrderExpression(expression.getContext(), CompilerConstants.NTH, args);
        result.setSourceLocation(expression.getSourceLocation());
        return pass(1, result);
      }
      List args = new ArrayList();
      args.add(position);
      args.add(filter);
      filter = FirstOrderExpression.createNewFunctionCall(expression.getContext(),
        CompilerConstants.INTEGER_EQ, args);
      List clauses = new ArrayList();
      // Binding the sequence and then last ahead of the for clause lets last be computed over the
      // whole sequence before iteration starts.
      clauses.add(new GeneralFLWGDORExpression.LetClause(sequence));
      clauses.add(new GeneralFLWGDORExpression.LetClause(last));
      // The position counter is always bound here because the where clause compares it.
      clauses.add(new GeneralFLWGDORExpression.ForClause(dot, position));
      clauses.add(new GeneralFLWGDORExpression.WhereClause(filter));
      Expression result = new GeneralFLWGDORExpression(expression.getContext(), clauses, dot);
      result.setSourceLocation(expression.getSourceLocation());
      return pass(0, result);
    }

    // A predicate that is neither integer nor boolean is wrapped so that its effective boolean
    // value decides whether the item is kept.
    if (!data.getTypeChecker().returnType(filter).isSubtypeOf(XQueryType.BOOLEAN)) {
      List args = new ArrayList();
      args.add(filter);
      filter = FirstOrderExpression.createNewFunctionCall(expression.getContext(),
        CompilerConstants.BOOLEFFVALUE, args);
      filter.setSourceLocation(expression.getSourceLocation());
    }

    List clauses = new ArrayList();
    // The sequence needs a let binding only when last is read; otherwise the for variable iterates
    // the original sequence directly.
    if (filter.usesVariable(last)) {
      clauses.add(new GeneralFLWGDORExpression.LetClause(sequence));
      clauses.add(new GeneralFLWGDORExpression.LetClause(last));
    }
    else {
      dot.setSequence(sequence.getSequence());
    }
    // The position counter is bound only when the predicate reads it.
    clauses.add(new GeneralFLWGDORExpression.ForClause(dot, filter.usesVariable(position) ? position : null));
    clauses.add(new GeneralFLWGDORExpression.WhereClause(filter));
    Expression result = new GeneralFLWGDORExpression(expression.getContext(), clauses, dot);
    result.setSourceLocation(expression.getSourceLocation());
    return pass(2, result);
  }

}
