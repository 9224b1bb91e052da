package weblogic.xml.query.util;

/**
 * A special pair class whose identity is based on the identity of its elements
 * instead of the equality of its elements.
 * @see IdentityComparator
 */
public final class IdentityPair extends Pair {

    public IdentityPair(Object o1, Object o2) {
        super(o1, o2);
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        // The exact class check keeps an IdentityPair from ever equalling a plain Pair with the
        // same elements.
        if (o== null || o.getClass() != this.getClass()) return false;
        IdentityPair p = (IdentityPair)o;
        return this.first() == p.first() && this.second() == p.second();
    }
    
    public int hashCode() {
        // Consistent with equals: identical elements give identical identity hashes. A null
        // element contributes 0.
        return System.identityHashCode(this.first()) + System.identityHashCode(this.second());
    }
}
