/*
 * Generates DB2 SQL for an operator whose arguments are written by the base format, and wraps
 * chosen arguments in CAST so each has a declared type.
 */
package com.bea.ld.wrappers.rdb.providers.db2;

import com.bea.ld.wrappers.rdb.providers.util.DefaultOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

final class DB2PadOpSyntax extends DefaultOperatorSyntax {
  DB2PadOpSyntax(String syntax) {
    super(syntax);
  }

  protected void writeSQLForArgument(SQLExpression argSQLExpr,
    int placeHolderIdx, final int inputIdx, SQLPrinter out) {
    int exprKind = argSQLExpr.getExpressionKind();
    // Arguments of expression kind 64 are always cast; the second argument
    // is also cast unless it is of expression kind 32.
    boolean writeCast = exprKind == 64 ||
      inputIdx == 1 && exprKind != 32;

    if (writeCast) out.print("CAST").openParen();
    super.writeSQLForArgument(argSQLExpr, placeHolderIdx, inputIdx, out);
    if (writeCast) {
      out.space().print("AS").space();

      // Inputs 0 and 2 become VARCHAR(32672) and input 1 becomes INTEGER, e.g. CAST(arg AS
      // INTEGER); a cast on any other index throws IllegalArgumentException.
      switch (inputIdx) {
        case 0:
        case 2:
          out.print("VARCHAR").openParen().print(32672L).closeParen();
          break;
        case 1:
          out.print("INTEGER");
          break;
        default:
          throw new IllegalArgumentException(String.valueOf(inputIdx));
      }

      out.closeParen();
    }
  }
}
