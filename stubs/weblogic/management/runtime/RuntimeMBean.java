// Stand-in for the application server's weblogic.management.runtime.RuntimeMBean: the base of
// runtime (monitoring) MBean interfaces.
package weblogic.management.runtime;

import weblogic.management.WebLogicMBean;

public interface RuntimeMBean extends WebLogicMBean {
}
