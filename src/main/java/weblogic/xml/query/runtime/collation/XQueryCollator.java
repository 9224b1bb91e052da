package weblogic.xml.query.runtime.collation;

/**
 * A collation: orders strings and matches substrings by its rules.
 * Collations are registered on the Context by URI; a class named there
 * must implement this interface and have a public no-argument constructor.
 */
public interface XQueryCollator {

    /**
     * Returns a negative number, zero or a positive number as inLeft
     * sorts before, equal to or after inRight.
     */
    public int compare(String inLeft, String inRight);

    /**
     * Returns the index in inSource where inKey first matches, or -1.
     */
    public int indexOf(String inSource, String inKey);

    /**
     * Tells whether inSource starts with a match of inKey.
     */
    public boolean startsWith(String inSource, String inKey);

    /**
     * Tells whether inSource ends with a match of inKey.
     */
    public boolean endsWith(String inSource, String inKey);
}
