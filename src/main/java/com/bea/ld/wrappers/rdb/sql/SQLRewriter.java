package com.bea.ld.wrappers.rdb.sql;

import java.util.List;

/**
 * Generic expression rewriter. Applies a rule to an expression tree
 * bottom-up.
 */
public final class SQLRewriter {

  /**
   * Rewrites children before their parent. A rule returning null keeps the node unchanged.
   * Children are replaced in place on the candidate, and the result is never null.
   */
  public static SQLExpression run(SQLExpression candidate, Rule rule) {
    List children = candidate.getChilden();
    final int ln = children.size();
    for (int i = 0; i < ln; i++) {
      SQLExpression child = (SQLExpression)children.get(i);
      SQLExpression newChild = run(child, rule);
      if (newChild != null) {
        // reassign
        candidate.replaceChild(child, newChild);
      }
    }
    SQLExpression newExpr = rule.rewritePost(candidate);
    return newExpr==null ? candidate:newExpr;
  }

  private SQLRewriter() {
    // n/a
  }

  interface Rule {
    /**
     * Rewrites a given SQL expr rooted by candidate (post order pattern),
     * Returns a rewritten candidate if applied, null otherwise.
     */
    SQLExpression rewritePost(SQLExpression candidate);
  }
}
