// Stand-in for the application server's weblogic.management.internal.ConfigurationMBeanImpl:
// the base of configuration MBean implementations, a dynamic MBean whose attributes and
// operations are its own public methods, described by its MBean interface.
package weblogic.management.internal;

import javax.management.Attribute;
import javax.management.AttributeChangeNotification;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import weblogic.management.ManagementException;
import weblogic.management.configuration.ConfigurationMBean;

public class ConfigurationMBeanImpl extends NotificationBroadcasterSupport implements ConfigurationMBean {

    /** The MBean name; for an MBean made by type only, the Name key it is registered under. */
    protected String name;

    /** The MBean type. */
    protected String type;

    private MBeanInfo info;

    /**
     * Makes an MBean of the given type, described by the interface
     * weblogic.management.configuration.&lt;type&gt;MBean and named when it is registered.
     */
    public ConfigurationMBeanImpl(String type) {
        this.type = type;
    }

    /**
     * Makes an MBean of the given name and type with its description.
     */
    public ConfigurationMBeanImpl(String name, String type, MBeanInfo info) throws ManagementException {
        this.name = name;
        this.type = type;
        this.info = info;
    }

    public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException {
        return TypesHelper.getAttribute(this, attribute);
    }

    /**
     * Sets the attribute and, when its value changes, tells the listeners with an
     * AttributeChangeNotification.
     */
    public void setAttribute(Attribute attribute)
        throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
        Object old = null;
        try {
            old = TypesHelper.getAttribute(this, attribute.getName());
        } catch (AttributeNotFoundException e) {
            // a write-only attribute
        }
        Object value = attribute.getValue();
        TypesHelper.setAttribute(this, attribute);
        if (old == null ? value != null : !old.equals(value)) {
            sendNotification(new AttributeChangeNotification(this, 0L, System.currentTimeMillis(), "", attribute.getName(),
                value == null ? Object.class.getName() : value.getClass().getName(), old, value));
        }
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

    public synchronized MBeanInfo getMBeanInfo() {
        if (info == null) {
            try {
                info = TypesHelper.getMBeanInfo(Class.forName("weblogic.management.configuration." + type + "MBean"));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no MBean interface for type " + type);
            }
        }
        return info;
    }

    /** Takes the name from the Name key of the object name when the MBean has none yet. */
    public ObjectName preRegister(MBeanServer server, ObjectName objectName) {
        if (name == null) {
            name = objectName.getKeyProperty("Name");
        }
        return objectName;
    }

    public void postRegister(Boolean done) {
    }

    public void preDeregister() {
    }

    public void postDeregister() {
    }
}
