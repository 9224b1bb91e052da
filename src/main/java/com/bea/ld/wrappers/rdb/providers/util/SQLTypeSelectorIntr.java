/*
 * Forwards every SQLTypeSelector call to a wrapped selector, so subclasses override only the
 * choices they change and inherit the rest.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;

public abstract class SQLTypeSelectorIntr implements SQLTypeSelector {

    protected final SQLTypeSelector m_delegate;


    //
    // Construction
    //

    protected SQLTypeSelectorIntr( SQLTypeSelector delegate ) {
        // The delegate must be non-null; this is checked only when assertions are enabled,
        // otherwise a null fails later on the first forwarded call.
        assert( delegate != null );
        m_delegate = delegate;
    }


    //
    // SQLTypeSelector implementation
    //

    public XQueryType getXQueryType() {
        return m_delegate.getXQueryType();
    }

    public SQLType getDefaultMarshaller() {
        return m_delegate.getDefaultMarshaller();
    }

    public SQLType pickMarshaller( Token xqVar ) {
        return m_delegate.pickMarshaller( xqVar );
    }

    public SQLType pickUnmarshaller( SQLType dbSQLType ) {
        return m_delegate.pickUnmarshaller( dbSQLType );
    }
}
