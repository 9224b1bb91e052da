package weblogic.xml.query.util;

/**
 * This class contains two arbitrary objects.  The purpose of this class to
 * provide a means to treat two objects as a single object.  For example, if
 * a method has multiple items to return, it can return them in a "Pair".
 * @see IdentityPair
 */
public class Pair {

    public Pair(Object o1, Object o2) {
        m_o1 = o1;
        m_o2 = o2;
    }

    /**
     * simplistic, but symmetric I hope.
     */
    public boolean equals(Object o) {
        // The exact class check keeps equals symmetric between Pair and subclasses such as
        // IdentityPair.
        if (o == this) return true;
        if (o== null || o.getClass() != this.getClass()) return false;

        Pair p = (Pair)o;
        // Elements are compared null-safely with equals, and order matters: {a,b} does not equal
        // {b,a}.
        return (m_o1==null? p.m_o1==null : m_o1.equals(p.m_o1)) &&
            (m_o2==null? p.m_o2==null : m_o2.equals(p.m_o2));
    }

    /**
     * Getter method for the first object in the pair.
     * @return  The first object in the pair.
     */
    public final Object first() {
        return m_o1;
    }

    public int hashCode() {
        // A plain sum, so {a,b} and {b,a} share a hash without being equal; a pair of nulls hashes
        // to 1.
        return (m_o1==null? 0 : m_o1.hashCode()) +
        (m_o2== null? 0 : m_o2.hashCode()) + 1;
    }

    /**
     * Getter method for the second object in the pair.
     * @return  The second object in the pair.
     */
    public final Object second() {
        return m_o2;
    }

    /**
     * Setter method for the first object in the pair.
     * @param o1 The first object in the pair.
     */
    public void setFirst(Object o1) {
        // Pair is mutable. Changing an element while the pair sits in a hashed collection changes
        // its hash, and lookups then miss it.
        m_o1 = o1;
    }

    /**
     * Setter method for the second object in the pair.
     * @param o2 The second object in the pair.
     */
    public void setSecond(Object o2) {
        m_o2 = o2;
    }

    /**
     * Returns the first and second object in the pair, comma separated,
     * enclosed in curly braces. (i.e., {fst,snd})
     * @return  The first and second object in the pair, comma separated,
     * enclosed in curly braces.
     */
    public final String toString() {
        // Example: first "x" and second null give "{x,null}". The method is final, so subclasses
        // keep this format.
        return '{' +
            (m_o1 != null? m_o1.toString() : "null") + ',' +
            (m_o2 != null? m_o2.toString() : "null") + '}';
    }
    
    private Object m_o1;

    private Object m_o2;
}
