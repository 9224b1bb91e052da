/*
 * JMX notification of type TYPE with no payload, sent with only a source and sequence number 0.
 */
package com.bea.ld.management.configuration;

import javax.management.Notification;

public class AuditConfigurationNotification
        extends Notification {

    public static final String TYPE = "AuditConfigurationNotification";

    public AuditConfigurationNotification(Object source) {
        super(TYPE, source, 0);
    }

}
