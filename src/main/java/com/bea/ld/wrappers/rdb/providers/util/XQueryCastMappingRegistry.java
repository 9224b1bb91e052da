/*
 * Maps a source SQL type and a target XQuery type to the SQL operator that casts between them,
 * stored as one inner map of targets to operators per source type.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.util.HashMap;
import java.util.Map;

import weblogic.xml.query.types.XQueryType;

public final class XQueryCastMappingRegistry {

    private final Map m_registry = new HashMap();


    public void register( SQLType sourceType,
                          XQueryType targetType,
                          SQLOperator operator ) {
        Map mapping = (Map) m_registry.get( sourceType );
        // The inner map is created on first registration; registering the same pair again replaces
        // the earlier operator.
        if( mapping == null ) {
            mapping = new HashMap();
            m_registry.put( sourceType, mapping );
        }
        mapping.put( targetType, operator );
    }

    public SQLOperator lookup( SQLType sourceType, XQueryType targetType ) {
        Map mapping = (Map) m_registry.get( sourceType );
        // Returns null when either the source type or the target type has no entry.
        return mapping != null ? (SQLOperator) mapping.get( targetType ) : null;
    }
}
