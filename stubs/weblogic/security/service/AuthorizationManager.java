// Stand-in for the application server's weblogic.security.service.AuthorizationManager: access
// decisions from the policies of the settings ("policy.<n>.resource=<resource id>" and
// "policy.<n>.allow=<role, group or user>,..."). A resource without a policy takes its parent's;
// a resource with no policy up to the top is open to everyone.
package weblogic.security.service;

import java.util.Iterator;
import java.util.Properties;

import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.spi.Resource;

public class AuthorizationManager implements SecurityService {

    private final Properties settings;
    private final RoleManager roles;

    AuthorizationManager(Properties settings, RoleManager roles) {
        this.settings = settings;
        this.roles = roles;
    }

    /** Tells whether the subject may access the resource. */
    public boolean isAccessAllowed(AuthenticatedSubject subject, Resource resource, ContextHandler context) {
        if (subject == SecurityServiceManager.KERNEL) {
            return true;
        }
        for (Resource r = resource; r != null && r != ResourceBase.NO_PARENT; r = r.getParentResource()) {
            String allowed = policyOf(r.toString());
            if (allowed != null) {
                return SecurityServiceManager.holdsAny(subject, allowed, roles.getRoles(subject, resource, context));
            }
        }
        return true;
    }

    // The allow list of the policy for the resource id, or null when there is none.
    private String policyOf(String id) {
        for (Iterator i = settings.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (key.startsWith("policy.") && key.endsWith(".resource") && id.equals(settings.getProperty(key))) {
                String allow = settings.getProperty(key.substring(0, key.length() - 8) + "allow");
                return allow == null ? "" : allow;
            }
        }
        return null;
    }
}
