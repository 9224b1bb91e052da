package weblogic.xml.query.rewriting.rule;

import java.util.List;
import java.util.ListIterator;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * A rule whose purpose is to eliminate trailing where clauses 
 * of FLWR expressions whose result is being fed to an
 * aggregate function.
 */
public final class RuleEliminateWhereExistsInsideAggregate extends AbstractRuleImpl {
  /**
   * Creates a new instance of the rule.
   */
  public RuleEliminateWhereExistsInsideAggregate() {
  }

  
  public Expression rewritePre(OptimizerData data, Expression candidate) {

    // is aggregate? 
    if(!CompilerTools.isAggregate(candidate)) {
      return fail(0);
    }

    // get aggregate function
    FirstOrderExpression aggr = (FirstOrderExpression)candidate;
    Expression aggrInput = (Expression)aggr.getArguments().get(0);
    if(aggrInput.getExpressionKind() != '\u0014') {
      return fail(1);
    }

    // preconditions for where-exists elimination
    //
    // return must be partition variable or constant
    // 
    GeneralFLWGDORExpression flwr = (GeneralFLWGDORExpression)aggrInput;
    Expression flwrReturnExpr = flwr.getReturn();
    boolean isReturnConstant = false;
    boolean isReturnPartitionField = false;
    switch(flwrReturnExpr.getExpressionKind()) {
      case '\u0001':
        isReturnConstant = true;
        break;

      case '\u0002':
        isReturnPartitionField = (CompilerTools.extractActualExpressionFromPartitionVariable((FirstOrderExpression)flwrReturnExpr) != null);
        break;

      default:
        break;
    }

    if(!isReturnConstant && !isReturnPartitionField) {
      return fail(2);
    }

    /////
    // iterate through clauses, starting from the end:
    //   - get next (earlier) clause
    //   - stop if is not a where clause
    //   - skip if is not a where clause that was produced by the
    //     OJ wrapper
    //   - remove the clause
    //   -- if the return is constant and aggregate function is count 
    //   --> make the first child of the where clause expression the return
    //       of the enclosing FLWOR and re-type the enclosing FLWOR, then break
    // 
    List clauseList = flwr.getClauses();
    boolean applied = false;
    ListIterator clauseIter = clauseList.listIterator(clauseList.size());
    while(clauseIter.hasPrevious()) {
      // get next (earlier) clause
      GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauseIter.previous();

      // stop if is not a where clause
      if(clause.getKind() != '\u0002') {
        break;
      }
      GeneralFLWGDORExpression.WhereClause whereClause = (GeneralFLWGDORExpression.WhereClause)clause;

      // skip if is not a where clause that was produced by the
      // OJ wrapper
      Expression whereExpr = whereClause.getExpression();
      if(whereExpr.getAnnotation("oj_non_null_chk") == null) {
        continue;
      }

      // remove the clause
      clauseIter.remove();
      applied = true;

      // if the return is constant and aggregate function is count 
      // --> make the first child of the where clause expression the return
      //     of the enclosing FLWOR and re-type the enclosing FLWOR, then break
      if(isReturnConstant && aggr.getOperator() == CompilerConstants.COUNT) { 
        flwr.setReturn((Expression)whereExpr.getChildren().get(0));
 
        flwr.resetType();
        break;
      }
    }

    return (applied) ? pass(0, candidate) : fail(3);
  }
}
