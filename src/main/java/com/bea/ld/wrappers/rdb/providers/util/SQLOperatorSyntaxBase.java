/*
 * Gives operator syntaxes a default placeholder scheme in which the placeholder count equals the
 * number of input expressions and placeholder i is filled by input i. It also offers subclasses a
 * quantifier test on XQuery types.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;

import java.util.List;

import weblogic.xml.query.types.XQueryType;

/** A syntax base in which each input expression fills exactly one
 *  placeholder, in order. */
public abstract class SQLOperatorSyntaxBase
    implements SQLOperatorSyntax
{
    public int getPlaceholderCount( List inputExprs )
    {
        return inputExprs.size( );
    }

    public SQLExpression getInputForPlaceholder( List inputExprs, int placeholderIndex )
    {
        return (SQLExpression)inputExprs.get( placeholderIndex );
    }
    
    /**
     * Returns false only when the quantifier is 1 or 4, and true for every other value.
     */
    protected static boolean canBeEmpty(XQueryType xqueryType)
    {
        int quantifier = xqueryType.quantifier( );

        return quantifier != 1
           && quantifier != 4;
    }
}
