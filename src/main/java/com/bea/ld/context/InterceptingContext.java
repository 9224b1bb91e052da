/*
 * Wraps the inherited operator and schema managers in intercepting versions so that function
 * declarations, schema imports and namespace declarations made through this context reach one
 * ContextListener. setContextListener hands the listener down to both wrappers by casting them to
 * ContextSubject.
 */
package com.bea.ld.context;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Context;

/**
 * This is a version of Context that intercepts the namespaces, functions and schemas being added
 * to the context and notifies the listener.
 */
public class InterceptingContext extends Context implements ContextSubject {
    private ContextListener contextListener;

    public InterceptingContext(Context parent, boolean shareManagers) {
        super(parent, shareManagers);

        // intercept the incoming calls
        m_operatorManager = new InterceptingOperatorManager(m_operatorManager);
        m_schemaManager = new InterceptingSchemaManager(m_schemaManager);
    }

    /**
     * Replaces the managers with the new parent's own, dropping the intercepting wrappers. A later
     * setContextListener then casts those managers to ContextSubject, which throws
     * ClassCastException if they do not implement it.
     */
    public void setParent(Context parentContext) {
        m_parent = parentContext;
        m_operatorManager = parentContext.getOperatorManager();
        m_schemaManager = parentContext.getSchemaManager();
        m_typeManager = parentContext.getTypeManager();
    }

    public void setContextListener(ContextListener contextListener) {
        this.contextListener = contextListener;

        ((ContextSubject) m_operatorManager).setContextListener(contextListener);
        ((ContextSubject) m_schemaManager).setContextListener(contextListener);
    }

    public void addNamespace(String prefix, String nsUri) throws XQueryException {
        super.addNamespace(prefix, nsUri);

        if (contextListener != null) {
            contextListener.declaredNamespace(prefix, nsUri);
        }
    }
}
