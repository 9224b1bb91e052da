// Stand-in for the application server's weblogic.management.internal.TypesHelper: MBean types
// and MBean descriptions from MBean interfaces, and the reflective attribute access and
// operation calls of the dynamic MBean bases.
package weblogic.management.internal;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.ReflectionException;

public final class TypesHelper {

    private TypesHelper() {
    }

    /**
     * Describes an MBean of the given interface: its getX/isX/setX methods are the attributes,
     * the other methods the operations, leaving out the JMX methods every MBean has. The class
     * name of the description is the interface's.
     */
    public static MBeanInfo getMBeanInfo(Class mbeanInterface) {
        Map getters = new HashMap();
        Map setters = new HashMap();
        List operations = new ArrayList();
        Method[] methods = mbeanInterface.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            if (m.getDeclaringClass().getName().startsWith("javax.management.")) {
                continue;
            }
            String name = m.getName();
            int arity = m.getParameterTypes().length;
            if (arity == 0 && name.startsWith("get") && name.length() > 3 && m.getReturnType() != void.class) {
                getters.put(name.substring(3), m);
            } else if (arity == 0 && name.startsWith("is") && name.length() > 2 && m.getReturnType() == boolean.class) {
                getters.put(name.substring(2), m);
            } else if (arity == 1 && name.startsWith("set") && name.length() > 3 && m.getReturnType() == void.class) {
                setters.put(name.substring(3), m);
            } else {
                operations.add(new MBeanOperationInfo(name, m));
            }
        }
        List attributes = new ArrayList();
        Map all = new HashMap(setters);
        all.putAll(getters);
        for (Iterator i = all.keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            Method getter = (Method) getters.get(name);
            Method setter = (Method) setters.get(name);
            try {
                attributes.add(new MBeanAttributeInfo(name, name, getter, setter));
            } catch (IntrospectionException e) {
                // getter and setter of different types: both stay plain operations
                if (getter != null) {
                    operations.add(new MBeanOperationInfo(getter.getName(), getter));
                }
                if (setter != null) {
                    operations.add(new MBeanOperationInfo(setter.getName(), setter));
                }
            }
        }
        return new MBeanInfo(mbeanInterface.getName(), mbeanType(mbeanInterface.getName()),
            (MBeanAttributeInfo[]) attributes.toArray(new MBeanAttributeInfo[attributes.size()]), null,
            (MBeanOperationInfo[]) operations.toArray(new MBeanOperationInfo[operations.size()]), null);
    }

    /**
     * Returns the MBean type named by an MBean interface: "a.b.FooMBean" gives "Foo".
     */
    public static String mbeanType(String className) {
        String type = trimPackage(className);
        return type.endsWith("MBean") ? type.substring(0, type.length() - 5) : type;
    }

    /**
     * Returns the class name without its package.
     */
    public static String trimPackage(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /**
     * Calls the public method of the given name on the MBean; with no signature, the method is
     * the one whose parameters take the given values.
     */
    public static Object invoke(Object mbean, String action, Object[] params, String[] signature)
        throws MBeanException, ReflectionException {
        Method m = find(mbean, action, params, signature);
        if (m == null) {
            throw new ReflectionException(new NoSuchMethodException(action));
        }
        return call(mbean, m, params);
    }

    /**
     * Returns the value of the attribute, read through getX or isX.
     */
    public static Object getAttribute(Object mbean, String attribute)
        throws AttributeNotFoundException, MBeanException, ReflectionException {
        Method m = find(mbean, "get" + attribute, null, null);
        if (m == null) {
            m = find(mbean, "is" + attribute, null, null);
        }
        if (m == null) {
            throw new AttributeNotFoundException(attribute);
        }
        return call(mbean, m, null);
    }

    /**
     * Sets the attribute through setX.
     */
    public static void setAttribute(Object mbean, Attribute attribute)
        throws AttributeNotFoundException, MBeanException, ReflectionException {
        Object[] value = new Object[] {attribute.getValue()};
        Method m = find(mbean, "set" + attribute.getName(), value, null);
        if (m == null) {
            throw new AttributeNotFoundException(attribute.getName());
        }
        call(mbean, m, value);
    }

    /**
     * Returns the values of the attributes that can be read.
     */
    public static AttributeList getAttributes(Object mbean, String[] names) {
        AttributeList values = new AttributeList();
        for (int i = 0; i < names.length; i++) {
            try {
                values.add(new Attribute(names[i], getAttribute(mbean, names[i])));
            } catch (Exception e) {
                // an attribute that cannot be read is left out
            }
        }
        return values;
    }

    /**
     * Sets the attributes that can be set and returns them.
     */
    public static AttributeList setAttributes(Object mbean, AttributeList attributes) {
        AttributeList set = new AttributeList();
        for (Iterator i = attributes.iterator(); i.hasNext();) {
            Attribute a = (Attribute) i.next();
            try {
                setAttribute(mbean, a);
                set.add(a);
            } catch (Exception e) {
                // an attribute that cannot be set is left out
            }
        }
        return set;
    }

    // Calls the method on the MBean. The MBean's own exceptions: unchecked ones pass as they
    // are (the MBean server wraps them), checked ones come wrapped in an MBeanException.
    private static Object call(Object mbean, Method m, Object[] params) throws MBeanException, ReflectionException {
        try {
            return m.invoke(mbean, params);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof MBeanException) {
                throw (MBeanException) t;
            }
            if (t instanceof ReflectionException) {
                throw (ReflectionException) t;
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new MBeanException((Exception) t);
        }
    }

    // The public method of the MBean with the name whose parameters match the signature, or
    // take the values when there is none.
    private static Method find(Object mbean, String name, Object[] params, String[] signature) {
        int arity = params == null ? 0 : params.length;
        Method[] methods = mbean.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            if (!methods[i].getName().equals(name) || types.length != arity) {
                continue;
            }
            boolean fits = true;
            for (int j = 0; j < arity && fits; j++) {
                if (signature != null) {
                    fits = types[j].getName().equals(signature[j]);
                } else if (params[j] == null) {
                    fits = !types[j].isPrimitive();
                } else {
                    fits = MethodType.methodType(types[j]).wrap().returnType().isInstance(params[j]);
                }
            }
            if (fits) {
                return methods[i];
            }
        }
        return null;
    }
}
