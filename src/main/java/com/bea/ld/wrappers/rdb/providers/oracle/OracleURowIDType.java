/*
 * String-based SQL type whose unmarshalling SQL reads values back as text, wrapping the input as
 * CAST(expr AS VARCHAR2(4000)).
 */
package com.bea.ld.wrappers.rdb.providers.oracle;

import com.bea.ld.wrappers.rdb.providers.generic.StringType;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

final class OracleURowIDType extends StringType {

    OracleURowIDType(String name) {
        super(name);
    }

    public void writeUnmarshallingSQL(SQLPrinter out, SQLExpression inputExpr) {
        out.print("CAST").openParen().print(inputExpr)
           .space().print("AS").space().print("VARCHAR2(4000)").closeParen();
    }
}
