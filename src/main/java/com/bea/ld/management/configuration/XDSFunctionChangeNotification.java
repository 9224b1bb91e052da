/*
 * JMX notification of type TYPE with sequence number 0, carrying an XDSFunctionConfig as user
 * data, which getXDSFunctionConfig casts back.
 */
package com.bea.ld.management.configuration;

import javax.management.Notification;

public class XDSFunctionChangeNotification
        extends Notification {

    public static final String TYPE = "XDSFunctionChangeNotification";
    
    public XDSFunctionChangeNotification(Object source, XDSFunctionConfig config) {
        super(TYPE, source, 0);
        setUserData ( config ) ;
    }
    
    public XDSFunctionConfig getXDSFunctionConfig () {
        return (XDSFunctionConfig) getUserData ( ) ;
    }
    
}
