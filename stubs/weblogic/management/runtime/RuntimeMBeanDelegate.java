// Stand-in for the application server's weblogic.management.runtime.RuntimeMBeanDelegate: the
// base of runtime MBean implementations. It registers itself in the MBean server of this server
// under its name and the type of its MBean interface, replacing an earlier MBean of that name;
// its attributes and operations are its own public methods.
package weblogic.management.runtime;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import weblogic.management.Admin;
import weblogic.management.ManagementException;
import weblogic.management.RemoteMBeanServer;
import weblogic.management.WebLogicObjectName;
import weblogic.management.internal.TypesHelper;

public class RuntimeMBeanDelegate extends NotificationBroadcasterSupport implements RuntimeMBean {

    private final MBeanInfo info;

    /**
     * Registers this MBean under the given name.
     */
    public RuntimeMBeanDelegate(String name) throws ManagementException {
        Class mbeanInterface = RuntimeMBean.class;
        for (Class c = getClass(); mbeanInterface == RuntimeMBean.class && c != null; c = c.getSuperclass()) {
            Class[] interfaces = c.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                if (interfaces[i] != RuntimeMBean.class && RuntimeMBean.class.isAssignableFrom(interfaces[i])) {
                    mbeanInterface = interfaces[i];
                }
            }
        }
        info = TypesHelper.getMBeanInfo(mbeanInterface);
        try {
            ObjectName objectName = new WebLogicObjectName(name, TypesHelper.mbeanType(mbeanInterface.getName()),
                                                           Admin.getInstance().getDomainName());
            RemoteMBeanServer server = Admin.getInstance().getMBeanHome().getMBeanServer();
            if (server.isRegistered(objectName)) {
                server.unregisterMBean(objectName);
            }
            server.registerMBean(this, objectName);
        } catch (Exception e) {
            throw new ManagementException(e);
        }
    }

    public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException {
        return TypesHelper.getAttribute(this, attribute);
    }

    public void setAttribute(Attribute attribute)
        throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
        TypesHelper.setAttribute(this, attribute);
    }

    public AttributeList getAttributes(String[] attributes) {
        return TypesHelper.getAttributes(this, attributes);
    }

    public AttributeList setAttributes(AttributeList attributes) {
        return TypesHelper.setAttributes(this, attributes);
    }

    public Object invoke(String action, Object[] params, String[] signature) throws MBeanException, ReflectionException {
        return TypesHelper.invoke(this, action, params, signature);
    }

    public MBeanInfo getMBeanInfo() {
        return info;
    }

    public ObjectName preRegister(MBeanServer server, ObjectName objectName) {
        return objectName;
    }

    public void postRegister(Boolean done) {
    }

    public void preDeregister() {
    }

    public void postDeregister() {
    }
}
