package com.bea.ld.wrappers.rdb.providers.db2;

import com.bea.ld.wrappers.rdb.providers.generic.SubstringMatchingOpSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

final class DB2SubstringMatchingOpSyntax extends SubstringMatchingOpSyntax {
  DB2SubstringMatchingOpSyntax(int kind, String concatOperation) {
    super(kind, concatOperation);
  }

  protected void writeEmptyParameterPattern(SQLPrinter out) {
    // wrap the empty pattern in VARCHAR(..., 32672) to give it a known length
    out.print("VARCHAR");
    out.openParen();
    super.writeEmptyParameterPattern(out);
    // The output reads VARCHAR(<empty pattern>, 32672), the same length DB2PadOpSyntax uses for
    // its VARCHAR casts.
    out.comma().space();
    out.print(32672L);
    out.closeParen();
  }
}
