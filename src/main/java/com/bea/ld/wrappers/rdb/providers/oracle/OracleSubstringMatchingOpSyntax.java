/*
 * Narrows the generic substring-matching syntax so the empty-pattern check runs only for search
 * expressions of SQL expression kind 32 or 64.
 */
package com.bea.ld.wrappers.rdb.providers.oracle;

import com.bea.ld.wrappers.rdb.providers.generic.SubstringMatchingOpSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;

import weblogic.xml.query.compiler.Expression;

final class OracleSubstringMatchingOpSyntax
        extends SubstringMatchingOpSyntax {

    OracleSubstringMatchingOpSyntax
            (int functionKind, String concatOperation) {
        super(functionKind, concatOperation);
    }

    /**
     * For kinds 32 and 64 the base class decides; every other kind returns false, so no
     * empty-pattern check is generated.
     */
    protected boolean needEmptyPatternCheck
            (SQLExpression searchExpr, Expression searchXQueryExpr) {
        // Only expressions of kinds 32 and 64 may need the empty pattern check
        int sqlExprKind = searchExpr.getExpressionKind();
        if (sqlExprKind == 32
                || sqlExprKind == 64)
            return super.needEmptyPatternCheck(searchExpr, searchXQueryExpr);
        else
            return false;
    }
}
