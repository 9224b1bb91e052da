package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorSyntaxBase;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;

/**
 * Writes an SQL aggregate call such as AVG(col) or AVG(DISTINCT col). The XQuery operator in use
 * decides whether DISTINCT is written.
 */
public class AggregateOpSyntax extends SQLOperatorSyntaxBase {

  /** Name of the aggregating SQL function. */
  private final String m_sqlAggFnName;

  /** The aggregate operator whose input is made distinct. */
  private final Operator m_distinctAggOp;

  /**
   * Create a syntax translation for an aggregating operation.
   *
   * @param sqlAggFnName
   *          the operation's name, eg., "AVG".
   * @param distinctAggOp
   *          the operator that aggregates distinct input values.
   */
  public AggregateOpSyntax(String sqlAggFnName, Operator distinctAggOp) {
    this.m_sqlAggFnName = sqlAggFnName;
    this.m_distinctAggOp = distinctAggOp;
  }

  /**
   * The output is the name, an open paren, DISTINCT and a space when needed, the argument, then a
   * close paren. The expression must be first-order, and only the first SQL input is used.
   */
  public void writeSQL(Expression xqueryExpr, List inputSQLExprs,
      SQLPrinter out) {

    FirstOrderExpression foExpr = (FirstOrderExpression) xqueryExpr;
    Operator op = foExpr.getOperator();

    SQLExpression sqlArgExpr = (SQLExpression) inputSQLExprs.get(0);

    // This is a reference comparison, so DISTINCT is written only for the exact operator instance
    // given to the constructor.
    final boolean isDistinctInput = op == m_distinctAggOp;

    out.print(m_sqlAggFnName);
    out.openParen();

    if (isDistinctInput) {
      out.print("DISTINCT").space();
    }

    // Subclasses override writeArgument to change only the argument; DISTINCT has already been
    // written by this point.
    writeArgument(sqlArgExpr, out);

    out.closeParen();
  }

  /**
   * Write the argument of the aggregate function.
   *
   * @param sqlExpr
   *          the argument to write.
   * @param out
   *          where to write the argument to.
   */
  protected void writeArgument(SQLExpression sqlExpr, SQLPrinter out) {
    out.print(sqlExpr);
  }
}
