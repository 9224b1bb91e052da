// Stand-in for the application server's weblogic.management.RemoteMBeanServer: the MBean server
// of an MBean home, seen through this interface.
package weblogic.management;

import javax.management.MBeanServer;

public interface RemoteMBeanServer extends MBeanServer {
}
