// Stand-in for the application server's weblogic.security.service.SecurityServiceManager: the
// identity each thread runs as, and the security services, which read users, groups, roles and
// policies from settings given to configure (a small properties file the host reads; until then
// there are no users and no policies).
package weblogic.security.service;

import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import weblogic.security.acl.internal.AuthenticatedSubject;

public final class SecurityServiceManager {

    /** The server's own identity. */
    static final AuthenticatedSubject KERNEL = new AuthenticatedSubject("<kernel>", new String[0]);

    /** The identity of a thread that runs as nobody in particular. */
    private static final AuthenticatedSubject ANONYMOUS = new AuthenticatedSubject("<anonymous>", new String[0]);

    /** Per thread, the stack of identities entered by runAs. */
    private static final ThreadLocal IDENTITIES = new ThreadLocal() {
        protected Object initialValue() {
            return new LinkedList();
        }
    };

    private static AuthorizationManager authorizer;
    private static RoleManager roleManager;
    private static PrincipalAuthenticator authenticator;
    private static final Auditor AUDITOR = new Auditor();

    static {
        configure(new Properties());
    }

    private SecurityServiceManager() {
    }

    /** Replaces the users, groups, roles and policies of the security services. */
    public static synchronized void configure(Properties settings) {
        roleManager = new RoleManager(settings);
        authorizer = new AuthorizationManager(settings, roleManager);
        authenticator = new PrincipalAuthenticator(settings);
    }

    /** Returns the service of the given kind; the realm is not used. */
    public static synchronized Object getSecurityService(AuthenticatedSubject kernel, String realm,
                                                         SecurityService.ServiceType type) {
        if (type == SecurityService.ServiceType.AUTHORIZE) {
            return authorizer;
        }
        if (type == SecurityService.ServiceType.ROLE) {
            return roleManager;
        }
        if (type == SecurityService.ServiceType.AUTHENTICATION) {
            return authenticator;
        }
        return AUDITOR;
    }

    /** Returns the role manager; the realm is not used. */
    public static RoleManager getRoleManager(AuthenticatedSubject kernel, String realm) {
        return (RoleManager) getSecurityService(kernel, realm, SecurityService.ServiceType.ROLE);
    }

    /** Returns the name of the one realm. */
    public static String getDefaultRealmName() {
        return "weblogicDEFAULT";
    }

    /** Tells whether the role is among the roles granted (as returned by RoleManager.getRoles). */
    public static boolean isUserInRole(AuthenticatedSubject subject, String role, Map roles) {
        return roles != null && roles.containsKey(role);
    }

    /** Returns the identity the current thread runs as. */
    public static AuthenticatedSubject getCurrentSubject(AuthenticatedSubject kernel) {
        LinkedList stack = (LinkedList) IDENTITIES.get();
        return stack.isEmpty() ? ANONYMOUS : (AuthenticatedSubject) stack.getFirst();
    }

    /** Runs the action as the given identity. */
    public static Object runAs(AuthenticatedSubject kernel, AuthenticatedSubject subject, PrivilegedAction action) {
        LinkedList stack = (LinkedList) IDENTITIES.get();
        stack.addFirst(subject);
        try {
            return action.run();
        } finally {
            stack.removeFirst();
        }
    }

    /** Runs the action as the given identity; its exception comes back wrapped. */
    public static Object runAs(AuthenticatedSubject kernel, AuthenticatedSubject subject,
                               PrivilegedExceptionAction action) throws PrivilegedActionException {
        LinkedList stack = (LinkedList) IDENTITIES.get();
        stack.addFirst(subject);
        try {
            return action.run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new PrivilegedActionException(e);
        } finally {
            stack.removeFirst();
        }
    }

    // The names of a comma-separated list.
    static String[] list(String value) {
        ArrayList names = new ArrayList();
        for (StringTokenizer t = new StringTokenizer(value == null ? "" : value, ","); t.hasMoreTokens();) {
            String name = t.nextToken().trim();
            if (name.length() > 0) {
                names.add(name);
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    // Whether the list names the subject's user, one of its groups, or one of the given roles.
    static boolean holdsAny(AuthenticatedSubject subject, String names, Map roles) {
        String[] n = list(names);
        for (int i = 0; i < n.length; i++) {
            if (roles != null && roles.containsKey(n[i])) {
                return true;
            }
            for (Iterator p = subject.getPrincipals().iterator(); p.hasNext();) {
                if (n[i].equals(((java.security.Principal) p.next()).getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
