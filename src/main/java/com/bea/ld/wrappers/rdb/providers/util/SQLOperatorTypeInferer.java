/*
 * Supplies the rules that pick an operator's result SQL type from its argument types: a fixed
 * type, the type of one argument chosen by position, or the more general of exactly two argument
 * types. Each rule is an anonymous subclass whose inferType reads only the list it is passed.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.util.List;

import weblogic.xml.query.types.XQueryType;

/** An abstraction for an object that determines the return type of a new
 *  {@link SQLOperator}. */
public abstract class SQLOperatorTypeInferer
{
    public abstract SQLType inferType( List inputSQLTypes );

    public static SQLOperatorTypeInferer fixed( final SQLType outputType )
    {
        return new SQLOperatorTypeInferer( )
        {
            public SQLType inferType( List inputSQLTypes )
            {
                return outputType;
            }
        };
    }

    public static SQLOperatorTypeInferer propagateArgumentType( final int argNo )
    {
        return new SQLOperatorTypeInferer( )
        {
            public SQLType inferType( List inputSQLTypes )
            {
                // An argNo outside the list raises the list's IndexOutOfBoundsException.
                return (SQLType)inputSQLTypes.get( argNo );
            }
        };
    }

    public static SQLOperatorTypeInferer mostGenericBinary( )
    {
        return new SQLOperatorTypeInferer( )
        {
            public SQLType inferType( List inputSQLTypes )
            {
                boolean binary = inputSQLTypes.size( ) == 2;
                // The exception message carries only the argument count, for example "3" when
                // three types are passed.
                if(!binary) throw new IllegalArgumentException( String.valueOf(inputSQLTypes.size( )) );
                
                SQLType st1 = (SQLType)inputSQLTypes.get( 0 );
                SQLType st2 = (SQLType)inputSQLTypes.get( 1 );
                // If both arguments are the same object, that type is returned before any XQuery
                // type checks run.
                if(st1 == st2) return st1;
                
                XQueryType xt1 = st1.getXQueryType( );
                XQueryType xt2 = st2.getXQueryType( );
                // The second type is tested against the first before the reverse, so when each
                // type is a subtype of or promotable to the other, st1 wins.
                if(xt2.isSubtypeOf( xt1 ) || xt2.isPromotableTo( xt1, false ))
                    return st1;
                
                if(xt1.isSubtypeOf( xt2 ) || xt1.isPromotableTo( xt2, false ))
                    return st2;
                
                // Reached only when neither type is a subtype of, or promotable to, the other.
                throw new IllegalArgumentException( "Cannot infer SQL type: "+st1+", "+st2 );
            }
        };
    }

}
