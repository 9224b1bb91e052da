/*
 * JMX notification of type TYPE with no payload, carrying only its source and sequence number 1.
 */
package com.bea.ld.management.configuration;

import javax.management.Notification;

public class LDAppPurgeCacheNotification extends Notification {
    public static final String TYPE="LDAppPurgeCacheNotification";
    
    public LDAppPurgeCacheNotification(Object source) {
        super(TYPE, source, 1);
    }
            
}
