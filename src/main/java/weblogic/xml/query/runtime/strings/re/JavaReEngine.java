/*
 * Compiles a regular expression and its XQuery flags into one java.util.regex Pattern in the
 * constructor. The three operations (replace, match and tokenize) then each run a fresh Matcher or
 * split over that shared pattern.
 */
package weblogic.xml.query.runtime.strings.re;

import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;

/**
 * Regular expression engine on java.util.regex, chosen with the "j" flag:
 * the pattern is written in Java syntax rather than XML Schema syntax.
 */
public class JavaReEngine implements ReEngine {

  final Pattern m_re;

  public JavaReEngine(String regexp, String flags) throws XQueryException {
    int javaFlags = 0;
    // The XQuery flags map onto the Java ones; any other letter is an error.
    for (int i = 0; flags != null && i < flags.length(); ++i) {
      switch (flags.charAt(i)) {
      case 's':
        javaFlags |= Pattern.DOTALL;
        break;
      case 'm':
        javaFlags |= Pattern.MULTILINE;
        break;
      case 'i':
        // CASE_INSENSITIVE alone folds only US-ASCII letters; adding UNICODE_CASE extends the
        // folding to all of Unicode.
        javaFlags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        break;
      case 'x':
        javaFlags |= Pattern.COMMENTS;
        break;
      default:
        XQueryDynamicException.BAD_REGEX_FLAGS.raise(flags);
      }
    }
    // The pattern is compiled into a local first because the final field may be assigned only once
    // and the catch branch assigns nothing. A null or empty flags string skips the loop, so
    // compile gets 0.
    Pattern re = null;
    try {
      re = Pattern.compile(regexp, javaFlags);
    } catch (PatternSyntaxException e) {
      XQueryDynamicException.BAD_REGEX.raise(e, regexp);
    }
    m_re = re;
  }

  /**
   * Replaces every match; $n in the replacement refers to captured group n.
   */
  public String replace(String srcval, String repval) throws XQueryException {
    Matcher m = m_re.matcher(srcval);
    // References to groups the pattern lacks are stripped first, since Matcher.replaceAll throws
    // IndexOutOfBoundsException on them; groupCount comes from the compiled pattern.
    return m.replaceAll(REUtils.removeObsoleteGroupRefs(m.groupCount(), repval));
  }

  /**
   * Returns true iff srcval contains a match of the regex.
   */
  public boolean match(String srcval) throws XQueryException {
    // find() accepts a match anywhere, so the pattern "b" matches "abc".
    return m_re.matcher(srcval).find();
  }

  /**
   * Splits a string at the matches of the regex, keeping empty tokens.
   */
  public Iterator tokenize(String srcval) throws XQueryException {
    // Limit -1 keeps trailing empty strings, so splitting "a,b," on "," gives "a", "b" and "",
    // where limit 0 would drop the last one.
    return Arrays.asList(m_re.split(srcval, -1)).iterator();
  }
}
