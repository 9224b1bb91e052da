/*
 * Replaces each XQuery type argument with its primeType() before type mapping and cast mapping
 * reach the wrapped provider; all other calls pass through unchanged.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import weblogic.xml.query.types.XQueryType;

/** An {@link SQLProviderIntr intrinsical} provider interceptor which resolves
 *  the type arguments of type and cast mapping using
 *  {@link XQueryType#primeType()}. */
public final class SQLProviderCoreIntr
    extends SQLProviderIntr
{
    public SQLProviderCoreIntr( SQLProvider provider )
    {
        super( provider );
    }

    public SQLTypeSelector mapXQueryType( XQueryType xqueryType )
    {
        XQueryType coreType = xqueryType.primeType();
        
        return super.mapXQueryType( coreType );
    }

    public SQLOperator mapXQueryCast( XQueryType xquerySourceType,
                                      XQueryType xqueryTargetType,
                                      int inputSQLExprKind, SQLType inputSQLType )
    {
        // Both the source and the target type are reduced, while the input SQL type and the
        // expression kind pass through as given.
        return super.mapXQueryCast( xquerySourceType.primeType(),
              xqueryTargetType.primeType(),
                inputSQLExprKind, inputSQLType );
    }

    public String toString()
    {
        // Appends a marker to the chain description; for example, a delegate that prints "P"
        // yields "P,c".
        return super.toString()+",c";
    }
}
