package weblogic.xml.query.runtime.uri;

import java.util.Stack;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This is the resolve-uri function on the fn: namespace.
 */
public final class ResolveURI extends FunctionIterator {

  /*-------------------------------------------------------------------------
  * Constants
  *-----------------------------------------------------------------------*/

  /**
   * The regular expression for scheme, authority, path, query and fragement.
   */
  private static final String PATTERN =
    "^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)([?]([^#]*))?(#(.*))?";

  /**
   * The compiled regular expression.
   */
  private static final Matcher m_re =
    Pattern.compile(PATTERN).matcher("");

  /**
   * The group for scheme in the regular expression.
   */
  private static final int GRP_RE_SCHEME = 2;
  /**
   * The group for authority in the regular expression.
   */
  private static final int GRP_RE_AUTHORITY = 4;
  /**
   * The group for path in the regular expression.
   */
  private static final int GRP_RE_PATH = 5;
  /**
   * The group for query in the regular expression.
   */
  private static final int GRP_RE_QUERY = 7;
  /**
   * The group for fragment in the regular expression.
   */
  private static final int GRP_RE_FRAGMENT = 9;

  /**
   * The index of scheme in the parsing result.
   */
  private static final int IDX_URI_SCHEME = 0;
  /**
   * The index of authority in the parsing result.
   */
  private static final int IDX_URI_AUTHORITY = 1;
  /**
   * The index of path in the parsing result.
   */
  private static final int IDX_URI_PATH = 2;
  /**
   * The index of query in the parsing result.
   */
  private static final int IDX_URI_QUERY = 3;
  /**
   * The index of fragment in the parsing result.
   */
  private static final int IDX_URI_FRAGMENT = 4;

  /**
   * Constant for parent path.
   */
  private static final String PARENT_PATH = "..";
  /**
   * Constant for current path.
   */
  private static final String CURRENT_PATH = ".";
  /**
   * Constant for the separator of directories.
   */
  private static final char PATH_SEPARATOR = '/';
  /**
   * The prefix of authority string.
   */
  private static final String AUTHORITY_PREFIX = "//";
  /**
   * The prefix of query string.
   */
  private static final char QUERY_PREFIX = '?';
  /**
   * The prefix of fragment string.
   */
  private static final char FRAGMENT_PREFIX = '#';

  /**
   * Construct the ResolveURI FunctionIterator with the given context
   * and iterators.
   *
   * @param context The current context.
   * @param subIters The subiterators.
   */
  public ResolveURI(Context context, TokenIterator[] subIters){
    super(context, subIters);
  }

  /**
   * Initialize this function.
   *
   * @throws XQueryException Thrown by superclass.
   */
  protected final void init() throws XQueryException {
    super.init();
  }

  /**
   * {@inheritDoc}
   *
   * @throws XQueryException
   */
  protected final Token fetchNext() throws XQueryException {
    // The function yields one token per evaluation; m_done makes every later call return null.
    if (m_done)
      return null;
    m_done = true;

    // 1st argument is relative URI
    StringToken relative = (StringToken)m_subIters[0].next();
    String base;
    // With two arguments the second supplies the base URI; with one, the static context's base is
    // used and a missing one is reported as BASE_URI_UNDEF.
    if (m_subIters.length == 2) // get base URI from the 2nd argument
      base = ((StringToken)m_subIters[1].next()).getStringValue();
    else { // get base URI from static context
      base = m_context.getBaseURI();
      if (base == null)
        reportUserError(XQueryDynamicException.BASE_URI_UNDEF);
    }

    return exec(relative, base);
  }

  /**
   * Execute the resolve-uri fuction.
   *
   * @param relativeTok relative URI token.
   * @param baseUri base URI string.
   * @return relativeTok relative URI token if relative is absolute, otherwise
   * a URI token which is relative to base URI.
   * @throws XQueryException A XQueryDynamicExcpetion is reported when
   * relative or base URI is illegal.
   */
  public final Token exec(StringToken relativeTok, String baseUri)
      throws XQueryException {
    // return empty sequence if the relative URI is empty
    if (relativeTok == null || relativeTok.getStringValue().length() == 0)
      return null;
    String[] relative = splitURI(relativeTok.getStringValue()); // parse 1st
    if (relative[IDX_URI_SCHEME] != null) // if absolute, just return it
      return relativeTok;

    // The base URI must carry a scheme; a base without one is reported as FN_RESOLVE_URI_NOT_ABS.
    String[] base = splitURI(baseUri); // it should be absolute
    if (base[IDX_URI_SCHEME] == null)
      reportUserError(XQueryDynamicException.FN_RESOLVE_URI_NOT_ABS, baseUri);

    // A relative path starting with '/' replaces the base path outright. Otherwise it is appended
    // after the base path's last '/'. For example, base path "/a/b/c.xml" with "../d" gives
    // "/a/b/../d", which normalizes to "/a/d". If the base path has no '/', lastIndexOf returns -1
    // and the relative path is used alone.
    if (!relative[IDX_URI_PATH].startsWith(String.valueOf(PATH_SEPARATOR))) {
      // if relative is a relative path, we join the base and relative pathes
      String basePath = base[IDX_URI_PATH];
      // remove file name of base path
      int basePathEnd = basePath.lastIndexOf(PATH_SEPARATOR);
      // join two pathes
      String intermediate = basePath.substring(0, basePathEnd+1)
            .concat(relative[IDX_URI_PATH]);

      // normalize the absolute path, if there is "." or "..", normalize
      // the full path by removing parent and current path markers, this
      // (usually) leaves a clearer and more standard path string.
      if (intermediate.indexOf('.') < 0)
        relative[IDX_URI_PATH] = intermediate;
      else {
        // divide path into directories
        StringTokenizer tokenizer = new StringTokenizer(intermediate,
          String.valueOf(PATH_SEPARATOR));
        // Any '.' triggers this pass, including one in a file name. The rebuilt path always begins
        // with '/', and empty segments such as "//" are dropped because StringTokenizer skips
        // them.
        Stack stack = new Stack();
        while (tokenizer.hasMoreTokens()) {
          String next = tokenizer.nextToken();
          if (next.equals(CURRENT_PATH)) // skip current path
            continue;
          if (next.equals(PARENT_PATH)) {
            // Climbing above the root is an error. For example, base "/a" with "../../x" is
            // reported as FN_RESOLVE_URI_BAD_ARG.
            if (stack.empty()) // no parent path, illegal
              reportUserError(XQueryDynamicException.FN_RESOLVE_URI_BAD_ARG,
                relativeTok);
            else // remove parent path
              stack.pop();
            continue;
          }
          stack.push(next);
        }
        // normalized path
        StringBuffer result = new StringBuffer();
        for (int i=0; i<stack.size(); i++)
          result.append(PATH_SEPARATOR).append(stack.get(i));
        relative[IDX_URI_PATH] = result.toString();
      }
    }
    // retrieve the information which is not included by the "relative" URI
    // from "base" URI
    for (int i=0; i<2; i++)
      if (relative[i] == null)
        relative[i] = base[i];

    // The loop above fills only scheme and authority (indices 0 and 1) from the base. Query and
    // fragment always come from the relative reference alone.
    return m_tokenFactory.createURI(joinURI(relative));
  }

  /**
   * Split the given URI string into scheme, authority, path,
   * query and fragement substrings.
   *
   * @param inURI URI string to be parsed.
   * @return An array of string which contains the results
   * of substring.
   * @throws XQueryException A XQueryDynamicException is reported when the
   * given URI string is not valid according to the regular expression.
   */
  private String[] splitURI(String inURI) throws XQueryException {
    // The string must be a valid xs:anyURI before it is split; a validation failure is reported as
    // FN_RESOLVE_URI_BAD_ARG with the cause attached.
    try {
      m_context.getSimpleXMLValidator().validate(inURI, XMLSchemaType.ANYURI,
          m_tokenFactory);
    }
    catch (XQueryException e) {
      reportUserError(XQueryDynamicException.FN_RESOLVE_URI_BAD_ARG, inURI, e);
    }

    String[] result = new String[5]; // allocate an array
    Matcher matcher = m_re.pattern().matcher(inURI);
    if (matcher.matches()) {
      // retrieve results from the regular expression
      result[IDX_URI_SCHEME] = matcher.group(GRP_RE_SCHEME);
      result[IDX_URI_AUTHORITY] = matcher.group(GRP_RE_AUTHORITY);
      result[IDX_URI_PATH] = matcher.group(GRP_RE_PATH);
      result[IDX_URI_QUERY] = matcher.group(GRP_RE_QUERY);
      result[IDX_URI_FRAGMENT] = matcher.group(GRP_RE_FRAGMENT);
    }
    else
      reportUserError(XQueryDynamicException.FN_RESOLVE_URI_BAD_ARG, inURI);

    return result;
  }

  /**
   * Join the scheme, authority, path, query and fragement to
   * a full URI string.
   *
   * @param inParts An array of strings which contain the parts of URI.
   * @return The joined full URI string.
   */
  private static String joinURI(String[] inParts) {
    StringBuffer result = new StringBuffer();
    // Delimiters are added back only for non-null parts, so an empty query or fragment survives.
    // For example, "a?" splits to query "" and rejoins as "a?".
    if (inParts[IDX_URI_SCHEME] != null)
      result.append(inParts[IDX_URI_SCHEME]).append(':');
    if (inParts[IDX_URI_AUTHORITY] != null)
      result.append(AUTHORITY_PREFIX).append(inParts[IDX_URI_AUTHORITY]);
    // The path is always present, possibly empty, so it is appended without a null check.
    result.append(inParts[IDX_URI_PATH]);
    if (inParts[IDX_URI_QUERY] != null)
      result.append(QUERY_PREFIX).append(inParts[IDX_URI_QUERY]);
    if (inParts[IDX_URI_FRAGMENT] != null)
      result.append(FRAGMENT_PREFIX).append(inParts[IDX_URI_FRAGMENT]);

    return result.toString();
  }
}
