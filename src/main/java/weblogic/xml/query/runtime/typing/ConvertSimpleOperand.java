package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements XQuery logic to convert a sequence of binaries or untyped atomics
 * into a single binary value of the type required by an operator.
 *
 */
public class ConvertSimpleOperand extends GenericIterator {
  // STATE
  private static final int ST_DONE = 0;
  private static final int ST_IN_ITEM = 1;
  private static final int ST_IN_SEQ = 2;

  private final TokenIterator m_sequence;
  private final XQueryType m_targetType;
  
  /**
   * Derived from the token factory and target type, so setTokenFactory must run before the first
   * fetchNext.
   */
  private Cast m_cast;
  private final ItemIterator m_item;
  private int m_state;

  /**
   * A constructor.
   *
   * @param inContext the query context
   * @param inSequence token iterator comprising the operand
   * @param inTargetType the type required by the operator
   */
  public ConvertSimpleOperand(Context inContext,
                              TokenIterator inSequence, 
                              XQueryType inTargetType) {
    super(inContext);
    m_sequence = inSequence;
    m_targetType = inTargetType;
    m_item = new ItemIterator();
  }
  /**
   * Set the token factory
   * @param inTokenFactory the token factory
   */
  public void setTokenFactory(TokenFactory inTokenFactory) {
    super.setTokenFactory(inTokenFactory);
    m_cast = GenericCast.getCastFor(
      m_context, 
      m_tokenFactory, 
      m_targetType);
  }

  /** {@inheritDoc} */
  public TokenIterator clone(CloningContext inContext)
      throws CloneNotSupportedException {
    TokenIterator cloneSequence =
      inContext.getCloneFor(m_sequence);
    // The clone is built through the constructor on the cloned sequence. setTokenFactory then
    // gives it its own cast for the cloned factory.
    ConvertSimpleOperand clone =
      new ConvertSimpleOperand(
        inContext.getContext(),
        cloneSequence,
        m_targetType);
    clone.setTokenFactory(
      inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

  /** {@inheritDoc} */
  public void draw(Grapher g) {
    super.draw(g);
    g.attribute(getName(), "type", m_targetType.toString());
    g.edge(getName(), m_sequence.getName(), "sequence", "");
    ((Drawable)m_sequence).draw(g);
  }

  /** {@inheritDoc} */
  public void open() throws XQueryException {
    super.open();
    m_state = ST_IN_SEQ;
    m_sequence.open();
  }

  /** {@inheritDoc} */
  public void close() throws XQueryException {
    m_sequence.close();
    m_state = ST_DONE;
    super.close();
  }

  /** {@inheritDoc} */
  final protected Token fetchNext() throws XQueryException {
    // iterate over the content of the entire operand
    // though this is unlikely to be a sequence, it could contain 
    // tuples which implies a nodeHandle that might need to be 
    // traversed
    switch(m_state) {
      // When the item is exhausted, control falls through into ST_IN_SEQ, so the same call goes on
      // to read the next sequence token.
      case ST_IN_ITEM: {
        if(m_item.hasNext()){
          return m_item.next();
        } else {
          m_item.close();
          m_state = ST_IN_SEQ;
        }
      }
    case ST_IN_SEQ: {
      Token tok = m_sequence.peekNext();
      if(tok == null) {
        m_state = ST_DONE;
        return null;
      } else if(Token.Kind.isNested(tok)) {
        m_item.bind(m_sequence);
        m_item.open();
        m_state = ST_IN_ITEM;
        return m_item.next();
      }
      // it's our token
      m_sequence.next();
      // Only this kind goes through the cast to the target type; every other flat token is
      // returned as is.
      if(tok.getKind() == 1025) {
        return m_cast.cast(tok);
      }
      return tok;
    }
    case ST_DONE: return null;
    default:
      throw new IllegalStateException();
    }
  }
}
