package com.bea.ld.wrappers.rdb.providers.oracle;

import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorSyntaxBase;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.Expression;

/**
 * SQL definition of the XQuery 'minus' operator (-) between two datetime
 * values for Oracle 9. Arguments whose SQL type is not one of the given
 * Oracle 9 timestamp types are converted with
 * 
 * <pre>
 *  CAST(&lt;argument&gt; AS TIMESTAMP)
 * </pre>
 * 
 * before the subtraction.
 */
final class Oracle9DatetimeMinusDatetimeOpSyntax extends SQLOperatorSyntaxBase {
  /**
   * Arguments whose SQL type is in this set are written without a cast; membership is tested with
   * contains.
   */
  private final Set m_oracle9newTimestampTypes;

  Oracle9DatetimeMinusDatetimeOpSyntax(Set oracle9newTimestampTypes) {
    m_oracle9newTimestampTypes = oracle9newTimestampTypes;
  }

  /**
   * Reads exactly two arguments; any further ones are ignored, and fewer than two throws
   * IndexOutOfBoundsException.
   */
  public void writeSQL(Expression xqueryExpr, List inputSQLExprs, SQLPrinter out) {
    // expects exactly 2 arguments
    out.openParen();
    writeArgument((SQLExpression) inputSQLExprs.get(0), out);
    out.space();
    out.print('-'); // minus sign
    out.space();
    writeArgument((SQLExpression) inputSQLExprs.get(1), out);
    out.closeParen();
  }

  private void writeArgument(SQLExpression sqlExpr, SQLPrinter out) {
    SQLType sqlExprType = sqlExpr.getType();
    // Any argument outside the set is cast to TIMESTAMP before the subtraction.
    if (!m_oracle9newTimestampTypes.contains(sqlExprType)) {
      // format: CAST(<argument> AS TIMESTAMP)
      out.print("CAST").openParen().print(sqlExpr).space().print("AS").space().print("TIMESTAMP").closeParen();
    } else
      out.print(sqlExpr); // no conversion of the arg will be needed here
  }
}
