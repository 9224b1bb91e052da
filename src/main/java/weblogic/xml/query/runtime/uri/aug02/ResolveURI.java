package weblogic.xml.query.runtime.uri.aug02;

import java.util.Stack;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This is the resolve-uri function on the fn: namespace.
 */
public class ResolveURI extends FunctionIterator {

  /**
   * The regular expression used ot disect a URI into its constituent
   * parts.
   */
  private final Matcher m_regex = Pattern
    .compile("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)([?]([^#]*))?(#(.*))?")
    .matcher("");

  /**
   * Construct the ResolveURI FunctionIterator with the given context
   * and iterators.
   *
   * @param inContext The current context.
   * @param inSubIters The subiterators.
   */
  public ResolveURI(Context inContext, TokenIterator[] inSubIters)
    throws XQueryException
  {
    super(inContext, inSubIters);
  }

  /**
   * Initialize this function.
   *
   * @throws XQueryException Thrown by superclass.
   */
  protected final void init() throws XQueryException {
    super.init();
  }

  /*
   * This method gets tokens from the subiterators, then passes them
   * off to the exec() method.
   *
   * @throws XQueryException
   */
  protected final Token fetchNext() throws XQueryException {
    if (m_done)
      return null;
    m_done = true;

    // This form always takes two arguments: the base comes first and the relative reference
    // second.
    return exec(m_subIters[0], m_subIters[1]);
  }

  /**
   * This method executes the function.
   *
   * @param inIter1 The first sub-expression whose result should be a
   * token representing the base string.
   * @param inIter2 The second sub-expression whose result should be a
   * token representing the string to be converted.
   * @exception XQueryException In the event of failure.
   */
  public final Token exec(TokenIterator inIter1, TokenIterator inIter2)
    throws XQueryException
  {
    Token tok1 = inIter1.next();
    Token tok2 = inIter2.next();

    // If either argument is an empty sequence, control falls through to the
    // IllegalArgumentException below.
    if((tok1 != null) && (tok2 != null)){
      String[] relative = splitURI(((URIToken)tok2).getURIValue());
      // if 2nd is absolute there is nothing to do.
      if (relative[0] != null)
        return tok2;
      // Unlike the one-argument variant, the base's scheme is not checked here; only its path is
      // checked below.
      String base[] = splitURI(((URIToken)tok1).getURIValue());
      // resolve the path portion of the URIs
      if (!relative[2].startsWith("/")) {
        String basePath = base[2];
        // A base path not starting with '/' is reported as FN_RESOLVE_URI_NOT_ABS.
        if (!basePath.startsWith("/"))
          reportUserError(XQueryDynamicException.FN_RESOLVE_URI_NOT_ABS,
            ((URIToken)tok1).getURIValue());
        int basePathEnd = basePath.lastIndexOf('/');
        // The file name after the base's last '/' is dropped. For example, "/a/b.xml" with "c"
        // gives "/a/c".
        String intermediate = basePath.substring(0, basePathEnd+1)
            .concat(relative[2]);
        // normalize the absolute path
        if (intermediate.indexOf('.') < 0)
          relative[2] = intermediate;
        else {
          // Empty segments vanish and the result always starts with '/'. A ".." above the root is
          // reported as FN_RESOLVE_URI_BAD_ARG.
          StringTokenizer tokenizer = new StringTokenizer(intermediate, "/");
          Stack stack = new Stack();
          while (tokenizer.hasMoreTokens()) {
            String next = tokenizer.nextToken();
            if (next.equals(".")) continue;
            if (next.equals("..")) {
              if (stack.empty())
                reportUserError(XQueryDynamicException.FN_RESOLVE_URI_BAD_ARG,
                ((URIToken)tok2).getURIValue());
              else
                stack.pop();
              continue;
            }
            stack.push(next);
          }
          StringBuffer result = new StringBuffer();
          for (int i=0; i<stack.size(); i++)
            result.append('/').append(stack.get(i));
          relative[2] = result.toString();
        }
      }
      // Only scheme and authority are taken from the base; query and fragment come from the
      // relative reference.
      for (int i=0; i<2; i++)
        if (relative[i] == null)
          relative[i] = base[i];
      // The result is produced as a string token rather than a URI token.
      return m_tokenFactory.createString(joinURI(relative));
    }
    throw new IllegalArgumentException("Illegal empty sequence");
  }

  private String[] splitURI(String inURI) throws XQueryException {
    String[] result = new String[5];
    // The matcher belongs to this instance and is rebound to each input.
    m_regex.reset(inURI);
    if (m_regex.matches()) {
      result[0] = m_regex.group(2); // schema name
      result[1] = m_regex.group(4); // authority
      result[2] = m_regex.group(5); // path
      result[3] = m_regex.group(7); // query
      result[4] = m_regex.group(9); // fragment
    }
    else
      reportUserError(XQueryDynamicException.FN_RESOLVE_URI_BAD_ARG, inURI);

    return result;
  }

  private static StringBuffer joinURI(String[] inParts) {
    StringBuffer result = new StringBuffer();
    if (inParts[0] != null)
      result.append(inParts[0]).append(':');
    if (inParts[1] != null)
      result.append("//").append(inParts[1]);
    result.append(inParts[2]);
    if (inParts[3] != null)
      result.append('?').append(inParts[3]);
    if (inParts[4] != null)
      result.append('#').append(inParts[4]);

    return result;
  }
}
