/*
 * Derives the substring searches of a collation from its compare method alone: each check cuts a
 * slice of the source exactly as long as the key and asks compare for zero.
 */
package weblogic.xml.query.runtime.collation;

/**
 * Base of collations that only define the order of strings: a key
 * matches a run of the source of the same number of characters that
 * compares equal to it.
 */
public abstract class CharBasedCollator implements XQueryCollator {

    /**
     * Constructs CharBasedCollator instance
     */
    protected CharBasedCollator () {}

    public int indexOf (String inSource, String inKey) {
	int len = inKey.length();
	// The first run of the source, from the left, that compares equal wins.
	for (int i = 0; i + len <= inSource.length(); i++) {
		if (compare(inSource.substring(i, i + len), inKey) == 0) {
			return i;
		}
	}
	return -1;
    }

    public boolean startsWith (String inSource, String inKey) {
	int len = inKey.length();
	// A key longer than the source fails here, before substring could throw.
	return len <= inSource.length()
		&& compare(inSource.substring(0, len), inKey) == 0;
    }

    public boolean endsWith (String inSource, String inKey) {
	// start goes negative when the key is longer: source "ab" with key "abc" gives -1, so the
	// result is false.
	int start = inSource.length() - inKey.length();
	return start >= 0 && compare(inSource.substring(start), inKey) == 0;
    }

}
