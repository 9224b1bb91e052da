/*
 * Joins two row sets without a condition, printed as both branches separated by a comma.
 */
package com.bea.ld.wrappers.rdb.sql;

final class SQLCrossJoin extends SQLJoin {
  
  SQLCrossJoin(SQLRowSet leftBranch, SQLRowSet rightBranch) {
    super(leftBranch, rightBranch);
  }

  void writeSQLImpl(SQLPrinter out) {
    writeLeftBranchSQL(out);
    out.print(", ");
    writeRightBranchSQL(out);
  }
}
