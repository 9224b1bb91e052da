// Stand-in for the application server's weblogic.security.Security: the subject the current
// thread runs as.
package weblogic.security;

import javax.security.auth.Subject;

import weblogic.security.service.SecurityServiceManager;

public final class Security {

    private Security() {
    }

    /** Returns the JAAS subject of the identity the current thread runs as. */
    public static Subject getCurrentSubject() {
        return SecurityServiceManager.getCurrentSubject(null).getSubject();
    }
}
