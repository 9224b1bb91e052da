package weblogic.xml.query.runtime.collation;

import java.util.Locale;

/**
 * Collation class for German (de) language
 *
 *
 */

public final class CollatorDE extends CharBasedCollator {

    /**
     * Reference to the German collator object
     *
     */
    private CollatorReference m_collatorRef =
		new CollatorReference (Locale.GERMAN);


    /**
     * Constructs CollatorDE instance
     */
    public CollatorDE () {}


    /**
     * This method compares two strings and returns their values returned by
     * java.text.Collator's compare method.
     *
     * @param inLeft the first string
     * @param inRight the second string
     * @return int
     */
    public int compare (String inLeft, String inRight) {
	// Returns the java.text.Collator result: negative, zero or positive; the collator is created
	// on the first compare.
	return m_collatorRef.getCollator().compare (inLeft, inRight);
    }

}
