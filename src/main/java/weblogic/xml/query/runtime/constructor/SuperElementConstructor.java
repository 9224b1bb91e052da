package weblogic.xml.query.runtime.constructor;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Shared token source for element and document constructors. When no begin token is preset,
 * m_stuff[0] holds the element name. Content starts at m_stuffCounter. Consecutive atomic and text
 * items at the top level are merged into single text nodes.
 */
public final class SuperElementConstructor
{
  private TokenIterator[] m_stuff;
  private Context m_context;
  private TokenFactory m_tokenFactory;
  private int m_stuffCounter;
  private boolean m_phase1;
  private boolean m_endTag;
  /**
   * Nesting depth within the content. Only tokens at depth 0 are merged into text nodes.
   */
  private int m_WSlevel;
  private GenericIterator m_ec;
  private BeginElementToken m_preBegin;
  // Note that m_preserve represents the setting for the construction mode.
  private boolean m_preserve;

  // Note that m_preserveInstance represents whether the current child text 
  //  child should be preserved.
  private boolean m_preserveInstance;
  private TokenBuffer m_preserveModeAtomicTokenBuffer;
  private int m_preserveModeBufferIndex;

  public SuperElementConstructor(Context inContext, TokenIterator[] inStuff)
  {
    m_context = inContext;
    m_stuff = inStuff;
    //Casing PRESERVE as a mode value is uppercase P
    m_preserve = "P".equals(m_context.getConstructionMode());
    m_preserveModeAtomicTokenBuffer = new TokenBuffer();
    // -1 means there are no buffered atomic tokens to replay.
    m_preserveModeBufferIndex = -1;
  }

  public void setTokenFactory(TokenFactory inTokenFactory)
  {
    m_tokenFactory = inTokenFactory;
  }

  public void setElementConstructor(GenericIterator inEc)
  {
    m_ec = inEc;
  }

  public void setBeginElement(BeginElementToken t)
  {
    m_preBegin = t;
  }

  /**
   * The clone gets neither the begin token nor the element constructor; the owning constructor
   * sets both.
   */
  final SuperElementConstructor clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    TokenIterator[] stuff = new TokenIterator[m_stuff.length];
    for (int i = 0; i < stuff.length; ++i) {
      stuff[i] = ((GenericIterator)m_stuff[i]).clone(inContext);
    }
    SuperElementConstructor clone =
      new SuperElementConstructor(inContext.getContext(), stuff);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    return clone;
  }

  public void draw(Grapher g, String inName)
  {
    for (int i = 0; i < m_stuff.length; ++i) {
      g.edge(inName, m_stuff[i].getName(), "stuff[" + i + "]", "");
    }
    for (int i = 0; i < m_stuff.length; ++i) {
      ((Drawable)m_stuff[i]).draw(g);
    }
  }

  final void prepOpenElement()
    throws XQueryException
  {
    // Index 0 is skipped because it holds the element name, which getPhase1 reads.
    m_stuffCounter = 1;
    prepOpen();
  }

  final void prepOpenDocument()
    throws XQueryException
  {
    m_stuffCounter = 0;
    prepOpen();
  }

  final void prepOpen()
    throws XQueryException
  {
    for (int i = 0; i < m_stuff.length; ++i) {
      m_stuff[i].open();
    }
    m_WSlevel = 0;
    m_phase1 = true;
    m_endTag = true;

    // reset the m_preserveInstance value to the current construction settings
    m_preserveInstance = m_preserve;
  }

  final void prepClose()
    throws XQueryException
  {
    m_preserveModeAtomicTokenBuffer.clear();
    for (int i = 0; i < m_stuff.length; ++i) {
      m_stuff[i].close();
    }
  }

  /**
   * Returns the begin element once per open. In preserve mode it is typed ANYTYPE, otherwise
   * UNTYPEDANY.
   */
  final Token getPhase1()
    throws XQueryException
  {
    if (m_phase1) {
      m_phase1 = false;
      if (m_preBegin != null)
        return m_preBegin;
      QNameToken nameToken = (QNameToken)m_stuff[0].next();
      return m_tokenFactory.createBeginElement(nameToken, m_preserve
                                      ? XMLSchemaType.ANYTYPE
                                      : XMLSchemaType.UNTYPEDANY);
    } else return null;
  }

  final Token getPhase3()
  {
    if (m_endTag) {
      m_endTag = false;
      return m_tokenFactory.createEndElement();
    } else return null;
  }

  /**
   * Merges consecutive top-level atomic and text items into one text node. Atomic values are
   * separated by a space and text is appended without one. For example, atomics 1 and 2, then text
   * "x", then atomic 3 give "1 2x3".
   */
  final Token constructTextNode()
    throws XQueryException
  {
    Token t = m_stuff[m_stuffCounter].next();
    StringBuffer result =
      (Token.Kind.isSimple(t)
         ? new StringBuffer(((AtomicToken)t).serialize())
         : new StringBuffer().append(((TextToken)t).getContent().getUntypedAtomicValue()));
    boolean progress = true; 
    boolean addWhiteSpace = false;
    if (!Token.Kind.isNode(t))
      addWhiteSpace = true; //If the first child that is an expression, always add white space

    do {
       //Determine if there are additional children.      
      t = m_stuff[m_stuffCounter].peekNext();
      // Skips exhausted iterators so merging continues across iterator boundaries. m_stuffCounter
      // stays advanced afterwards.
      while (t == null && m_stuffCounter + 1 < m_stuff.length) {
        ++m_stuffCounter;
        t = m_stuff[m_stuffCounter].peekNext();
      }

      if (t != null) {
        if (Token.Kind.isSimple(t)) {
          if (addWhiteSpace)
            result.append(' ');
          else
            addWhiteSpace = true;
          result.append(((AtomicToken)m_stuff[m_stuffCounter].next()).serialize());
        } 
        else if (t.getKind() == 4100) {
          result.append(((TextToken)m_stuff[m_stuffCounter].next()).getContent().getUntypedAtomicValue());
          addWhiteSpace = false;
        } 
        else progress = false;
      } 
      else progress = false;  //No additional tokens
    } while (progress);

    TokenFactory tf = m_tokenFactory;
    return tf.createText(tf.createUntypedAtomic(result));
  }

  /**
   * In preserve mode, joins consecutive atomic items with spaces into one text node. While
   * m_preserveInstance holds, the original atomic tokens are also buffered, and later getPhase2
   * calls return them through readFromAtomicTokenBuffer.
   */
  final Token buildPreserveModeTextNode()
    throws XQueryException
  {
    boolean progress = true;
    StringBuffer result = null;
    // Only the current run of atomic items is kept for replay.
    m_preserveModeAtomicTokenBuffer.clear();
 
    do {
      // No need to check for null because the caller will not
      //  invoke this method if it's null
      Token t = m_stuff[m_stuffCounter].next();
      if (t.getKind() == 1025)
        m_preserveInstance = false;
      if (result == null)
        result = new StringBuffer(((AtomicToken)t).serialize());
      else {
        result.append(' ');
        result.append(((AtomicToken)t).serialize());
      }
      
      // If m_preserveInstance is true at this point
      //  then we have either encountered an AtomicItem or a String
      if (m_preserveInstance) {
        m_preserveModeAtomicTokenBuffer.add(t);
        m_preserveModeBufferIndex = 0;
      }
      //Determine if there are additional children.
      t = m_stuff[m_stuffCounter].peekNext();
      while (t == null && m_stuffCounter + 1 < m_stuff.length) {
        ++m_stuffCounter;
        t = m_stuff[m_stuffCounter].peekNext();
      }
      
      if (t != null && Token.Kind.isSimple(t))
        ; // Continue to search for the next AtomicItem
      else {
        if (m_preserveInstance){
          if (t != null) {
            // We need to mark preserveInstance as false in the following cases:
            // If the next child is text (document)
            if (t.getKind() == 4100) {
              m_preserveInstance = false;
            }
            // If the next child is a function/expression       
            else if (t.getKind() == 20483) {
              m_preserveInstance = false;
            }
          }
        }
        progress = false;
       }
      } while (progress);

    TokenFactory tf = m_tokenFactory;
    return tf.createText(tf.createUntypedAtomic(result));
  }

  /**
   * Returns buffered atomic tokens one at a time while preservation holds. Once the buffer is
   * exhausted or preservation is off, it resets the index to -1 so the same tokens are not
   * replayed.
   */
  private Token readFromAtomicTokenBuffer()
    throws XQueryException
  {
    if (m_preserveInstance && m_preserveModeBufferIndex != -1 &&
       (m_preserveModeBufferIndex < m_preserveModeAtomicTokenBuffer.size())) 
            return (m_preserveModeAtomicTokenBuffer.get(m_preserveModeBufferIndex++));
    else  {
      m_preserveModeBufferIndex = -1; // Reset the index to -1.
      return null;
    }  
  }  
  
  /**
   * Consumes tokens until the item already begun is closed, counting nested begins and ends. For
   * example, begin, text, end, end takes count from 1 to 2, 2, 1, 0. It returns false if the
   * content ends at depth 1 and throws if it ends deeper. It lowers m_WSlevel for the level it
   * closed.
   */
  final boolean doSkipPhase2()
    throws XQueryException
  {
    // XXX could make this skip that content itself, rather than getting it
    int count = 1;
    Token t = null;
    while (count > 0) {

      // see if the next iter has any content remaining
      while (m_stuffCounter < m_stuff.length) {
        if ((t =  m_stuff[m_stuffCounter].next()) != null) 
          break;
        ++m_stuffCounter;
        if (m_stuffCounter == m_stuff.length) {
          // ran out of all content: abort if count > 1
          if (count > 1)
            throw new IllegalStateException();
          return false;
        }
      }
      
      if (Token.Kind.isNested(t)) ++count;
      else if (Token.Kind.isEnd(t)) --count;
    }
    --m_WSlevel;

    return true;
  }

  /**
   * Returns the next content token. At depth 0, atomic and text items are merged into text nodes;
   * tokens inside nested children pass through unchanged, with m_WSlevel tracking the depth.
   */
  final Token getPhase2()
    throws XQueryException
  {
    // XXX this is too hard for my brain.  Make it physically possible to
    // break/continue and have a "got it" check as well
    while (m_stuffCounter < m_stuff.length) {
      Token t = m_stuff[m_stuffCounter].peekNext();
      if (t != null) {
        if (!m_preserve) {
          if ((m_WSlevel == 0) && (t.getKind() == 4100)) {
            return constructTextNode();
          }
          if ((m_WSlevel == 0) && (Token.Kind.isSimple(t))) {
            return constructTextNode();
          }
        } 
        else if (m_WSlevel == 0) {
            if (Token.Kind.isSimple(t)) {
              t = buildPreserveModeTextNode();
              return(t);
            }
            else {
              if ((t = readFromAtomicTokenBuffer()) != null)
                return(t);
            }
          }
        t = m_stuff[m_stuffCounter].next();
        // If the next child is text(document) or  the next child is a function/expression       
        if (m_preserveInstance && m_WSlevel == 0
                  && ((t.getKind() == 20483) 
                        || (t.getKind() == 4100)))
                  m_preserveInstance = false;
        if ( Token.Kind.isNested(t) ) ++m_WSlevel;
        else if (Token.Kind.isEnd(t)) --m_WSlevel;
        return t;
      } 
      else ++m_stuffCounter;
    }
    // After the last iterator, preserve mode still replays any atomic tokens left in the buffer.
    return(m_preserve ? readFromAtomicTokenBuffer() : null);
  }


}
