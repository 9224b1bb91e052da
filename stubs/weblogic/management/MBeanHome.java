// Stand-in for the application server's weblogic.management.MBeanHome: MBeans of one MBean
// server, handed out as typed client stubs.
package weblogic.management;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class MBeanHome {

    private final RemoteMBeanServer server;

    /**
     * Serves the MBeans registered in the given server.
     */
    MBeanHome(final MBeanServer target) {
        server = (RemoteMBeanServer) Proxy.newProxyInstance(RemoteMBeanServer.class.getClassLoader(),
            new Class[] {RemoteMBeanServer.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                    try {
                        return m.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            });
    }

    /** Returns the MBean server of this home. */
    public RemoteMBeanServer getMBeanServer() {
        return server;
    }

    /**
     * Returns a client stub of the named MBean, of class "&lt;MBean interface&gt;_Stub"; the
     * interface is the class name of the MBean's MBeanInfo.
     */
    public WebLogicMBean getMBean(ObjectName name) throws InstanceNotFoundException {
        try {
            Class stub = Class.forName(server.getMBeanInfo(name).getClassName() + "_Stub");
            return (WebLogicMBean) stub.getConstructor(new Class[] {ObjectName.class, MBeanHome.class})
                .newInstance(new Object[] {name, this});
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new ManagementRuntimeException(e);
        }
    }
}
