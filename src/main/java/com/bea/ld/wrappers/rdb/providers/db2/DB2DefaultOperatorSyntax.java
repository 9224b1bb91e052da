/*
 * Generates DB2 SQL for an operator through the base format, but wraps each argument of expression
 * kind 64 in CAST(arg AS type). The type name comes from the parameter-type array at that
 * argument's input index.
 */
package com.bea.ld.wrappers.rdb.providers.db2;

import com.bea.ld.wrappers.rdb.providers.util.DefaultOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

class DB2DefaultOperatorSyntax extends DefaultOperatorSyntax {
  /**
   * Indexed by inputIdx, so it needs an entry for every input that can receive a kind-64 argument.
   */
  private final String[] m_parameterTypes;

  DB2DefaultOperatorSyntax(String format, String[] parameterTypes) {
    super(format);
    m_parameterTypes = parameterTypes;
  }

  protected void writeSQLForArgument(SQLExpression argSQLExpr,
    int placeHolderIdx, int inputIdx, SQLPrinter out) {
    // Arguments of expression kind 64 are cast to the expected parameter type.
    boolean writeCast = argSQLExpr.getExpressionKind() == 64;

    if (writeCast) out.print("CAST").openParen();
    super.writeSQLForArgument(argSQLExpr, placeHolderIdx, inputIdx, out);
    if (writeCast) {
      out.space().print("AS").space().print(m_parameterTypes[inputIdx]).closeParen();
    }
  }
}
