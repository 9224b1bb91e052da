package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.providers.util.InfixOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.util.Collections;
import java.util.Set;

import weblogic.xml.query.compiler.Expression;

/**
 * SQL syntax for the division operator.
 * Inputs whose expression kind and type match the configured ones are
 * written through the given cast syntax before being divided.
 */
public final class DivOpSyntax extends InfixOperatorSyntax {

    // types for which cast must be injected
    private final Set/*<SQLType>*/ m_castTypes;

    // cast syntax
    private final SQLOperatorSyntax m_castSyntax;

    // kinds of SQL expressions for which cast must be injected
    private final int m_sqlExprKinds;

    /**
     * The default mask 31 sets the low five bits, so an input qualifies for the cast when its kind
     * has any one of those bits set.
     */
    public DivOpSyntax( Set/*<SQLType>*/ castTypes, SQLOperatorSyntax castSyntax) {
        this( castTypes, castSyntax, 31 );
    }

    private DivOpSyntax( Set/*<SQLType>*/ castTypes, SQLOperatorSyntax castSyntax, int sqlExprKinds) {
        super( "/");
        m_castTypes = castTypes;
        m_castSyntax = castSyntax;
        m_sqlExprKinds = sqlExprKinds;
    }

    protected void writeInputExpr(Expression xqueryExpr, int argNo, SQLExpression argSQLExpr, SQLPrinter out) {
        int sqlExprKind = argSQLExpr.getExpressionKind();
        // Both conditions must hold. contains is only evaluated when the kind matches, and an
        // empty type set means no input is ever cast.
        boolean writeCast = ((m_sqlExprKinds & sqlExprKind) != 0) && m_castTypes.contains( argSQLExpr.getType() );
        if( writeCast) {
            // The cast syntax gets no XQuery expression, only this one input as a single-element
            // list.
            m_castSyntax.writeSQL( null, Collections.singletonList( argSQLExpr), out);
        }
        else {
            out.print( argSQLExpr );
        }
    }
}
