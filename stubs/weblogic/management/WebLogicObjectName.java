// Stand-in for the application server's weblogic.management.WebLogicObjectName: the object name
// "<domain>:Name=<name>,Type=<type>" of an MBean of the domain.
package weblogic.management;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class WebLogicObjectName extends ObjectName {

    /**
     * Names the MBean of the given name and type in the domain.
     */
    public WebLogicObjectName(String name, String type, String domain) throws MalformedObjectNameException {
        super(domain + ":Name=" + name + ",Type=" + type);
    }

    /**
     * Tells whether the name is that of a configuration MBean, which is not bound to the
     * location of one server.
     */
    public static boolean isConfig(ObjectName name) {
        return name.getKeyProperty("Location") == null;
    }
}
