package weblogic.xml.query.runtime.strings.re;

import java.util.Iterator;

import org.apache.xmlbeans.impl.regex.Match;
import org.apache.xmlbeans.impl.regex.RegularExpression;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;

public class XercesReEngine implements ReEngine {

  final RegularExpression m_re;
  // The expression behind any one character. A search from a later offset starts one character
  // early with it, so '^' matches only where it would in the whole string.
  final RegularExpression m_next;

  public XercesReEngine(String regexp, String flags) throws XQueryException {
    // Empty flags use the one-argument constructor. Other flags are normalized first, so unknown
    // letters raise BAD_REGEX_FLAGS.
    if (flags == null || flags.length() == 0) {
      m_re = new RegularExpression(regexp);
      m_next = new RegularExpression("[\\s\\S](?:" + regexp + ")");
    } else {
      flags = normalizeFlags(flags);
      m_re = new RegularExpression(regexp, flags);
      // With "x" a '#' comments out the rest of a line, so a newline keeps the closing bracket.
      m_next = new RegularExpression("[\\s\\S](?:" + regexp + (flags.indexOf('x') < 0 ? ")" : "\n)"),
                                     flags);
    }
  }

  /**
   * Replace a regular expression with a given string.
   *
   * @param srcval a string to which the regular expression will be applied.
   * @param repval the replacement string; $n refers to captured group n.
   * @return the string with all matches replaced.
   */
  public String replace(String srcval, String repval) throws XQueryException {
    StringBuffer result = new StringBuffer(srcval);
    Match match = new Match();
    boolean matches = m_re.matches(srcval, match);
    int matchStart = match.getBeginning(0);
    int matchEnd = match.getEnd(0);
    int resultEnd = 0;
    int sourceEnd = 0;
    if (matches) {
      // repval is prepared once, using the number of capturing groups without group 0.
      repval = REUtils.removeObsoleteGroupRefs(match.getNumberOfGroups()-1, repval);
    }
    while (matches) {
      StringBuffer replacement = new StringBuffer(repval);
      for (int i = 1; i < match.getNumberOfGroups(); ++i) {
        String variable = "$" + i;
        int varStart = replacement.toString().indexOf(variable);
        String newReplacement = match.getCapturedText(i);
        while (varStart >= 0) {
          replacement.replace(varStart, varStart+variable.length(),
                              newReplacement == null ? "" : newReplacement);
          varStart = replacement.toString().indexOf(variable,
              varStart + (newReplacement == null ? 0 : newReplacement.length()));
        }
      }
      // Match offsets are relative to the unprocessed tail, so resultEnd shifts them back into
      // result. Text already replaced is never searched again; the tail is searched in srcval,
      // where it starts at sourceEnd.
      result.replace(resultEnd+matchStart, resultEnd+matchEnd, replacement.toString());
      int lastResultEnd = resultEnd;
      // Worked example: "aXbX" with pattern "X" and replacement "yy". The first pass gives "ayybX"
      // with resultEnd 3; the second gives "ayybyy" with resultEnd 6.
      resultEnd += matchStart+replacement.length();
      sourceEnd += matchEnd;
      if (matches = sourceEnd > 0 && m_next.matches(srcval, sourceEnd - 1, srcval.length(), match)) {
        matchStart = match.getBeginning(0) + 1 - sourceEnd;
        matchEnd = match.getEnd(0) - sourceEnd;
        // An empty match at the start of the tail, or a pass that did not advance resultEnd, ends
        // the loop. This keeps patterns that match the empty string from looping forever.
        if (matchStart <= 0 && (matchEnd <= 0 || lastResultEnd == resultEnd)) {
          matches = false;
        }
      }
    }
    return result.toString();
  }

  /**
   * Returns true iff srcval contains a match of the regex.
   *
   * @param srcval A <code>String</code> value
   * @return a <code>boolean</code> value
   */

  public boolean match(String srcval) throws XQueryException  {
    return m_re.matches(srcval);
  }

  /**
   * Splits a string according to a regular expression.
   *
   * @param srcval A <code>String</code> value
   * @return a <code>Iterator</code> of the tokens.
   */

  public Iterator tokenize(final String srcval) throws XQueryException
  {
    final Match match = new Match();

    return new Iterator() {
        boolean m_hasNext = true;
        int m_lastEnd = 0;

        public boolean hasNext() {
          return m_hasNext;
        }

        public Object next() {
          if (!m_hasNext) {
            throw new IllegalStateException();
          }
          String result;
          // Each call searches from the end of the previous separator and returns the text before
          // it. When no separator remains, the rest is the last token, so "a,b" split on "," gives
          // "a" then "b".
          if (m_lastEnd == 0 ? m_re.matches(srcval, match)
              : m_next.matches(srcval, m_lastEnd - 1, srcval.length(), match)) {
            result = srcval.substring(m_lastEnd, match.getBeginning(0) + (m_lastEnd == 0 ? 0 : 1));
            m_lastEnd = match.getEnd(0);
          } else {
            m_hasNext = false;
            result = srcval.substring(m_lastEnd);
          }
          return result;
        }

        // Ends the iteration instead of deleting anything.
        public void remove() {
          m_hasNext = false;
        }
      };
  }

  /**
   * normalize the flags
   *
   * @param inFlags a <code>string</code> value
   * @throws XQueryException if one of the arguments has an unrecognized flag
   * @return a <code>string</code>
   */

  public String normalizeFlags(String inFlags) throws XQueryException
  {
    if (inFlags == null || inFlags.length() == 0) {
      return inFlags;
    }
    // One slot each for s, m, i and x. Duplicates are dropped and first-appearance order is kept,
    // so "imi" becomes "im".
    boolean[] mask = new boolean[]{false,false,false,false};
    StringBuffer result = new StringBuffer();
    int length = inFlags.length();
    for (int i=0;i<length;++i) {
      switch (inFlags.charAt(i)) {
      case 's':
        if (!mask[0]) {
          result.append('s');
          mask[0] = true;
        }
        break;
      case 'm':
        if (!mask[1]) {
          result.append('m');
          mask[1] = true;
        }
        break;
      case 'i':
        if (!mask[2]) {
          result.append('i');
          mask[2] = true;
        }
        break;
      case 'x':
        if (!mask[3]) {
          result.append('x');
          mask[3] = true;
        }
        break;
      default:
        XQueryDynamicException.BAD_REGEX_FLAGS.raise(inFlags);
      }
    }
    return result.toString();
  }
}
