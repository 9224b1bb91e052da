/*
 * Decides whether two token streams hold deeply equal items and returns one boolean token.
 * fetchNext runs once, picks the collator from an optional third argument URI or from the context
 * default, and passes the first two streams to exec. equalNode looks at the head token of each
 * stream and sends the pair to equalElement, equalDocument or equalAttribute, or compares
 * comments, namespaces, processing instructions and text itself. A full-node token is first
 * expanded with Deflate.getContent. Element and document children go back through equalNode with
 * comments and PIs ignored. The helper iterators, Data objects and attribute set are fields reused
 * by every call, and setCollator must run before any string comparison.
 */
package weblogic.xml.query.runtime.node.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.runtime.collation.XQueryComparator;
import weblogic.xml.query.runtime.node.Data;
import weblogic.xml.query.runtime.node.Deflate;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.CommentToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeManager;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DeepEqual extends FunctionIterator {
  /**
   * Compares the string content of comments, PIs and text; it is null until setCollator runs.
   */
  protected XQueryCollator m_collator;
  /**
   * Compares atomic tokens in equalSimpleSequence. It is built on the first setCollator call with
   * the token factory present at that time, and later calls only replace its collator.
   */
  protected XQueryComparator m_comparator;
  /**
   * Yields the typed values of an attribute in equalAttribute; both Data objects are reopened for
   * each attribute.
   */
  protected Data m_data1;
  protected Data m_data2;
  /**
   * Bound to the attribute streams in equalAttribute, and also used to skip leading node items in
   * the simple-content branch of equalElement.
   */
  protected ItemIterator m_ri1;
  protected ItemIterator m_ri2;
  /**
   * Skips a whole item when both nodes have the same ID.
   */
  protected ItemIterator m_skip;
  /**
   * Holds the first element's attributes so that the second element's attributes can be matched
   * against them in any order.
   */
  private AttributeSet m_attributeSet;

  public DeepEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_data1 = new Data(inContext, null);
    m_data2 = new Data(inContext, null);
    m_ri1 = new ItemIterator();
    m_ri2 = new ItemIterator();
    m_skip = new ItemIterator();
    m_attributeSet = new AttributeSet(this);
  }

  /**
   * Sets the tokenFactory for this, and, since Data is a
   * fixed instance member, we set it's factory as well.
   */

  public void setTokenFactory(TokenFactory inTokenFactory) {
    super.setTokenFactory(inTokenFactory);
    m_data1.setTokenFactory(inTokenFactory);
    m_data2.setTokenFactory(inTokenFactory);
  }

  private final void setCollator(XQueryCollator inCollator)
    throws XQueryException
  {
    m_collator = inCollator;
    if (m_comparator == null)
      m_comparator = new XQueryComparator(m_context,
                                          m_tokenFactory,
                                          inCollator);
    else m_comparator.setCollator(inCollator);
  }

  protected final void init() throws XQueryException {
    super.init();
  }

  protected final Token fetchNext() throws XQueryException {
    // Only one boolean is produced; later calls return null.
    if (m_done) return null;
    m_done = true;
    // With three sub-iterators the third one yields a URIToken that names the collation.
    setCollator((m_subIters.length == 3) ?
                m_context.getCollator(((URIToken) m_subIters[2].next()).getURIValue()) :
                m_context.getDefaultCollator());
    Token result = exec(m_subIters[0], m_subIters[1]);
    return result;
  }

  final public Token exec(TokenIterator inProducer1,
                        TokenIterator inProducer2)
    throws XQueryException
  {
    // The top-level call passes false, so a comment or PI given directly as an argument is
    // compared by content, while children are compared with true.
    return m_tokenFactory.createBoolean(equalNode(inProducer1, inProducer2, false));
  }

  final public Token exec(TokenIterator inProducer1,
                          TokenIterator inProducer2,
                          XQueryCollator inCollator)
    throws XQueryException
  {
    setCollator(inCollator);
    return m_tokenFactory.createBoolean(equalNode(inProducer1, inProducer2, false));
  }

  // Compares the node at the head of each iterator, dispatching on the token kind.
  protected boolean equalNode(TokenIterator node1, TokenIterator node2,
                              boolean ignoreCommentsAndPI)
    throws XQueryException
  {
    boolean result;
    Token tok1 = node1.peekNext();
    Token tok2 = node2.peekNext();
    Identifier id1 = ((NodeToken) tok1).getID();
    Identifier id2 = ((NodeToken) tok2).getID();
    // A shared non-null ID means both are the same node, so both items are skipped whole without
    // walking their content.
    if (id1 != null && (id2 != null) && (id1.equals(id2))) {
      m_skip.skipItem(node1);
      m_skip.skipItem(node2);
      result = true;
    } else {
      short kind1 = tok1.getKind();
      switch (kind1) {
      case 20481: { // begin attribute
        switch (tok2.getKind()) {
        case 4101: { // full node
          // The full-node token is consumed before its content is expanded, so node2 ends up past
          // that item whatever the result.
          node2.next(); // skip to after full node
          FullNodeToken fnt = (FullNodeToken) tok2;
          if (fnt.getBeginKind() == 20481) {
            // The expanded content is a separate stream; it is opened before the comparison and
            // closed after it.
            TokenIterator source2 = Deflate.getContent(fnt, m_context, m_tokenFactory);
            source2.open();
            result = equalAttribute(node1, source2);
            source2.close();
          } else result = false;
          break;
        }
        case 20481: {
          result = equalAttribute(node1, node2);
          break;
        }
        default: {
          result = false;
          break;
        }
        }
        break;
      }
      case 20483: { // begin element
        switch (tok2.getKind()) {
        case 4101: {
          node2.next(); // skip to after full node
          FullNodeToken fnt = (FullNodeToken) tok2;
          if (fnt.getBeginKind() == 20483) {
            TokenIterator source2 = Deflate.getContent(fnt, m_context, m_tokenFactory);
            source2.open();
            result = equalElement(node1, source2);
            source2.close();
          } else result = false;
          break;
        }
        case 20483: {
          result = equalElement(node1, node2);
          break;
        }
        default: {
          result = false;
          break;
        }
        }
        break;
      }
      case 20482: { // begin document
        // equalDocument is called only when the second head is also a document.
        result = (tok2.getKind() == kind1) && equalDocument(node1, node2);
        break;
      }
      case 4097: { // comment
        if (tok2.getKind() != kind1) {
          result = false;
        } else {
          // When ignoring, two comments count as equal whatever their text, but both heads must
          // still be comments.
          if (ignoreCommentsAndPI) result = true;
          else {
            String comm1 = ((CommentToken) tok1).getStringContent().getStringValue();
            String comm2 = ((CommentToken) tok2).getStringContent().getStringValue();
            result = m_collator.compare(comm1, comm2) == 0;
          }
          // Tokens are consumed only on a match, because callers stop at the first false.
          if (result) {
            node1.next();
            node2.next();
          }
        }
        break;
      }
      case 4098: { // namespace
        if (tok2.getKind() != kind1) {
          result = false;
        } else {
          QNameToken qname1 = ((NamespaceToken) tok1).getQName();
          QNameToken qname2 = ((NamespaceToken) tok2).getQName();
          // Namespace nodes are matched by QName equality, not by the collator.
          result = qname1.equals(qname2);
          if (result) {
            node1.next();
            node2.next();
          }
        }
        break;
      }
      case 4099: { // processing instruction
        if (tok2.getKind() != kind1) {
          result = false;
        } else {
          if (ignoreCommentsAndPI) result = true;
          else {
            String pi1 = ((PIToken) tok1).getStringContent().getStringValue();
            String pi2 = ((PIToken) tok2).getStringContent().getStringValue();
            result = m_collator.compare(pi1, pi2) == 0;
          }
          if (result) {
            node1.next();
            node2.next();
          }
        }
        break;
      }
      case 4100: { // text
        if (tok2.getKind() != kind1) {
          result = false;
        } else {
          // The untyped atomic value is turned into a String so the collator can compare it.
          String text1 = new String(((TextToken) tok1).getContent().getUntypedAtomicValue());
          String text2 = new String(((TextToken) tok2).getContent().getUntypedAtomicValue());
          result = m_collator.compare(text1, text2) == 0;
          if (result) {
            node1.next();
            node2.next();
          }
        }
        break;
      }
      case 4101: { // full node
        // source1 is closed after the inner switch, so it is closed on every branch.
        node1.next(); // skip to after full node
        FullNodeToken fnt = (FullNodeToken) tok1;
        TokenIterator source1 = Deflate.getContent(fnt, m_context, m_tokenFactory);
        source1.open();
        switch (tok2.getKind()) {
        case 20481: {
          result = (fnt.getBeginKind() == 20481) && equalAttribute(source1, node2);
          break;
        }
        case 20482: {
          result = (fnt.getBeginKind() == 20482) && equalDocument(source1, node2);
          break;
        }
        case 20483: {
          result = (fnt.getBeginKind() == 20483) && equalElement(source1, node2);
          break;
        }
        case 4101: {
          node2.next(); // skip to after full node
          TokenIterator source2 = Deflate.getContent((FullNodeToken) tok2, m_context, m_tokenFactory);
          source2.open();
          // Two full nodes are compared by running equalNode on both expanded streams with the
          // same flag.
          result = equalNode(source1, source2, ignoreCommentsAndPI);
          source2.close();
          break;
        }
        default: {
          result = false;
          break;
        }
        }
        source1.close();
        break;
      }
      default: {
        // Any other head kind, such as an atomic value, throws an unchecked exception instead of
        // returning false.
        throw new IllegalArgumentException();
      }
      }
    }
    return result;
  }

  boolean equalElement(TokenIterator node1, TokenIterator node2)
    throws XQueryException
  {
    Token tok1 = node1.peekNext();
    Token tok2 = node2.peekNext();
    // Catch simple name mismatches.
    if (!((BeginElementToken) tok1).getQName().equals(((BeginElementToken) tok2).getQName())) return false;
    XQueryTypeManager typeMgr = m_context.getTypeManager();
    // Types are looked up by their annotation QName; one simple and one complex type means the
    // elements are not equal.
    XQueryType type1 = typeMgr.findType(((BeginElementToken) tok1).getTypeQName());
    XQueryType type2 = typeMgr.findType(((BeginElementToken) tok2).getTypeQName());
    boolean result;
    // Catch type mismatches.
    if (type1.isSimple() != type2.isSimple()) return false;
    result = true;
    // The wrappers limit reading to the current element. next() consumes the begin-element token,
    // so both wrappers then sit at the first attribute or child.
    ItemIterator ri1 = new ItemIterator(node1);
    ItemIterator ri2 = new ItemIterator(node2);
    ri1.open();
    ri2.open();
    ri1.next();
    ri2.next();
    // Match attributes without concern for order;
    m_attributeSet.addAttributesFrom(ri1);
    result = m_attributeSet.findAttributesFrom(ri2);
    m_attributeSet.clean();
    // Match simple content elements with simple content.
    if (result) {
      if (type1.isSimple()) {
        // Skip any leading node items before comparing the simple content.
        tok1 = ri1.peekNext();
        // m_ri1 and m_ri2 are reused here only as skippers; whatever follows the node items is
        // compared as an atomic sequence.
        while (Token.Kind.isNode(tok1)) {
          m_ri1.skipItem(ri1);
          tok1 = ri1.peekNext();
        }
        tok2 = ri2.peekNext();
        while (Token.Kind.isNode(tok2)) {
          m_ri2.skipItem(ri2);
          tok2 = ri2.peekNext();
        }
        result = equalSimpleSequence(ri1, ri2);
      } else {
        // Match complex content children in order.
        tok1 = ri1.peekNext();
        // Children are compared pairwise in order until ri1 reaches a non-node token. For example,
        // <a><b/></a> against <a><b/><c/></a> matches b with b, then ri1 reaches its end while ri2
        // still shows c, so the result is false.
        while (result && tok1 != null && Token.Kind.isNode(tok1)) {
          // Fine, do a comparison!
          tok2 = ri2.peekNext();
          if (tok2 != null && Token.Kind.isNode(tok2)) result = equalNode(ri1, ri2, true);
          else result = false;
          tok1 = ri1.peekNext();
        }
        // Check that node2 is exhausted too.
        if (ri2.hasNext() && Token.Kind.isNode(ri2.peekNext())) result = false;
      }
    }
    // On success the rest of each element, including its end, is consumed so the parent streams
    // sit after it.
    if (result) { // exhaust for this element
      ri1.exhaust();
      ri2.exhaust();
    }
    ri1.close();
    ri2.close();
    return result;
  }

  /**
   * Compares a document's children with the same ordered loop as equalElement, but with no name,
   * type or attribute checks.
   */
  boolean equalDocument(TokenIterator node1, TokenIterator node2)
    throws XQueryException
  {
    boolean result;
    result = true;
    ItemIterator ri1 = new ItemIterator(node1);
    ItemIterator ri2 = new ItemIterator(node2);
    ri1.open();
    ri2.open();
    ri1.next();
    ri2.next();
    Token tok1 = ri1.peekNext();
    while (result && tok1 != null && Token.Kind.isNode(tok1)) {
      // Fine, do a comparison!
      Token tok2 = ri2.peekNext();
      if (tok2 != null && Token.Kind.isNode(tok2)) result = equalNode(ri1, ri2, true);
      else result = false;
      tok1 = ri1.peekNext();
    }
    // Check that node2 is exhausted too.
    if (result && ri2.hasNext() && Token.Kind.isNode(ri2.peekNext())) result = false;
    if (result) { // exhaust for this element
      ri1.exhaust();
      ri2.exhaust();
    }
    ri1.close();
    ri2.close();
    return result;
  }

  boolean equalAttribute(TokenIterator node1, TokenIterator node2)
    throws XQueryException
  {
    Token tok1 = node1.peekNext();
    Token tok2 = node2.peekNext();
    // Catch simple QName mismatches.
    if (!((BeginAttributeToken) tok1).getQName().equals(((BeginAttributeToken) tok2).getQName())) return false;
    // Each Data reads its attribute through the bound iterator, so the attribute values are
    // compared as atomic sequences.
    m_ri1.bind(node1);
    m_ri2.bind(node2);
    m_data1.setProducer(m_ri1);
    m_data2.setProducer(m_ri2);
    m_data1.open();
    m_data2.open();
    boolean result = equalSimpleSequence(m_data1, m_data2);
    m_data1.close();
    m_data2.close();
    return result;
  }

  // Careful! peekNext() may run into End tokens.
  boolean equalSimpleSequence(TokenIterator inSeq1, TokenIterator inSeq2)
    throws XQueryException
  {
    // Walks both sequences in lockstep; kinds must match at each step. If both reach an End token
    // the result is true and that token is left unconsumed. A token that is neither an End nor
    // simple throws an exception.
    while (inSeq1.hasNext() && inSeq2.hasNext()) {
      Token tok1 = inSeq1.peekNext();
      Token tok2 = inSeq2.peekNext();
      short kind1 = tok1.getKind();
      if (kind1 != tok2.getKind()) return false;
      if (Token.Kind.isEnd(tok1)) return true;
      if (Token.Kind.isSimple(tok1)) {
        if (!m_comparator.equals(tok1, tok2)) return false;
      } else {
        throw new IllegalArgumentException(tok1.toString());
      }
      inSeq1.next();
      inSeq2.next();
    }
    // Different lengths give false; for example (1, 2) against (1) stops with only the first
    // sequence still holding a value.
    if (inSeq1.hasNext() || inSeq2.hasNext()) return false;
    return true;
  }

}
