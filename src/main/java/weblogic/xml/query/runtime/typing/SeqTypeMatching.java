package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.CommentToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeAttributeNode;
import weblogic.xml.query.types.XQueryTypeDocumentNode;
import weblogic.xml.query.types.XQueryTypeElementNode;
import weblogic.xml.query.types.XQueryTypeManager;
import weblogic.xml.query.types.XQueryTypeReference;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *
 * An iterator that matches the input sequence's type against a target. If the
 * check fails, then a dynamic exception is thrown.
 *   
 */
public class SeqTypeMatching extends GenericIterator {
  
  XQueryTypeManager m_typeManager;
  
  /**
   * m_target keeps the full type, quantifier included, for error messages; m_primeTarget is the
   * item type each item is checked against.
   */
  XQueryType m_target;
  XQueryType m_primeTarget;
  TokenIterator m_input;
  /**
   * Set while the remaining tokens of a nested or full node are being passed through; null
   * otherwise.
   */
  TokenIterator m_node; // for nodes
  
  /**
   * Items seen so far in the current open/close cycle.
   */
  int m_occCounter;
  int m_quantifier;
  
  /**
   * Last accepted name and type per node kind. Tokens are compared by reference, so a check is
   * skipped only while the same token objects recur.
   */
  QNameToken m_cName;
  QNameToken m_cContType;
  /**
   * Last atomic type found to be a subtype of the prime target.
   */
  XQueryType m_cSVType;
  QNameToken m_cAttrName;
  QNameToken m_cAttrType;
  QNameToken m_cDocName;
  QNameToken m_cDocType;

  boolean m_signal = false; //flag to signal 'cast fails' with a signal exception instead of a user error

  
  /**
   * Constructs the matcher.
   * 
   * @param inContext Provides access to the pluggable components of the query
   *        engine.
   * @param inTarget The type to match the current input sequence against.
   * @param inInput The input iterator.
   */
  public SeqTypeMatching(Context inContext, XQueryType inTarget, TokenIterator inInput) 
  {
    super(inContext);
    m_typeManager = m_context.getTypeManager();
    setTarget(inTarget);
    setInput(inInput);
  }
  
  
  void setTarget(XQueryType inTarget) {
    m_target = inTarget;
    m_primeTarget = inTarget.primeType();
    m_quantifier = inTarget.quantifier();
  }

  /** Mark dynamic errors as 'signals' */
  void setSignal() {
    m_signal = true;
  }

  void setInput(TokenIterator inInput) {
    m_input = inInput;
  }

  
  /**
   * Draws the state of this object.
   *
   * @param g draws the state of this object and its children onto this drawing
   *        context.
   */
  public void draw(Grapher g) {
    super.draw(g);
    g.attribute(getName(), "type", m_target.toString());
    g.edge(getName(), m_input.getName(), "input", "");
    ((Drawable) m_input).draw(g);
  }
  
  
  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException 
  {
    // The clone gets the input and the token factory mapped through the cloning context.
    TokenIterator newStuff = inContext.getCloneFor(m_input);
    
    SeqTypeMatching clone = 
      new SeqTypeMatching(inContext.getContext(), m_target, newStuff);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    clone.m_signal = m_signal;
    return clone;
  }
  
  
  /**
   * Opens the stream for iteration.
   *
   * @exception weblogic.xml.query.exceptions.XQueryException
   *            if an exception occurs during this operation.
   */
  public void open() throws XQueryException {
    super.open();    
    m_input.open();
    // Counting restarts on every open, so a reopened iterator checks the quantifier afresh.
    m_node = null;
    m_occCounter = 0;
  }
  
 
  final protected Token fetchNext() throws XQueryException {

    // Only a node's first token is matched; the rest of its tokens are passed through here
    // unchecked.
    if (m_node != null) { //still returning the tokens of the current node
      Token t = m_node.next();
      if (t != null) {
        return t;
      }
      m_node.close();
      m_node = null;
    }

    // Peek rather than next, so the token is consumed only once it has passed the check.
    Token tok = m_input.peekNext();
    if (tok == null) {
      // At the end of input an empty sequence fails exactly-one and one-or-more.
      checkOccurence(m_occCounter, m_quantifier);
      return null;
    }
    
    short kind = tok.getKind();
    if (Token.Kind.isSimple(kind)) {
      Token result = null;
      // The count is checked before the type, so a surplus item fails on the quantifier first.
      ++m_occCounter;
      checkOccurence(m_occCounter, m_quantifier);

      //the target is 'anySimpleType' or 'AnyAtomicType' or 'ITEM'
      //so anything will do
      if (m_primeTarget.equals(XQueryType.ANYATOMICTYPE) || 
          m_primeTarget.equals(XQueryType.ANYSIMPLETYPE) || 
          m_primeTarget.equals(XQueryType.ITEM))
      {
        result = m_input.next();
      }
      else { //need a stricter check on the current token's type
        XQueryType thisType = tok.getXQueryType(m_context);
        // A type equal to the last accepted one is known to match, so the subtype test is skipped.
        if (thisType.equals(m_cSVType)) { 
          // the cached type is the same as the token's type
          result = m_input.next();
        }
        else { //types are not equal
          if (thisType.isSubtypeOf(m_primeTarget)) { 
            m_cSVType = thisType;
            result = m_input.next();
          }
          else {
            if (m_signal)  { //stop casting
              // In signal mode a failure throws a lightweight exception for the caller to catch
              // instead of reporting a user error.
              throw new SignalSeqTypeMatchingFailed();
            }
            
            //raise exception. report that the atomic value does not match,
            //together with the schema name of its type, if any
            QNameToken schemaName = thisType.schemaName();
            String value = 
              ((AtomicToken)tok).serialize() + 
              ((schemaName == null) ? "" : (" ("+schemaName.serialize()+")"));
            reportUserError(XQueryTypeException.BAD_VAL_FOR_TYPE, value, m_primeTarget);
          }
        }
      }
      result = result.materialize();
      // If more input follows, the next count is checked now. A zero-or-one or exactly-one target
      // then fails as soon as a second item is visible, before it is read.
      if (m_input.hasNext()) {
        checkOccurence(m_occCounter+1, m_quantifier);
      }
      return result;
    }
    else if (Token.Kind.isNode(kind)) {
      if (Token.Kind.isNested(kind)) {
        // A nested node is wrapped so its later tokens come back through m_node on the following
        // calls.
        m_node = new ItemIterator(m_input);
        m_node.open();
        return matchNode(m_node);
      }
      else {
        // A non-nested node is a single token, so the look-ahead check follows at once, as for
        // atomic values.
        Token result = matchNode(m_input).materialize();
        if (m_input.hasNext()) {
          checkOccurence(m_occCounter+1, m_quantifier);
        }
        return result;
      }
    }
    else {
      // Input tokens are expected to be either simple or node kinds.
      throw new IllegalArgumentException();
    }
  }
  
  
  /**
   * Deals with nodes.
   */
  private final Token matchNode(TokenIterator node) throws XQueryException {
    ++m_occCounter;
    checkOccurence(m_occCounter, m_quantifier);

    Token result = node.next();
    // NODE and ITEM accept every node kind without inspecting it.
    if (m_primeTarget.equals(XQueryType.NODE) || 
        m_primeTarget.equals(XQueryType.ITEM))
    {
      return result;
    }
    
    switch (result.getKind()) {
      case 4100: // text
        if (!XQueryType.TEXT.isSubtypeOf(m_primeTarget)) {
          if (m_signal)  { //stop casting
            throw new SignalSeqTypeMatchingFailed();
          }
          char[] cdata = ((TextToken)result).getContent().getUntypedAtomicValue();
          reportUserError(XQueryTypeException.BAD_VAL_FOR_TYPE, 
              XQueryType.TEXT.toString() + " '"+limitLength(new String(cdata))+"'", m_target); 
        }
        break;

      case 20482: // begin document
        if (! m_primeTarget.equals(XQueryType.DOCUMENT))
        {
          //if this is the beginning/only element in the document, then there must
          //be an overlap between the element types
          
          //take a sneak peek for the top-level element
          Token nextTok = node.peekNext();
          QNameToken qName;
          switch (nextTok.getKind()) {
            case 4101: // full node
              qName = ((FullNodeToken)nextTok).getQName();
              break;
            case 20483: // begin element
              qName = ((BeginElementToken)nextTok).getQName();
              break;
            default:
              //a document that does not start with an element (or is empty) has no element to
              //check, so it matches only a target that takes any document
              if (!XQueryType.DOCUMENT.isSubtypeOf(m_primeTarget)) {
                if (m_signal)  { //stop casting
                  throw new SignalSeqTypeMatchingFailed();
                }
                reportUserError(XQueryTypeException.BAD_VAL_FOR_TYPE, XQueryType.DOCUMENT.toString(), m_target);
              }
              return result;
          }
          QNameToken elemTypeName = nextTok.getTypeQName();

          //do caching
          if (elemTypeName != m_cDocType || qName != m_cDocName) {
            m_cDocType = elemTypeName;
            m_cDocName = qName;
      
            //qname
            NameTest nametest = new NameTest(m_cDocName);
      
            //type reference
            XQueryType contentType = m_context.getTypeManager().findType(m_cDocType);
            XQueryTypeReference content = XQueryTypeReference.of(contentType);
      
            //make the type
            XQueryType docType = 
              XQueryType.of( XQueryTypeDocumentNode.of(
                            XQueryType.of( XQueryTypeElementNode.of(nametest, false, false, content, null), 
                                              m_typeManager)), 
                                          m_typeManager);

            //check the type 
            if (! docType.isSubtypeOf(m_primeTarget)) {
              if (m_signal)  { //stop casting
                throw new SignalSeqTypeMatchingFailed();
              }
              reportUserError(XQueryTypeException.BAD_VAL_FOR_TYPE, docType.toString(), m_target); 
            }
          }
        }
        break;
      
      case 20483: // begin element
        // Any element matches ANYELEMENT. Otherwise an element(name, type) type is built from the
        // token and tested as a subtype.
        if (! m_primeTarget.equals(XQueryType.ANYELEMENT)) {
          BeginElementToken bel = (BeginElementToken)result;

          //do caching
          if (bel.getTypeQName() != m_cContType || 
              bel.getQName() != m_cName) 
          {
            m_cContType = bel.getTypeQName();
            m_cName = bel.getQName();
      
            //qname
            NameTest nametest = new NameTest(m_cName);
      
            //type reference
            XQueryType contentType = m_context.getTypeManager().findType(m_cContType);
            XQueryTypeReference content = XQueryTypeReference.of(contentType);
      
            //make the type
            XQueryType elementType = 
              XQueryType.of(XQueryTypeElementNode.of(nametest, 
                                                           false, 
                                                           false, 
                                                           content,
                                                           null),
                                                           m_typeManager);
                            
            //check the type 
            if (! elementType.isSubtypeOf(m_primeTarget)) {
              if (m_signal)  { //stop casting
                throw new SignalSeqTypeMatchingFailed();
              }
              reportUserError(XQueryTypeException.BAD_VAL_FOR_TYPE, "element "+bel.getQName().serialize()+" { "+bel.getTypeQName().serialize()+" }", m_target); 
            }
          }
        }
        break;
        
      case 4101: // full node
        // The recursive call on the source counts this item again, so the count is undone first.
        // The source stays in m_node, so its remaining tokens are returned by later calls.
        --m_occCounter;
        //match the full node's source instead; the counter is increased again there
        m_node = ((FullNodeToken)result).getSource();
        m_node.open();
        result = matchNode(m_node);
        break;
      
      case 20481: // begin attribute
        // Any attribute matches ANYATTRIBUTE. Otherwise attribute(name, type) is built and tested
        // like an element.
        if (!m_primeTarget.equals(XQueryType.ANYATTRIBUTE)) {
          BeginAttributeToken ba = (BeginAttributeToken)result;
          
          //do caching
          if (ba.getQName() != m_cAttrName || 
              ba.getTypeQName() != m_cAttrType) 
          {
            m_cAttrName = ba.getQName();
            m_cAttrType = ba.getTypeQName();
      
            //qname
            NameTest nametest = new NameTest(m_cAttrName);
      
            //type reference
            XQueryType contentType = m_context.getTypeManager().findType(m_cAttrType);
            XQueryTypeReference content = XQueryTypeReference.of(contentType);
      
            //make the attribute type
            XQueryType attrType = 
              XQueryType.of(XQueryTypeAttributeNode.of(nametest, 
                                                       false,
                                                       content),
                                                       m_typeManager);
            //check the type  
            if (! attrType.isSubtypeOf(m_primeTarget)) {
              if (m_signal)  { //stop casting
                throw new SignalSeqTypeMatchingFailed();
              }
              reportUserError(XQueryTypeException.BAD_VAL_FOR_TYPE, "attribute "+ba.getQName().serialize()+" { "+ba.getTypeQName().serialize()+" }", m_target); 
            }
          }
        }
        break;

      case 4099: // processing instruction
        if (!XQueryType.PI.isSubtypeOf(m_primeTarget)) {
          if (m_signal)  { //stop casting
            throw new SignalSeqTypeMatchingFailed();
          }
          String content = ((PIToken)result).getStringContent().getStringValue();
          reportUserError(XQueryTypeException.BAD_VAL_FOR_TYPE, 
              XQueryType.PI.toString() + " '"+limitLength(content)+"'", m_target); 
        }
        break;
      
      case 4097: // comment
        if (!XQueryType.COMMENT.isSubtypeOf(m_primeTarget)) {
          if (m_signal)  { //stop casting
            throw new SignalSeqTypeMatchingFailed();
          }
          String content = ((CommentToken)result).getStringContent().getStringValue();
          reportUserError(XQueryTypeException.BAD_VAL_FOR_TYPE, 
                 XQueryType.COMMENT.toString() + " '"+limitLength(content)+"'", m_target); 
        }
        break;
      
      case 4098: // namespace
        if (!XQueryType.NAMESPACE.isSubtypeOf(m_primeTarget)) {
          if (m_signal)  { //stop casting
            throw new SignalSeqTypeMatchingFailed();
          }
          String qname = ((NamespaceToken)result).getQName().serialize();
          reportUserError(XQueryTypeException.BAD_VAL_FOR_TYPE, 
              XQueryType.NAMESPACE.toString() + " " + qname, m_target); 
        }
        break;

      default:
        throw new IllegalArgumentException();
    }


    return result;
  }
  
  
  /**
   * limits and displays a string in the form: first N chars + '...'
   * 
   * @param inString the string to shorten
   * @return the string itself, or its first chars followed by '...'
   */
  private final String limitLength(String inString) {
    // Strings longer than 13 chars keep 10 chars plus "...". A 16-char string becomes 13 chars; a
    // 13-char string is returned unchanged.
    final int limit = 13;
    final String dots = "...";
    
    int len = limit - dots.length();
    return ((inString.length()>limit) ? //String.substring(begin, end) end being exclusive
        inString.substring(0, len)+dots :
        inString
        );
  }

  /**
   * Closes the stream.
   *
   * @exception weblogic.xml.query.exceptions.XQueryException
   *            if an exception occurs during this operation.
   */
  public void close() throws XQueryException {
    if (m_node != null) {
      // A partly read nested item is exhausted before it is closed.
      if (m_node instanceof ItemIterator)
        ((ItemIterator)m_node).exhaust();
      m_node.close();
      m_node = null;
    }
    // Closing while items remain still reports a too-many-items error, except in signal mode.
    if (!m_signal && m_input.hasNext())
      checkOccurence(m_occCounter+1, m_quantifier);
    m_input.close();
    
    //clear the cache
    m_cName = null;
    m_cContType = null;
    m_cSVType = null;
    m_cAttrName = null;
    m_cAttrType = null;
    
    super.close();
  }
   
  
  /**
   * Quantifier codes: 1 exactly one, 2 zero or one, 3 one or more, 4 zero or more.
   */
  private void checkOccurence(int counter, int quantifier) throws XQueryException {
    XQueryException ex = null;
    Object arg = null;
    switch (quantifier) {
      case 1: // exactly one
        if (counter != 1) {
          // The message only tells none apart from more than one.
          arg = ((counter == 0) ? "0" : "2+");
          ex = XQueryDynamicException.FN_EXACTLY_ONE_BAD_ARG;
        }
        break;
      
      case 2: // zero or one
        if (counter > 1) {
          ex = XQueryDynamicException.FN_ZERO_OR_ONE_BAD_ARG;
        }
        break;

      case 4: // zero or more
        // Zero or more never fails.
        break;
        
      case 3: // one or more
        if (counter < 1) {
          ex = XQueryDynamicException.FN_ONE_OR_MORE_BAD_ARG;
        }
        break;
      
      default:
        // Any other quantifier code is a programming error, not a user error.
        throw new IllegalStateException();
    }
    if (ex != null) {
      if (m_signal)  { //stop casting
        throw new SignalSeqTypeMatchingFailed();
      }
      reportUserError(ex, arg);
    }
  }
  
  
  /**
   * Thrown in signal mode in place of a user error. It carries no name or message.
   */
  class SignalSeqTypeMatchingFailed extends XQueryException
  {
    SignalSeqTypeMatchingFailed() {
      super(null, null);
    }

    /**
     * Not meant to be reached; both factory methods trip the assertion when assertions are
     * enabled.
     */
    protected XQueryException create(QNameToken name, String msg, int beginTokenIndex, int endTokenIndex) {
      assert false;
      return null;
    }
    protected XQueryException create(QNameToken name, String msg, XQuerySourceLocation inLoc) {
      assert false;
      return null;
    }
  }
}
