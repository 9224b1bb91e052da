/*
 * Operator manager that keeps the dependencies object given at construction and passes that same
 * object to each native operator adapter handed to setApplicationDependencies.
 */
package com.bea.ld.context;

import weblogic.xml.query.operators.NativeOperatorAdapter;
import weblogic.xml.query.operators.OperatorManager;

class AdapterServingOperatorManager extends RegistrylessOperatorManager
{
    private Object applicationDependencies;
    AdapterServingOperatorManager( OperatorManager parent, Object applicationDependencies )
    {
        super( parent );
        this.applicationDependencies = applicationDependencies;
    }
    protected void setApplicationDependencies( NativeOperatorAdapter noa )
    {
        logger.fine("Setting application dependencies");
        noa.setApplicationDependencies( this.applicationDependencies );
    }
}
