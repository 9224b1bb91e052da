/*
 * Computes a node's name as a string token from the first token of the input. Attributes and
 * elements go through getName, which rebuilds a prefix from namespace declarations. Namespace and
 * processing instruction tokens give their QName's local part, and full nodes recurse into their
 * source. Empty input gives an empty string, while documents and kinds 4097 and 4100 give null.
 * findPrefix scans the namespace tokens after a begin token and returns the prefix bound to the
 * URI, or a generated prefix built from "anon".
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class Name extends FunctionIterator {
  public Name (Context context, TokenIterator[] subtokenIters) {
    super(context, subtokenIters);
  }

  protected final Token fetchNext() throws XQueryException {
    if (m_done) return null;
    // Set first, so each open yields a single name.
    m_done = true;
    return exec(m_subIters[0]);
  } 
  
  public final StringToken exec(TokenIterator inIter) throws XQueryException {
    Token tok = inIter.next();
    if (tok == null) return m_tokenFactory.createString("");

    switch (tok.getKind()) {

      case 20481:
        return getName(tok,inIter,((BeginAttributeToken)tok).getQName(),true);
      
      case 20483:
        return getName(tok,inIter,((BeginElementToken)tok).getQName(),false);

      case 4098:{
        StringToken name = ((NamespaceToken)tok).getQName().getName();
        // A namespace token with no name maps to an empty string.
        return name == null ? m_tokenFactory.createString("") : name;
      }

      case 4099:
        return ((PIToken)tok).getQName().getName();

      case 20482:
        return null;

      case 4101: {
        TokenIterator source = ((FullNodeToken)tok).getSource();
        source.open();
        StringToken result = exec(source);
        // The full node's source is opened and closed around the recursive call.
        source.close();
        return result;
      }
      case 4097:
      case 4100:
        return null;

      // Any other kind throws, carrying the token's text.
      default: throw new IllegalArgumentException(tok.toString());
    }
  }

  private StringToken getName(Token tok, TokenIterator inIter, QNameToken qname, boolean isAttr)
  throws XQueryException {

    String s;

     StringToken local = qname.getName();
     URIToken uri = qname.getURI();

     // A name without a URI is returned as its bare local part.
     if (uri == null) return local;
    
     if (isAttr) {
       // name is of form 'anon:name' if attr has no parent
       Identifier id = ((BeginAttributeToken)tok).getID();
       DataSource ds = id.getDataSource();
       Identifier parentId = ds.getParent(id);
       if (parentId == null) {
         // Example: an attribute named id that has a URI but no parent becomes "anon:id".
         String result = "anon:" + local.getStringValue();
         return  m_tokenFactory.createString(result);
       }
       
       // get prefixes associated with parent
       TokenIterator parent = ds.getTokenIterator(parentId);
       parent.open();
       Token t = parent.next();
       switch (t.getKind()) {
         case 4101: {
           TokenIterator source = ((FullNodeToken)t).getSource();
           source.open();
           // Moves past the begin element token so that the parent's namespace tokens come next.
           source.next();          // skip over the begin element token
           s = findPrefix(source,uri);
           source.close();
           break;
         }
         case 20483:
           // The parent's begin element token was already read by next(), so its namespace tokens
           // follow directly.
           s = findPrefix(parent,uri);
           break;
         default:
           throw new IllegalArgumentException(t.toString());
       }
       parent.close();
     }
     else 
       s = findPrefix(inIter,uri);

     String result = s + ":" + local.getStringValue();
     return m_tokenFactory.createString(result);
  }
  
  /**
   * Reads only the run of namespace tokens at the front of inIter. It returns the first prefix
   * whose URI equals inUri, else the generated prefix.
   */
  private String findPrefix(TokenIterator inIter, URIToken inUri) 
  throws XQueryException
  {
    String genPrefix = "anon";
    
    // process namespace tokens to see if parent has prefix for attr uri
    Token next = inIter.peekNext();
    while (next != null && next.getKind() == 4098) {
      QNameToken nsqn = ((NamespaceToken)inIter.next()).getQName();
      // Peeks again before the possible continue, so skipping a default declaration still moves
      // the loop forward.
      next = inIter.peekNext();

      StringToken prefixTok = nsqn.getName();
      if (prefixTok == null)  // Ignore default prefixes
        continue;
      String prefix = prefixTok.getStringValue();
      
      // Generate prefixes
      while (prefix.startsWith(genPrefix)) // bump genPrefix if not higher than prefix
        genPrefix += "0";
      // A declared prefix longer than genPrefix replaces it.
      if (prefix.length() > genPrefix.length())
        genPrefix = prefix;

      if (inUri.equals(nsqn.getURI()))
        return prefix; 
    }
    
    return genPrefix;
  }
}
