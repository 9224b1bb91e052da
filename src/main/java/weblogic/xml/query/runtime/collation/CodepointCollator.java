/*
 * Implements the codepoint collation directly: compare walks both strings one code point at a
 * time, and the three matchers defer to String's own exact searches.
 */
package weblogic.xml.query.runtime.collation;

/**
 * The Unicode codepoint collation: strings are ordered by the code points
 * of their characters, and substrings match only when identical.
 */
public final class CodepointCollator implements XQueryCollator {

    /**
     * Constructs CodepointCollator instance
     */
    public CodepointCollator () {}

    public int compare (String inLeft, String inRight) {
	int i = 0;
	int j = 0;
	// Code points are compared, not UTF-16 units, so a supplementary
	// character sorts after every character of the basic plane.
	while (i < inLeft.length() && j < inRight.length()) {
		int left = inLeft.codePointAt(i);
		int right = inRight.codePointAt(j);
		if (left != right) {
			// Only -1 or 1 is returned, never the difference of the code points: "a" against "c"
			// gives -1.
			return left < right ? -1 : 1;
		}
		// Advancing by charCount skips both units of a surrogate pair, so a low surrogate is never
		// read as a code point of its own.
		i += Character.charCount(left);
		j += Character.charCount(right);
	}
	// A proper prefix sorts first.
	if (i < inLeft.length()) return 1;
	if (j < inRight.length()) return -1;
	return 0;
    }

    public int indexOf (String inSource, String inKey) {
	// String.indexOf matches identical UTF-16 units, which for identical text is the same as
	// matching code points; an empty key gives 0.
	return inSource.indexOf(inKey);
    }

    public boolean startsWith (String inSource, String inKey) {
	return inSource.startsWith(inKey);
    }

    public boolean endsWith (String inSource, String inKey) {
	return inSource.endsWith(inKey);
    }

}
