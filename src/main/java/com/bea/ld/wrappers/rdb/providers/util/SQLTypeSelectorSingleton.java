/*
 * Selects the same single SQL type for every request: the XQuery type, the default marshaller, the
 * marshaller for any variable and the unmarshaller whatever the database type is.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;

public final class SQLTypeSelectorSingleton implements SQLTypeSelector {

    private final SQLType m_type;


    public SQLTypeSelectorSingleton( SQLType t ) {
        m_type = t;
    }


    public XQueryType getXQueryType() {
        return m_type.getXQueryType();
    }

    public SQLType getDefaultMarshaller() {
        return m_type;
    }

    public SQLType pickMarshaller( Token xqVar ) {
        return m_type;
    }

    public SQLType pickUnmarshaller( SQLType dbSQLType ) {
        return m_type;
    }
}
