// Stand-in for the application server's weblogic.security.service.PrivilegedActions: the action
// that yields the server's own (kernel) identity.
package weblogic.security.service;

import java.security.PrivilegedAction;

public final class PrivilegedActions {

    private PrivilegedActions() {
    }

    /** Returns an action whose run() returns the kernel AuthenticatedSubject. */
    public static PrivilegedAction getKernelIdentityAction() {
        return new PrivilegedAction() {
            public Object run() {
                return SecurityServiceManager.KERNEL;
            }
        };
    }
}
