package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import weblogic.xml.query.operators.Operator;

/**
 * Count differs from other aggregates only in how the argument is written; the function name and
 * DISTINCT come from AggregateOpSyntax.
 */
public final class CountOpSyntax extends AggregateOpSyntax {

  public CountOpSyntax(final String sqlFunctionName,
      final Operator distinctAggOp) {
    super(sqlFunctionName, distinctAggOp);
  }

  /**
   * @see com.bea.ld.wrappers.rdb.providers.generic.AggregateOpSyntax#writeArgument(com.bea.ld.wrappers.rdb.sql.SQLExpression,
   *      com.bea.ld.wrappers.rdb.sql.SQLPrinter)
   */
  protected void writeArgument(SQLExpression sqlExpr, SQLPrinter out) {
    final boolean isConstant = (sqlExpr.getExpressionKind() == 32);
    if (isConstant) {
      // To ensure that rows with duplicate values are counted,
      // we substitute * for any constant inputs.
      out.print('*');
    } else {
      super.writeArgument(sqlExpr, out);
    }
  }

}
