/*
 * Reads SQL Server REAL columns through the generic float handling, with the selected column
 * expression cast to FLOAT.
 */
package com.bea.ld.wrappers.rdb.providers.mssql;

import com.bea.ld.wrappers.rdb.providers.generic.FloatType;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

final class RealType extends FloatType {
	public RealType(String name) {
		super(name);
	}

	public void writeUnmarshallingSQL(SQLPrinter out, SQLExpression inputExpr) {
		// format:
		// CAST(<inputExpr> AS FLOAT)
		out.print("CAST").openParen();
		// The parent's output becomes the CAST operand, so it must stay between the opening and
		// closing parts.
		super.writeUnmarshallingSQL(out, inputExpr);
		out.space().print("AS").space().print("FLOAT").closeParen();
	}
}
