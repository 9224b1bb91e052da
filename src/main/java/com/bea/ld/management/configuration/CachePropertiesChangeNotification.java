/*
 * JMX notification of type TYPE with no payload, carrying only its source and sequence number 0.
 */
package com.bea.ld.management.configuration;

import javax.management.Notification;

public class CachePropertiesChangeNotification
        extends Notification {

    public static final String TYPE = "CachePropertiesChangeNotification";

    public CachePropertiesChangeNotification(Object source) {
        super(TYPE, source, 0L);
    }

}
