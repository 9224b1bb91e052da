// Stand-in for the application server's weblogic.management.WebLogicMBean: the base of every
// MBean interface, a dynamic MBean that sends notifications.
package weblogic.management;

import javax.management.DynamicMBean;
import javax.management.MBeanRegistration;
import javax.management.NotificationBroadcaster;

/**
 * This lacks the getters of the server's interface, such as getName, getType and getObjectName.
 */
public interface WebLogicMBean extends DynamicMBean, MBeanRegistration, NotificationBroadcaster {
}
