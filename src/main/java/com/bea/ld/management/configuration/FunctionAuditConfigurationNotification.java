/*
 * JMX notification of type TYPE with sequence number 2, carrying an XDSFunctionConfig as user
 * data. getFunctionAuditConfiguration casts it back and returns null for a null config.
 */
package com.bea.ld.management.configuration;

import javax.management.Notification;

public class FunctionAuditConfigurationNotification
        extends Notification {

    public static final String TYPE = "FunctionAuditConfigurationNotification";
    
    public FunctionAuditConfigurationNotification(Object source, XDSFunctionConfig config) {
        super(TYPE, source, 2);
        setUserData ( config ) ;
    }
    
    public XDSFunctionConfig getFunctionAuditConfiguration () {
        return (XDSFunctionConfig) getUserData ( ) ;
    }
    
}
