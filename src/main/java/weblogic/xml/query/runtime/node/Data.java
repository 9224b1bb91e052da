/*
 * Implements fn:data as a pull iterator that atomizes each item of its one producer in turn.
 * fetchNext peeks at an item's first token. Text, comment, PI and namespace tokens, and kind 20482
 * nodes, each become one atomic token, and atomic tokens pass through unchanged. Attributes and
 * elements, inline or wrapped in a full-node token, are handed to the nested Attribute or Element
 * iterator, which is drained in ST_IN_NODE before the next item is peeked. setProducer must fill
 * the only slot before opening when the constructor got no sub-iterators, and setTokenFactory
 * reaches both nested iterators.
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.strings.StringValue;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.CommentToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * implements the fn:data function
 */
public class Data extends FirstOrderIterator {

  /**
   * ST_FIRST means the producer is at the start of the next item, and ST_IN_NODE means tokens are
   * being drained from m_node. ST_DONE ends the stream for good.
   */
  private static final int ST_DONE = 0, ST_FIRST = 1, ST_IN_NODE = 2;

  /**
   * Reused for every inline attribute or element item and bound to the producer before the nested
   * iterator is opened.
   */
  private ItemIterator m_itemIter = new ItemIterator(); // scratch ItemIterator

  /**
   * The nested iterators are built once and reused for every attribute or element item, and m_node
   * points at whichever one is running.
   */
  private Attribute m_attribute;
  private Element m_element;
  private TokenIterator m_node;
  private int m_state;


  public Data(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);

    // Each nested iterator gets an empty one-slot array that its setProducer fills for every item.
    m_attribute = new Attribute(inContext, new TokenIterator[1]);
    m_element = new Element(inContext, new TokenIterator[1]);

    // If no subiters were passed in, create just one so it can be used
    // with setProducer()
    if (m_subIters == null) {
      m_subIters = new TokenIterator[1];
    }
  }


  public void setProducer(TokenIterator inProducer) {
    m_subIters[0] = inProducer;
  }


  // the nested attribute and element iterators need the TokenFactory too
  public void setTokenFactory(TokenFactory inTokenFactory) {
    super.setTokenFactory(inTokenFactory);
    m_attribute.setTokenFactory(inTokenFactory);
    m_element.setTokenFactory(inTokenFactory);
  }


  /**
   * Resets to ST_FIRST, so a reopened iterator starts by peeking at the next input item.
   */
  protected void init()
    throws XQueryException {

    m_state = ST_FIRST;
  }


  protected void deinit()
    throws XQueryException {

    // Only ST_IN_NODE has a nested iterator that was opened and not yet closed, so m_node is
    // closed in that state only.
    if (m_state == ST_IN_NODE) {
      m_node.close();
    }

    m_state = ST_DONE;
  }


  protected Token fetchNext()
    throws XQueryException {

    // The loop lets a step that returns nothing, such as opening a nested node or finishing one,
    // go straight on to the next state without returning to the caller.
    while (true) {
      switch (m_state) {
        case ST_DONE:
          return null;

        case ST_FIRST: {
          // Peeked, not consumed, so the inline attribute, element and kind 20482 branches below
          // can let the nested code read the whole item, including this first token.
          Token tok = m_subIters[0].peekNext();
          if (tok == null) {
            m_state = ST_DONE;
            return null;
          }

          switch (tok.getKind()) {
            case 4099:
              m_subIters[0].next(); // consume <PI>

              // like comment token, pi token wraps a string by design
              return ((PIToken) tok).getStringContent();

            case 4100:
              m_subIters[0].next(); // consume <TEXT>

              return ((TextToken) tok).getContent();

            case 4097:
              m_subIters[0].next(); // consume <COMMENT>

              // comment token wraps a string by design
              return ((CommentToken) tok).getStringContent();

            case 4098:
              m_subIters[0].next(); // consume <NAMESPACE>

              // A namespace node atomizes to an untyped atomic value holding its URI.
              URIToken uri = (((NamespaceToken) tok).getQName()).getURI();
              return m_tokenFactory.createUntypedAtomic(uri.getURIValue());

            case 4101:
              m_subIters[0].next(); // consume <FULL_XXX>

              FullNodeToken fnt = (FullNodeToken) tok;
              // The full-node token has already been consumed, so the nested iterator reads the
              // node from the token's own source and not from the main producer.
              switch (fnt.getBeginKind()) {
                case 20481:
                  m_attribute.setProducer(fnt.getSource());
                  m_node = m_attribute;
                  break;

                case 20482:
                  Token result;

                  TokenIterator source = fnt.getSource();
                  // The string value is built in one go, so the source is opened and closed right
                  // around it and the state stays ST_FIRST for the next item.
                  source.open();
                  result =
                    m_tokenFactory.createUntypedAtomic(
                      StringValue.getStringValue(m_context, source).getStringValue());
                  source.close();

                  return result;

                case 20483:
                  m_element.setProducer(fnt.getSource());
                  m_node = m_element;
                  break;

                default:
                  // Any other begin kind inside a full node is rejected.
                  throw new IllegalArgumentException();
              }

              // node is negotiated, open it
              m_node.open();

              m_state = ST_IN_NODE;
              break;

            case 20481:
              // The attribute's begin token is still pending in the producer, and Attribute reads
              // it first to learn the type. Only this branch and the inline element branch set a
              // source location on the nested iterator.
              m_itemIter.bind(m_subIters[0]);
              m_attribute.setProducer(m_itemIter);
              m_attribute.setSourceLocation(m_sourceLoc);
              m_node = m_attribute;

              // node is bound, open it
              m_node.open();

              m_state = ST_IN_NODE;
              break;

            case 20483:
              m_itemIter.bind(m_subIters[0]);
              m_element.setProducer(m_itemIter);
              m_element.setSourceLocation(m_sourceLoc);
              m_node = m_element;

              // node is bound, open it
              m_node.open();

              m_state = ST_IN_NODE;
              break;

            case 20482:
              // Inline kind 20482: StringValue reads the node straight from the producer, so no
              // nested iterator is needed and the state stays ST_FIRST.
              return m_tokenFactory.createUntypedAtomic(
                StringValue.getStringValue(m_context,
                                           m_subIters[0]).getStringValue());

            default:
              // Atomic tokens are returned as they are, and any node kind not handled above is
              // rejected.
              if (!Token.Kind.isNode(tok)) {
                // return atomic value as-is
                return m_subIters[0].next();
              }
              else {
                throw new IllegalArgumentException();
              }
          }
          // Reached only after a nested iterator was opened, so the loop continues into ST_IN_NODE
          // on its next pass.
          break; // state ST_FIRST done
        }

        case ST_IN_NODE: {
          // The nested iterator's tokens are returned one per call until it yields null.
          Token tok = m_node.next();
          if (tok != null) {
            return tok;
          }

          // node is exhausted, close it
          m_node.close();

          // Going back to ST_FIRST lets a sequence of several nodes yield the atomized values of
          // each node, one after another.
          m_state = ST_FIRST;
          break; // state ST_IN_NODE done
        }

        default:
          throw new IllegalStateException();
      }
    }
  }


  /**
   * Atomizes one attribute, chosen by the type on its begin token. If the type is untypedAtomic,
   * every value token is serialized and joined with single spaces into one untyped atomic token,
   * so values "a" and "b" give "a b". Otherwise the value tokens pass through one per call until
   * the end token, which is consumed but not returned. State 1 reads the begin token, 2 passes
   * values through and 0 is done.
   */
  public static class Attribute
    extends FirstOrderIterator {

    private int m_state;

    public Attribute(Context inContext, TokenIterator[] inSubIters) {
      super(inContext, inSubIters);
    }


    protected void init()
      throws XQueryException {

      m_state = 1;
    }


    protected void deinit() {
      m_state = 0;
    }


    protected Token fetchNext()
      throws XQueryException {

      while (true) {
        switch (m_state) {
          case 0:
            return null;

          case 1: {
            // first attribute token declares the attribute type
            Token tok = m_subIters[0].next();
            if (tok.getTypeQName().equals(XMLSchemaType.UNTYPEDATOMIC)) {
              // entire attribute content gets concatenated (is that right?)
              tok = m_subIters[0].next();
              // The first value starts the buffer without a leading space. The loop stops on the
              // end token after it has already consumed it.
              StringBuffer result = new StringBuffer(((AtomicToken) tok).serialize());
              for (tok = m_subIters[0].next(); !Token.Kind.isEnd(tok); tok = m_subIters[0].next()) {
                result.append(' ').append(((AtomicToken) tok).serialize());
              }
              // The end token was consumed by the loop, so the attribute is finished with no
              // further reads.
              m_state = 0;
              return m_tokenFactory.createUntypedAtomic(result);
            }
            else {
              // A typed attribute yields nothing here, and the loop moves on to state 2 on its
              // next pass.
              m_state = 2;
            }
            break;
          }

          case 2: {
            // pass remaining tokens, excluding <END>
            Token tok = m_subIters[0].next();
            if (Token.Kind.isEnd(tok)) {
              m_state = 0;
              return null;
            }
            return tok;
          }

          default:
            throw new IllegalStateException();
        }
      }
    }


    /**
     * Package-private; Data sets the producer for each item before opening this iterator.
     */
    void setProducer(TokenIterator inIter) {
      m_subIters[0] = inIter;
    }
  }


  /**
   * Atomizes one element from its begin token. A nilled element drains the producer and yields
   * nothing, and untypedAny content gives the concatenated text. Otherwise, after namespaces and
   * attributes are skipped, typed simple content passes through in state 2, and mixed content
   * becomes an untyped atomic string value. Element-only content is reported as FN_DATA_BAD_ARG.
   * State 0 is done.
   */
  public static class Element
    extends FirstOrderIterator {

    private int m_state;
    /**
     * This iterator's own scratch iterator, used to read child elements and to skip inline
     * attributes.
     */
    private ItemIterator m_itemIter = new ItemIterator(); // scratch ItemIterator

    public Element(Context inContext, TokenIterator[] inSubIters) {
      super(inContext, inSubIters);
    }


    protected void init() {
      m_state = 1;
    }


    protected void deinit() {
      m_state = 0;
    }


    protected Token fetchNext()
      throws XQueryException {

      while (true) {
        switch (m_state) {
          case 0:
            return null;

          case 1: {
            // The producer must be positioned on the element's begin token.
            BeginElementToken be =
              (BeginElementToken) m_subIters[0].next();

            // Draining runs until the producer returns null, so everything left in the producer is
            // consumed, not only this element.
            if (be.getNilled().getBooleanValue()) {
              m_state = 0;
              // ignore the content of this element
              while (m_subIters[0].next() != null) {
                ;
              }
              return null;
            }

            QNameToken typeQName = be.getTypeQName();

            // concatTextNodes consumes the rest of the producer, so the element is finished after
            // this.
            if (typeQName.equals(XMLSchemaType.UNTYPEDANY)) {
              // untyped content: concatenate the text nodes
              m_state = 0;
              return concatTextNodes(m_subIters[0]);
            }

            // skip namespace and attribute nodes
            skipNsAndAttrs(m_subIters[0]);

            // With no content left and a type other than anyType, the element yields an empty
            // sequence without reading any further.
            if (m_subIters[0].peekNext().getKind() == 8195
                && !typeQName.equals(XMLSchemaType.ANYTYPE)) {
              // empty content; anyType content, empty too, is its string value below
              m_state = 0;
              return null;
            }

            if (typeQName.equals(XMLSchemaType.ANYTYPE)) {
              // For anyType content that does not start with text, the string value is all the
              // remaining text concatenated.
              if (m_subIters[0].peekNext().getKind() != 4100) {
                // content does not start with text
                m_state = 0;
                return concatTextNodes(m_subIters[0]);
              }
              else {
                // If a simple-content token follows the first text, that text is dropped and the
                // typed values pass through. Otherwise the first text is put before the
                // concatenated rest.
                Token firstText = m_subIters[0].next().materialize();
                if (Token.Kind.isSimple(m_subIters[0].peekNext())) {
                  // simple content follows the text, pass it through
                  m_state = 2;
                  return m_subIters[0].next();
                }
                else {
                  m_state = 0;
                  StringBuffer result = new StringBuffer();
                  result.append(((TextToken) firstText).getContent().getUntypedAtomicValue());
                  UntypedAtomicToken remaining =
                    concatTextNodes(m_subIters[0]);
                  result.append(remaining.getUntypedAtomicValue());
                  return m_tokenFactory.createUntypedAtomic(result);
                }
              }
            }

            // Builds the string value as it goes. firstText keeps a lone text child, so it is
            // returned without any buffer. sb is created only once a second text, a child element
            // or a full node appears. elementOnly stays true until some text is seen. Example:
            // text "a", then text "c", then the end gives "ac", because the second text creates sb
            // from "a" and then appends "c".
            boolean elementOnly = true;
            Token firstText = null;
            StringBuffer sb = null;
            while (true) {
              Token tok = m_subIters[0].peekNext();
              short kind = tok.getKind();
              switch (kind) {
                case 4100:
                  elementOnly = false;
                  tok = m_subIters[0].next();
                  if (sb == null) {
                    if (firstText == null) {
                      firstText = tok.materialize();
                    }
                    else {
                      sb = new StringBuffer();
                      sb.append(((TextToken) firstText).getContent().getUntypedAtomicValue());
                    }
                  }

                  if (sb != null)
                    sb.append(((TextToken) tok).getContent().getUntypedAtomicValue());
                  break;

                case 20483:
                  if (sb == null) {
                    sb = new StringBuffer();
                    if (firstText != null)
                      sb.append(((TextToken) firstText).getContent().getUntypedAtomicValue());
                  }

                  // The child element is read through the scratch ItemIterator, which is opened
                  // and closed around appendTextChildren.
                  m_itemIter.bind(m_subIters[0]);
                  m_itemIter.open();
                  StringValue.appendTextChildren(sb, m_itemIter);
                  m_itemIter.close();
                  break;

                case 4099:
                case 4097:
                  // Processing instructions and comments are consumed and add nothing to the
                  // string value.
                  m_subIters[0].next();
                  break;

                case 4101:
                  if (sb == null) {
                    sb = new StringBuffer();
                    if (firstText != null)
                      sb.append(((TextToken) firstText).getContent().getUntypedAtomicValue());
                  }

                  TokenIterator src = ((FullNodeToken) tok).getSource();
                  src.open();
                  StringValue.appendTextChildren(sb, src);
                  src.close();
                  // The peeked full-node token is consumed only after its source has been read.
                  m_subIters[0].next(); // consume <FULL_XXX>
                  break;

                default:
                  if (Token.Kind.isSimple(kind)) {
                    // typed simple content, pass it through
                    m_state = 2;
                    return m_subIters[0].next();
                  }
                  else if (Token.Kind.isEnd(kind)) {
                    m_state = 0;
                    // Consumes the element's end token before the result is chosen.
                    m_subIters[0].next();

                    if (sb == null) {
                      if (firstText == null)
                        return null;
                      else {
                        return ((TextToken) firstText).getContent();
                      }
                    }

                    // Content of child elements only, with no text, is a user error for fn:data,
                    // and no value is returned.
                    if (elementOnly) {
                      reportUserError(XQueryTypeException.FN_DATA_BAD_ARG, typeQName.serialize());
                      return null;
                    }

                    return m_tokenFactory.createUntypedAtomic(sb);
                  }
                  else {
                    // let's fail if we hit this code then our understanding
                    // of something is wrong
                    throw new IllegalStateException();
                  }
              }
            }
          }

          case 2: {
            // pass remaining tokens, excluding <END>
            Token tok = m_subIters[0].next();
            if (Token.Kind.isEnd(tok)) {
              m_state = 0;
              return null;
            }
            return tok;
          }

          default:
            throw new IllegalStateException();
        }
      }
    }


    void setProducer(TokenIterator inIter) {
      m_subIters[0] = inIter;
    }


    /**
     * Stops at the first token that is not a namespace, an inline attribute or a full-node
     * attribute. A full-node attribute is a single token, while an inline attribute is skipped
     * whole by skipItem.
     */
    private void skipNsAndAttrs(final TokenIterator inIter)
      throws XQueryException {

      // skip namespace and attribute nodes
      Token tok = inIter.peekNext();
      while (tok != null) {
        switch (tok.getKind()) {
          case 4101:
            FullNodeToken fnt = (FullNodeToken) tok;
            if (fnt.getBeginKind() != 20481) {
              return;
            }
            inIter.next();
            break;

          case 20481:
            m_itemIter.skipItem(inIter);
            break;

          case 4098:
            inIter.next();
            break;

          default:
            return; // break out of the loop
        }
        tok = inIter.peekNext();
      }
    }


    /**
     * Consumes everything left in inIter. Text contents and the text children of full nodes are
     * appended in order. With no text at all the result is an empty untyped atomic value.
     */
    private UntypedAtomicToken concatTextNodes(final TokenIterator inIter)
      throws XQueryException {

      StringBuffer result = new StringBuffer();
      while (inIter.hasNext()) {
        Token tok = inIter.next();
        switch (tok.getKind()) {
          //no PI, comments.....
          case 4100:
            result.append(((TextToken) tok).getContent().getUntypedAtomicValue());
            break;

          case 4101:
            TokenIterator src = ((FullNodeToken) tok).getSource();
            src.open();
            StringValue.appendTextChildren(result, src);
            src.close();
            break;

          default:
            // all other tokens are ignored
        }
      }

      return m_tokenFactory.createUntypedAtomic(result);
    }
  }
}
