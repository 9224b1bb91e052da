/*
 * Rewrites a replacement string in one left-to-right pass. Each character is copied except a "$"
 * and its first digit, when that digit names a group above nGroups.
 */
package weblogic.xml.query.runtime.strings.re;

/**
 * Helpers shared by the regular expression engines.
 */
final class REUtils {

  private REUtils() {}

  /**
   * Drops from a replacement string every reference "$N" to a group the
   * expression does not have, since such a reference stands for the empty
   * string. The group number is read from as many digits as keep it within
   * nGroups, so with 3 groups "$12" means group 1 followed by "2", and "$45"
   * becomes "5". Escaped characters ("\$", "\\") are left as they are.
   *
   * @param nGroups number of capturing groups of the expression
   * @param replacement the replacement string
   * @return the replacement without references to missing groups
   */
  static String removeObsoleteGroupRefs(int nGroups, String replacement) {
    StringBuffer result = new StringBuffer(replacement.length());
    int len = replacement.length();
    for (int i = 0; i < len; ++i) {
      char c = replacement.charAt(i);
      // A backslash is copied together with the character after it, and i skips that character, so
      // "\$9" stays whole. A backslash at the very end is copied alone.
      if (c == '\\' && i + 1 < len) {
        result.append(c).append(replacement.charAt(++i));
      } else if (c == '$' && i + 1 < len && Character.isDigit(replacement.charAt(i + 1))
                 && Character.digit(replacement.charAt(i + 1), 10) > nGroups) {
        // "$" and its first digit go; later digits stay as literal text.
        ++i;
      } else {
        // Everything else is copied unchanged, including "$0", a "$" at the end and a "$" before a
        // non-digit.
        result.append(c);
      }
    }
    return result.toString();
  }
}
