/*
 * Accepts only JMX notifications whose type string names an endpoint change or an SQL statement
 * substitution change.
 */
package com.bea.ld.annotations.datasources;

import javax.management.Notification;
import javax.management.NotificationFilter;

public class DynamicDataSourcePropertiesNotificationFilter implements NotificationFilter {

    public static final NotificationFilter INSTANCE = new DynamicDataSourcePropertiesNotificationFilter();

    /**
     * Private, so the shared, field-free INSTANCE is the only instance.
     */
    private DynamicDataSourcePropertiesNotificationFilter() {
    }

    public boolean isNotificationEnabled(Notification notification) {
        return "EndPointChangeNotification".equals(notification.getType()) ||
                "SQLStatementSubstitutionChangeNotification".equals(notification.getType());
    }
}
