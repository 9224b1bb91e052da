// Stand-in for the application server's weblogic.management.internal.MBeanProxy: the base of
// the generated client stubs, which forwards each call as an operation of the named MBean in the
// MBean server of the home.
package weblogic.management.internal;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.management.Attribute;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.RuntimeErrorException;
import javax.management.RuntimeMBeanException;

import weblogic.management.Admin;
import weblogic.management.MBeanHome;
import weblogic.management.ManagementRuntimeException;
import weblogic.management.RemoteMBeanServer;

public class MBeanProxy implements Serializable {

    private transient ObjectName name;
    private transient MBeanHome home;

    /**
     * Makes the client of the named MBean of the home.
     */
    public MBeanProxy(ObjectName name, MBeanHome home) {
        this.name = name;
        this.home = home;
    }

    /**
     * Calls the method of the MBean with the arguments and returns its result: the getter or
     * setter of an attribute of the MBean as a read or write of that attribute, other methods as
     * operations. The MBean's own exception is thrown as it is, or as the MBeanException the MBean
     * server wraps it in.
     */
    protected Object invokeForCachingStub(String method, Object[] params) throws Throwable {
        RemoteMBeanServer server = home.getMBeanServer();
        int arity = params == null ? 0 : params.length;
        try {
            String attribute = attributeOf(server, method, arity);
            if (attribute == null) {
                return server.invoke(name, method, params, null);
            }
            if (arity == 1) {
                server.setAttribute(name, new Attribute(attribute, params[0]));
                return null;
            }
            return server.getAttribute(name, attribute);
        } catch (RuntimeMBeanException e) {
            throw e.getTargetException();
        } catch (RuntimeErrorException e) {
            throw e.getTargetError();
        }
    }

    // The attribute of the MBean that the method reads (getX or isX with no arguments) or writes
    // (setX with one), or null.
    private String attributeOf(RemoteMBeanServer server, String method, int arity) throws Exception {
        String attribute = arity == 1 && method.startsWith("set") || arity == 0 && method.startsWith("get")
            ? method.substring(3) : arity == 0 && method.startsWith("is") ? method.substring(2) : null;
        MBeanAttributeInfo[] attributes = attribute == null ? new MBeanAttributeInfo[0] : server.getMBeanInfo(name).getAttributes();
        for (int i = 0; i < attributes.length; i++) {
            if (attributes[i].getName().equals(attribute) && (arity == 1 ? attributes[i].isWritable() : attributes[i].isReadable())) {
                return attribute;
            }
        }
        return null;
    }

    /**
     * Tells whether the reply of the method may be reused. No reply is: the MBean may change
     * through other clients without telling this one.
     */
    protected boolean isCachable(String method) {
        return false;
    }

    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) {
        try {
            home.getMBeanServer().addNotificationListener(name, listener, filter, handback);
        } catch (Exception e) {
            throw new ManagementRuntimeException(e);
        }
    }

    public void removeNotificationListener(NotificationListener listener) throws ListenerNotFoundException {
        try {
            home.getMBeanServer().removeNotificationListener(name, listener);
        } catch (ListenerNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new ManagementRuntimeException(e);
        }
    }

    /** Writes the MBean's name; the home is this server's. */
    protected void writeObjectForCachingStubs(ObjectOutputStream out) throws IOException {
        out.writeObject(name);
    }

    /** Reads the MBean's name back and serves it from the MBean home of this server. */
    protected void readObjectForCachingStubs(ObjectInputStream in) throws IOException, ClassNotFoundException {
        name = (ObjectName) in.readObject();
        home = Admin.getInstance().getMBeanHome();
    }

    public String toString() {
        return name.toString();
    }
}
