package com.bea.ld;

import com.bea.ld.metadata.ImpactAnalysisOptions;
import com.bea.ld.metadata.NodeRef;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

/**
 * Remote component through which clients run impact analysis on the metadata
 * of a deployed application.
 */
public interface Metadata extends EJBObject {

    /**
     * Returns the references of the nodes the given node depends on.
     *
     * @param reference the node
     * @param options the impact analysis options
     * @return a Collection of NodeRefs
     */
    Collection getDependencyRefs(NodeRef reference, ImpactAnalysisOptions options)
        throws MetadataException, RemoteException;

    /**
     * Returns the references of the nodes that depend on the given node.
     *
     * @param reference the node
     * @param options the impact analysis options
     * @return a Collection of NodeRefs
     */
    Collection getDependentRefs(NodeRef reference, ImpactAnalysisOptions options)
        throws MetadataException, RemoteException;
}
