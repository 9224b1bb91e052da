/*
 * Chooses among a fixed set of SQL types for one XQuery type: the first type given is the default
 * and the marshaller for every variable, while unmarshalling keeps the database type when it is in
 * the set.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import java.util.HashSet;
import java.util.Set;

import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;

public class SQLTypeSelectorImpl implements SQLTypeSelector {

    private final SQLType m_first;
    private final Set m_all;


    public SQLTypeSelectorImpl( SQLType t1, SQLType t2 ) {
        m_first = t1;
        m_all = new HashSet( 3 );
        m_all.add( t1 );
        m_all.add( t2 );
    }

    public SQLTypeSelectorImpl( SQLType[] all ) {
        // The array must be non-empty; duplicates collapse in the set.
        m_first = all[ 0 ];
        m_all = new HashSet();
        for( int i = 0; i < all.length; ++i ) m_all.add( all[ i ] );
    }


    public XQueryType getXQueryType() {
        return m_first.getXQueryType();
    }

    public SQLType getDefaultMarshaller() {
        return m_first;
    }

    public SQLType pickMarshaller( Token xqVar ) {
        return m_first;
    }

    public SQLType pickUnmarshaller( SQLType dbSQLType ) {
        // A database type outside the set falls back to the first type.
        return m_all.contains( dbSQLType ) ? dbSQLType : m_first;
    }
}
