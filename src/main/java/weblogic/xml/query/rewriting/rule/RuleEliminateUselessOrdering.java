package weblogic.xml.query.rewriting.rule;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateUselessOrdering extends AbstractRuleImpl {
  private static final Set ORDER_REQUIRING_OPERATORS;
  static {
    Set oroSet = new HashSet();
    oroSet.add(CompilerConstants.INDEX_OF2);
    oroSet.add(CompilerConstants.INDEX_OF3);
    oroSet.add(CompilerConstants.INSERT_BEFORE);
    oroSet.add(CompilerConstants.REMOVE);
    oroSet.add(CompilerConstants.SUBSEQUENCE);
    oroSet.add(CompilerConstants.SUBSEQUENCE2);
    oroSet.add(CompilerConstants.SUBSEQUENCE_INTERNAL2);
    oroSet.add(CompilerConstants.SUBSEQUENCE_INTERNAL3);
    oroSet.add(CompilerConstants.SUBSEQUENCE_INTERNAL4);
    ORDER_REQUIRING_OPERATORS = Collections.unmodifiableSet(oroSet);
  }


  public RuleEliminateUselessOrdering() {
  }


  
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    boolean success = false;

    // check if expr is FLWGDOR
    if(candidate.getExpressionKind() == '\u0014') { 
      GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;
      Iterator i = flwgdorExpr.getClauses().iterator();

      // for each where clause in FLWGDOR
      while(i.hasNext()) {
        GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)i.next();
        if(clause.getKind() == '\u0002') {
          GeneralFLWGDORExpression.WhereClause whereClause = (GeneralFLWGDORExpression.WhereClause)clause;
          success = this.eliminateUselessOrderingInSubtree(whereClause.getExpression(), success);
        }
      }
    }

    return (success) ? pass(0, candidate) : fail(0);
  }

  

  /**
   * Recursively attempts to eliminate order by clauses underneath the given <tt>expr</tt>.
   * 
   * The descent stops at order requiring operators and at operators whose
   * kind is not 0.
   * 
   * @param expr expr to optimize 
   * @param success true if perviously succeeded
   * @return true if an order by clause has been removed so far
   */
  private boolean eliminateUselessOrderingInSubtree(Expression expr, boolean success) {
    if(expr.getExpressionKind() == '\u0002') {
      FirstOrderExpression foExpr = (FirstOrderExpression)expr;
      Operator op = foExpr.getOperator();

      // order leads to indetermocy, so stop
      if(ORDER_REQUIRING_OPERATORS.contains(op)) {
        return success;
      }

      // this is dependent on the guarantees of fn functions holding
      if(op.getKind() != '\0') {
        return success;
      }
    }

    // recurse down looking for another flwgor
    Iterator i = expr.getChildren().iterator();
    while(i.hasNext()) {
      success = this.eliminateUselessOrderingInSubtree((Expression)i.next(), success);
    }

    // look for order by clauses in this expr
    if(expr.getExpressionKind() == '\u0014') {
      GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)expr;
      List clauses = flwgdorExpr.getClauses();
      for(int idx = clauses.size() - 1; idx >= 0; idx--) {
        GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(idx);
        if(clause.getKind() == '\u0006') {
          // remove order by since it does not affect the results
          clauses.remove(idx);
        }
        else if(clause.getKind() == '\b') {
          // clauses before this one keep their ordering
          return success;
        }
      }
    }

    return success;
  }
}
