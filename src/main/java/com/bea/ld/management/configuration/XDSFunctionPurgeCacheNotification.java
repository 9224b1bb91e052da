/*
 * JMX notification of type TYPE with sequence number 2, carrying an XDSFunctionConfig as user
 * data. getXDSFunctionConfig casts it back and returns null for a null config.
 */
package com.bea.ld.management.configuration;

import javax.management.Notification;

public class XDSFunctionPurgeCacheNotification
        extends Notification {

    public static final String TYPE = "XDSFunctionPurgeCacheNotification";
    
    public XDSFunctionPurgeCacheNotification(Object source, XDSFunctionConfig config) {
        super(TYPE, source, 2);
        setUserData ( config ) ;
    }
    
    public XDSFunctionConfig getXDSFunctionConfig () {
        return (XDSFunctionConfig) getUserData ( ) ;
    }

}
