/*
 * Wraps WebLogic's configuration MBean base so that a subclass's initialize() hook runs once, on
 * the first attribute read, attribute write or operation, instead of at construction. The
 * four-argument constructor builds a WebLogic object name from the name, the type and the current
 * domain. It then registers this instance with the admin or the local MBean server, unless that
 * name is already registered. Static helpers derive the MBean interface name from an "XxxImpl"
 * class by cutting the "Impl" suffix. Accessors go through _initialize(), which keeps the
 * once-only flag; reading "Parent" skips it, and a "resetState" operation on an "sdo"-type bean
 * clears it.
 */
package com.bea.ld.management.impl;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import weblogic.management.Admin;
import weblogic.management.ManagementException;
import weblogic.management.RemoteMBeanServer;
import weblogic.management.WebLogicObjectName;
import weblogic.management.internal.ConfigurationMBeanImpl;
import weblogic.management.internal.TypesHelper;

/**
 * Extension of weblogic.management.internal.ConfigurationMBeanImpl to provide 
 * lazy initialization.
 * <p>
 * initialize() is called once before the first attribute access or
 * operation invocation.
 */
public class LDConfigMBeanBaseImpl extends ConfigurationMBeanImpl {
    /**
     * Looked up once at class load in the default locale; a missing bundle makes class
     * initialization fail.
     */
    private static final ResourceBundle resourceBundle =
        ResourceBundle.getBundle(
            "com.bea.ld.management.impl.resources.ManagementUIMessages",
            Locale.getDefault());
    /**
     * Prefix that getMBeanClass puts before the derived interface name, e.g. a class named
     * "FooImpl" maps to "com.bea.ld.management.configuration.Foo".
     */
    private static String CONFIG_MBEAN_PACKAGE =
        "com.bea.ld.management.configuration";

    public LDConfigMBeanBaseImpl(String type) {
        super(type);
    }

    /**
     * @param name MBean name
     *
     * @exception ManagementException If the MBean cannot be registered
     */
    public LDConfigMBeanBaseImpl(
        String name,
        String type,
        Class clazz,
        boolean isAdmin)
        throws ManagementException, LDManagementException {
        super(name, type, TypesHelper.getMBeanInfo(clazz));

        try {
            ObjectName theName =
                new WebLogicObjectName(
                    name,
                    type,
                    Admin.getInstance().getDomainName());
            // isAdmin selects the admin server's MBean home; otherwise the local MBean home is
            // used.
            RemoteMBeanServer server = isAdmin ? Admin.getInstance().getAdminMBeanHome().getMBeanServer() :
                Admin.getInstance().getMBeanHome().getMBeanServer();

            // The isRegistered check turns a second construction with the same name and type into
            // a no-op rather than an InstanceAlreadyExistsException.
            if (!server.isRegistered(theName))
                server.registerMBean(this, theName);

        } catch (InstanceAlreadyExistsException iaee) {
            // Each JMX registration failure is wrapped in ManagementException, which is the type
            // the constructor declares.
            throw new ManagementException(iaee);
        } catch (MBeanRegistrationException e1) {
            throw new ManagementException(e1);
        } catch (MalformedObjectNameException e2) {
            throw new ManagementException(e2);
        } catch (NotCompliantMBeanException e3) {
            throw new ManagementException(e3);
        }
    }

    /**
     * A class whose name lacks the "Impl" suffix ends in an unchecked IllegalStateException, and
     * the original message is not carried over.
     */
    public static final String getTypeName(Class clazz) {
        try {
            return TypesHelper.mbeanType(getMBeanClassName(clazz));
        } catch (LDManagementException ex) {
            throw new IllegalStateException();
        }
    }

    private static final Class getMBeanClass(Class clazz)
        throws LDManagementException {
        try {
            return Class.forName(
                CONFIG_MBEAN_PACKAGE
                    + "."
                    + getMBeanClassName(clazz));
        } catch (ClassNotFoundException ex) {
            throw new LDManagementException(ex);
        }
    }

    /**
     * This is a convention that the implementation is in "package.*Impl.java."
     * So, chop "Impl" and make it interface.
     */
    private static final String getMBeanClassName(Class clazz)
        throws LDManagementException {
        String className = TypesHelper.trimPackage(clazz.getName());

        // The 4 is the length of "Impl", e.g. "LDAppConfigMBeanImpl" becomes "LDAppConfigMBean";
        // any other name is reported with the bundle's two message parts around it.
        if (className.endsWith("Impl")) {
            return className.substring(0, className.length() - 4);
        } else {
            //Not a follower of Naming convention
            throw new LDManagementException(
                resourceBundle.getString("CBLC0001")
                    + className
                    + resourceBundle.getString("CBLC0002"));
        }
    }

    public Object getAttribute(String attributeName)
        throws AttributeNotFoundException, MBeanException, ReflectionException {
        // Reading "Parent" does not trigger initialize(), so the parent can be queried without
        // running the subclass's set-up.
        if (!attributeName.equals("Parent"))
            _initialize();
            
        return super.getAttribute(attributeName);
    }

    public void setAttribute(Attribute attribute)
        throws
            AttributeNotFoundException,
            InvalidAttributeValueException,
            MBeanException,
            ReflectionException {
        _initialize();
        super.setAttribute(attribute);
    }

    /**
     * getAttributes declares no checked exceptions, so an MBeanException from initialization is
     * rethrown inside a RuntimeException; setAttributes does the same.
     */
    public AttributeList getAttributes(String[] names) {
        try {
            _initialize();
        } catch (MBeanException ex) {
            throw new RuntimeException(ex);
        }

        return super.getAttributes(names);
    }


    public synchronized Object invoke(
        String action,
        Object[] params,
        String[] signature)
        throws MBeanException, ReflectionException {
        // For an "sdo" bean, "resetState" clears the flag instead of initializing, so the next
        // access runs initialize() again; the operation is still passed to the superclass.
        if (action.equals("resetState") && type.equals("sdo"))
            _isInitialized = false;
        else
            _initialize();
        return super.invoke(action, params, signature);
    }

    public AttributeList setAttributes(AttributeList attributeList) {
        try {
            _initialize();
        } catch (MBeanException ex) {
            throw new RuntimeException(ex);
        }

        return super.setAttributes(attributeList);
    }

    /**
     * The flag is set only after initialize() returns, so if it throws, the next access tries
     * again.
     */
    private void _initialize() throws MBeanException {
        if (!_isInitialized) {
            initialize();
            _isInitialized = true;
        }
    }

    /**
     * Subclass hook; the default does nothing.
     */
    protected void initialize() throws MBeanException{
    }

    /**
     * False until the first successful initialize(), and again after an "sdo" resetState.
     */
    private boolean _isInitialized;
}
