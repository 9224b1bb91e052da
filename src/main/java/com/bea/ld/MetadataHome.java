package com.bea.ld;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the remote {@link Metadata} component.
 */
public interface MetadataHome extends EJBHome {

    /**
     * Creates a Metadata component.
     *
     * @return the component
     */
    Metadata create() throws CreateException, RemoteException;
}
