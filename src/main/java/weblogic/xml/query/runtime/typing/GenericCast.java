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
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Represents a cast operation.
 *
 * <code>cast</code> can operate on a sequence of tokens or
 * on a single token
 */
public class GenericCast extends GenericIterator implements Cast {
  /**
   * Built from m_targetType by setTokenFactory or setTargetType, because the typed cast needs the
   * token factory. It stays null until one of them runs.
   */
  private Cast                  m_typedCast;
  private XQueryType            m_targetType;
  private TokenIterator         m_input;
  private boolean               m_done;

  /**
   * Initializes the cast
   *
   * @param inContext XQuery context to run in
   * @param targetType target type of this cast
   * @param input input sequence
   */
  public GenericCast(Context inContext, XQueryType targetType,
          TokenIterator input) {
    super(inContext);
    m_input = input;
    m_targetType = targetType;
  }

  /**
   * The typed cast is built here rather than in the constructor, because it needs the factory.
   * With a null target type it stays unset until setTargetType is called.
   */
  public void setTokenFactory(TokenFactory inTokenFactory) {
    super.setTokenFactory(inTokenFactory);
    if (m_targetType!=null) {
      m_typedCast = getCastFor(m_context, m_tokenFactory, m_targetType);
    }
  }

  public TokenIterator clone(CloningContext inContext) throws
          CloneNotSupportedException {
    // The clone gets its own cloned input. It builds its own typed cast through setTokenFactory,
    // so no Cast instance is shared with this iterator.
    TokenIterator newStuff = inContext.getCloneFor(m_input);
    GenericCast clone = new GenericCast(inContext.getContext(),
                                              m_targetType, newStuff);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

  /**
   * Given a target type, returns a <code>Cast</code> object to be used
   * during execution.
   *
   * @param inContext context to run in
   * @param inTokenFactory token factory
   * @param inTargetType target type
   * @return object that will handle cast
   */
  public final static Cast getCastFor(Context inContext,
          TokenFactory inTokenFactory, XQueryType inTargetType) {
    // A question type is cast as its primeType, wrapped in OptionalCast. Every other type is
    // wrapped in NonOptionalCast.
    if (inTargetType.isQuestion()) {
      return new OptionalCast(
              getCastForType(inContext, inTokenFactory, inTargetType.primeType()));
    }
    return new NonOptionalCast(getCastForType(inContext, inTokenFactory, inTargetType));
  }

  /**
   * Exact type matches are tested before the isSubtypeOf(INTEGER) branch, so INTEGER itself gets
   * IntegerCast and only its subtypes reach IntegerSubtypeCast. Any type not matched here falls
   * through to LexicalCast.
   */
  private final static Cast getCastForType(Context inContext,
          TokenFactory inTokenFactory, XQueryType inTargetType) {
    if (inTargetType.equals(XQueryType.STRING)) {
      return new StringCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.INTEGER)) {
      return new IntegerCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.ANYURI)) {
      return new AnyURICast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.BOOLEAN)) {
      return new BooleanCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.DECIMAL)) {
      return new DecimalCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.DOUBLE)) {
      return new DoubleCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.FLOAT)) {
      return new FloatCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.QNAME)) {
      return new QNameCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.DATE)) {
      return new DateCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.DATETIME)) {
      return new DateTimeCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.GDAY)) {
      return new DayCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.DURATION)) {
      return new DurationCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.GMONTH)) {
      return new MonthCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.GMONTHDAY)) {
      return new MonthDayCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.TIME)) {
      return new TimeCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.GYEAR)) {
      return new YearCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.GYEARMONTH)) {
      return new YearMonthCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.YEARMONTHDURATION)) {
      return new YearMonthDurationCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.DAYTIMEDURATION)) {
      return new DayTimeDurationCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.UNTYPEDATOMIC)) {
      return new UntypedAtomicCast(inTokenFactory);
    } else if (inTargetType.equals(XQueryType.BASE64BINARY)) {
      return new Base64BinaryCast(inContext, inTokenFactory);
    } else if (inTargetType.equals(XQueryType.HEXBINARY)) {
      return new HexBinaryCast(inContext, inTokenFactory);
    } else if (inTargetType.isSubtypeOf(XQueryType.INTEGER)) {
      return new IntegerSubtypeCast(inContext, inTokenFactory, inTargetType);
    } else if (inTargetType.equals(XQueryType.ANYATOMICTYPE)) {
      return new NoCast();
    }
    return new LexicalCast(inContext, inTokenFactory, inTargetType);
  }

  /**
   * The cast is rebuilt at once with whatever token factory is set when this is called.
   */
  public void setTargetType(XQueryType inTargetType) {
    m_targetType = inTargetType;
    m_typedCast = getCastFor(m_context, m_tokenFactory, m_targetType);
  }

  /**
   * Clearing m_done lets the next fetch cast the newly bound input.
   */
  public void bind(TokenIterator inInput) {
    m_input = inInput;
    m_done = false;
  }

  public void draw(Grapher g) {
    super.draw(g);
    g.attribute(getName(), "type", m_targetType.toString());
    g.edge(getName(), m_input.getName(), "input", "");
    ((Drawable) m_input).draw(g);
  }

  public void open() throws XQueryException {
    super.open();
    m_input.open();
    m_done = false;
  }

  /**
   * Yields at most one token per open or bind. Only the first input item is cast, and later calls
   * return null.
   */
  protected final Token fetchNext() throws XQueryException {
    if (m_done) {
      return null;
    }

    m_done = true;
    return cast(m_input);
  }

  public void close() throws XQueryException {
    m_done = true;
    m_input.close();
    super.close();
  }

  /**
   * Given an iterator representing a sequence of atomic tokens,
   * will attempt to perform an XML Casting operation on the first item
   * from the sequence.
   * If any exception ocurrs during the Cast operation, the
   * appropriate XMLQuery exception is thrown.
   *
   * @param inIter to read data from
   */
  public final Token cast(TokenIterator inIter) throws XQueryException {
    // Only the first item is read. An empty input passes null on to cast(Token).
    return cast(inIter.next());
  }

  /**
   * Given an atomic token, will attempt to perform an XML Casting operation.
   * If any exception ocurrs during the Cast operation, the
   * appropriate XMLQuery exception is thrown.
   */
  public final Token cast(Token inToken) throws XQueryException {
    // A simple token already of the target type is returned unchanged, skipping the typed cast. A
    // null token always goes to the typed cast.
    if (inToken!=null && Token.Kind.isSimple(inToken) && inToken.getXQueryType(m_context).equals(
            m_targetType))
      return inToken;
    return m_typedCast.cast(inToken);
  }
}
