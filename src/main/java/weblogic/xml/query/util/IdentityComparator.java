/*
 * Orders objects by the difference of their System.identityHashCode values and ignores equals.
 * There is one shared instance, and every IdentityComparator counts as equal.
 */
package weblogic.xml.query.util;

import java.util.Comparator;

/**
 * Compare two objects by their identity (=='ness).
 * @see IdentityPair
 */
public final class IdentityComparator implements Comparator {

    public static final IdentityComparator INSTANCE = new IdentityComparator();

    public int compare(Object o1, Object o2) {
        return System.identityHashCode(o1) - System.identityHashCode(o2);
    }

    public boolean equals(Object o) {
        return o instanceof IdentityComparator;
    }

    private IdentityComparator() {} // Singleton
}
