// Stand-in for the application server's weblogic.security.acl.internal.AuthenticatedSubject:
// a JAAS Subject holding one user principal and the principals of the user's groups.
package weblogic.security.acl.internal;

import java.security.Principal;
import java.util.Set;

import javax.security.auth.Subject;

public class AuthenticatedSubject {

    /**
     * A principal naming a user or a group.
     */
    public static final class NamedPrincipal implements Principal, java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private final String name;
        private final boolean group;

        NamedPrincipal(String name, boolean group) {
            this.name = name;
            this.group = group;
        }

        public String getName() {
            return name;
        }

        /** Tells a group principal from a user principal. */
        public boolean isGroup() {
            return group;
        }

        public String toString() {
            return name;
        }

        public boolean equals(Object o) {
            return o instanceof NamedPrincipal && ((NamedPrincipal) o).name.equals(name)
                && ((NamedPrincipal) o).group == group;
        }

        public int hashCode() {
            return name.hashCode() + (group ? 1 : 0);
        }
    }

    private final Subject subject = new Subject();

    /**
     * Creates the subject of a user who belongs to the given groups.
     */
    public AuthenticatedSubject(String user, String[] groups) {
        subject.getPrincipals().add(new NamedPrincipal(user, false));
        for (int i = 0; i < groups.length; i++) {
            subject.getPrincipals().add(new NamedPrincipal(groups[i], true));
        }
    }

    /** Returns the JAAS subject. */
    public Subject getSubject() {
        return subject;
    }

    /** Returns the user and group principals. */
    public Set getPrincipals() {
        return subject.getPrincipals();
    }

    public String toString() {
        return "Subject: " + subject.getPrincipals();
    }
}
