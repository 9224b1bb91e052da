// Stand-in for the application server's weblogic.security.service.RoleManager: the roles of a
// subject, from the settings ("role.<name>=<user or group>,...").
package weblogic.security.service;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.spi.Resource;

public class RoleManager implements SecurityService {

    private final Properties settings;

    RoleManager(Properties settings) {
        this.settings = settings;
    }

    /**
     * Returns the roles granted to the subject, each mapped to its name. Roles are granted
     * alike for every resource.
     */
    public Map getRoles(AuthenticatedSubject subject, Resource resource, ContextHandler context) {
        Map roles = new HashMap();
        for (Iterator i = settings.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (key.startsWith("role.")
                && SecurityServiceManager.holdsAny(subject, settings.getProperty(key), null)) {
                roles.put(key.substring(5), key.substring(5));
            }
        }
        return roles;
    }
}
