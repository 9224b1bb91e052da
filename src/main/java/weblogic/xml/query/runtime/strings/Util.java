/*
 * Static tests for XML whitespace and for the characters an XML document may contain.
 */
package weblogic.xml.query.runtime.strings;

/**
 * Character classes of XML 1.0 used by the string functions.
 */
final class Util
{
	private Util() {}

	/**
	 * Tells whether c is XML whitespace: space, tab, line feed or carriage return.
	 */
	static boolean isXMLWhitespace(char c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}

	/**
	 * Tells whether c may appear in an XML document:
	 * 0x9 | 0xA | 0xD | #x20-#xD7FF | #xE000-#xFFFD.
	 */
	static boolean isXMLCharacter(char c) {
		// Chars 0xD800 to 0xDFFF, the surrogate halves, fall in neither range, so each half of a
		// supplementary character fails this test, as do 0xFFFE and 0xFFFF.
		return c == 0x9 || c == 0xA || c == 0xD
			|| (c >= 0x20 && c <= 0xD7FF)
			|| (c >= 0xE000 && c <= 0xFFFD);
	}
}
