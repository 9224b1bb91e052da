// Stand-in for the application server's weblogic.security.SubjectUtils: user name and group
// membership read from the principals of a subject.
package weblogic.security;

import java.util.Iterator;

import javax.security.auth.Subject;

import weblogic.security.acl.internal.AuthenticatedSubject;

public final class SubjectUtils {

    private SubjectUtils() {
    }

    /** Returns the name of the subject's user principal, or null when it has none. */
    public static String getUsername(Subject subject) {
        for (Iterator i = subject.getPrincipals().iterator(); i.hasNext();) {
            Object p = i.next();
            if (p instanceof AuthenticatedSubject.NamedPrincipal
                && !((AuthenticatedSubject.NamedPrincipal) p).isGroup()) {
                return ((AuthenticatedSubject.NamedPrincipal) p).getName();
            }
        }
        return null;
    }

    /** Returns the name of the subject's user principal, or null when it has none. */
    public static String getUsername(AuthenticatedSubject subject) {
        return getUsername(subject.getSubject());
    }

    /** Tells whether the subject holds the principal of the given group. */
    public static boolean isUserInGroup(AuthenticatedSubject subject, String group) {
        for (Iterator i = subject.getPrincipals().iterator(); i.hasNext();) {
            Object p = i.next();
            if (p instanceof AuthenticatedSubject.NamedPrincipal
                && ((AuthenticatedSubject.NamedPrincipal) p).isGroup()
                && ((AuthenticatedSubject.NamedPrincipal) p).getName().equals(group)) {
                return true;
            }
        }
        return false;
    }
}
