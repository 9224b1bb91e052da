// Stand-in for the application server's weblogic.management.configuration.ConfigurationMBean:
// the base of configuration MBean interfaces.
package weblogic.management.configuration;

import weblogic.management.WebLogicMBean;

public interface ConfigurationMBean extends WebLogicMBean {
}
