/*
 * Passes each added schema to its parent and then tells an optional ContextListener of the import,
 * using the input source's public id as the namespace and its system id as the location.
 */
package com.bea.ld.context;

import org.xml.sax.InputSource;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XQuerySchemaManager;

/**
 *  A schema manager that notifies the listener of imported schemas.
 */
class InterceptingSchemaManager extends RegistrylessSchemaManager implements ContextSubject {
    private ContextListener contextListener;

    InterceptingSchemaManager(XQuerySchemaManager parent) {
        super(parent);
    }

    public void setContextListener(ContextListener contextListener) {
        this.contextListener = contextListener;
    }

    public void addSchema(InputSource primarySchemaInputSource, String schemaLocation, String targetNamespace) throws XQueryException {
        // The listener is notified only after the parent accepts the schema; an exception from the
        // parent skips the notification.
        parent.addSchema(primarySchemaInputSource, schemaLocation, targetNamespace);

        if (contextListener != null) {
            contextListener.importedSchema(primarySchemaInputSource.getPublicId(), primarySchemaInputSource.getSystemId());
        }

    }
}
