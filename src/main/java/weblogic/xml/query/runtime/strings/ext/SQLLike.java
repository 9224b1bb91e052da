package weblogic.xml.query.runtime.strings.ext;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Evaluates SQL LIKE: % matches any run of characters, _ matches exactly one, and an optional
 * single-character escape is allowed; the whole source must match.
 */
public class SQLLike extends FunctionIterator {
    /**
     * Holds the last pattern text and its compiled form, so a repeated pattern is not compiled
     * again.
     */
    private String m_pattern;
    private Pattern m_compiledPattern;

    public SQLLike(Context context, TokenIterator[] subIters) {
        super(context,subIters);
    }

    @Override
    protected void init() throws XQueryException {
        super.init();
    }

    @Override
    protected Token fetchNext() throws XQueryException {
        if (m_done) return null;

        m_done=true;
        if (m_subIters[0].hasNext() &&
            m_subIters[1].hasNext()) {
            String source = ((StringToken)m_subIters[0].next()).getStringValue();
            String pattern = ((StringToken)m_subIters[1].next()).getStringValue();
            String escape = "";
            if (m_subIters.length == 3 && m_subIters[2].hasNext()) {
                escape = ((StringToken)m_subIters[2].next()).getStringValue();
                // The escape must be at most one character; an empty escape means no escaping.
                if (escape.length() > 0 && escape.length() > 1) {
                    reportUserError(XQueryDynamicException.FN_BAD_ARG, escape,
					m_operator.getName().serialize());
                }
            }

              if (m_pattern == null || ((! m_pattern.equals(pattern)))) {
                  m_compiledPattern = translateAndCompile(pattern, escape);
                  m_pattern = pattern;
              }

              // matches() requires the entire source to match, not just a substring of it.
              boolean res = m_compiledPattern.matcher(source).matches();
              return m_tokenFactory.createBoolean(res);
        }
        return null;
    }

    /**
     * Translates the LIKE pattern und does the compilation. The LIKE pattern
     * will be tranlated to a regular expression: _ will be mapped to . and
     * % to (.)*.
     */
    private Pattern translateAndCompile(String pattern, String escape) throws XQueryException {
        String rePattern = pattern;

        // Without an escape the mapping is direct; for example, "a%_" becomes "a(.)*.".
        if (escape.length() == 0) {
            // No escape character
            rePattern = quoteMeta(rePattern, escape);
            rePattern = rePattern.replaceAll("%", "(.)*");
            rePattern = rePattern.replaceAll("_", ".");
        } else {
            StringBuffer sb = new StringBuffer(rePattern);
            char esc = escape.charAt(0);

            // verify pattern
            verifyEscape(sb, escape, new char[] { '%', '_', esc });
            sb = new StringBuffer(quoteMeta(sb.toString(), escape));

            // replace delimeters
            replace(sb, "%", "(.)*", esc);
            replace(sb, "_", ".", esc);

            rePattern = sb.toString();
        }

        try {
            return Pattern.compile(rePattern);
        }
        catch (PatternSyntaxException e) {
            reportUserError(XQueryDynamicException.BAD_REGEX, e, "RE: " + rePattern);
            return null;
        }
    }

    /**
     * Puts a backslash before each regular expression metacharacter, so it matches literally.
     * The escape character is not quoted, so a doubled "\\" escape still matches one backslash.
     */
    private static String quoteMeta(String s, String escape) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (escape.indexOf(c) < 0 && "\\^$.|?*+()[]{}".indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Verifies that the escape character is used in the right way.
     * Each occurrence must be followed by a %, _ or the escape character itself
     */
    private void verifyEscape(StringBuffer sb, String escape, char[] escaped) throws XQueryException {
        int i, j;

        // look for all occurences of the escape characters
        i = sb.indexOf(escape);
        while (i >= 0) {
            // An escape character in the last position has nothing to escape, so it is rejected.
            if (sb.length() <= i+1) {
                // escape is the last element
                reportUserError(XQueryDynamicException.FN_BAD_ARG, sb,
				m_operator.getName().serialize());
            } else {
                char next = sb.charAt(i + 1); // next character
                boolean found = false;
                for (j = 0; j < escaped.length; j++) {
                    found = found || (escaped[j] == next);
                }

                if (! found) {
                    reportUserError(XQueryDynamicException.FN_BAD_ARG, sb,
                        m_operator.getName().serialize());
                }
            }

            // Jumps past the escaped character, so a doubled escape such as "!!" counts as one
            // escaped escape rather than starting a new sequence.
            i = sb.indexOf(escape, i+2); // search for the next escape
        }
    }

    /**
     * Replaces orig with repl (a regular expression), except that a preceding
     * escape character (esc) is not altered.
     */
    private static void replace(StringBuffer sb, String orig, String repl, char esc) {
        int i;
        // When the escape character is % or _ itself, a doubled occurrence stands for one literal
        // character.
        boolean origIsEscape = (esc == orig.charAt(0));

        i = sb.indexOf(orig);
        while (i >= 0) {
            // it's not enought to do a replace (might produce ..) so modify StringBuffer directly
            if (i != 0 && sb.charAt(i-1) == esc) {
                // ignore preceding escape character
                sb.delete(i-1, i);
                i--; // adjust index
            } else if (origIsEscape && (sb.length() > i+1) && sb.charAt(i+1) == esc) {
                // this is also an escape character -> just remove the escape character
                sb.delete(i, i+1);
            } else {
                // do the normal replace
                sb.replace(i, i+1, repl);
            }
            // Resuming at i+1 relies on the replacement text not containing orig, which holds for
            // "(.)*" and ".".
            i = sb.indexOf(orig, i+1);
        }
    }
}
