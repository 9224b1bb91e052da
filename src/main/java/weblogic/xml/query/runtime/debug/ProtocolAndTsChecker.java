/*
 * Passes the tokens of its single input iterator through with the same content, but wraps each one
 * in a ProxyToken and checks that callers follow the iterator protocol. The methods open,
 * fetchNext, doSkip and close throw when called out of order: opening twice, fetching or skipping
 * before open or after the end-of-stream null, or closing when not open. Each fetch or skip
 * invalidates the previously returned proxy, so a consumer that keeps using a token after moving
 * the iterator on gets an IllegalStateException naming the operator and the stale token. When the
 * input operator's name matches a regular expression from a system property, every call and token
 * is also logged.
 */
package weblogic.xml.query.runtime.debug;

import java.math.BigDecimal;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.Duration;
import weblogic.xml.query.datetime.GDay;
import weblogic.xml.query.datetime.GMonth;
import weblogic.xml.query.datetime.GMonthDay;
import weblogic.xml.query.datetime.GYear;
import weblogic.xml.query.datetime.GYearMonth;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.IteratorAlreadyOpenException;
import weblogic.xml.query.exceptions.IteratorNotOpenException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.ArrayTupleToken;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.Base64Token;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginDocumentToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.BeginTupleToken;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.BufferTupleToken;
import weblogic.xml.query.tokens.CommentToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.DayToken;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.EndAttributeToken;
import weblogic.xml.query.tokens.EndDocumentToken;
import weblogic.xml.query.tokens.EndElementToken;
import weblogic.xml.query.tokens.EndTupleToken;
import weblogic.xml.query.tokens.FieldSeparatorToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.GotoToken;
import weblogic.xml.query.tokens.HexBinaryToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.MonthDayToken;
import weblogic.xml.query.tokens.MonthToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.tokens.YearMonthToken;
import weblogic.xml.query.tokens.YearToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.XQueryLogger;

public class ProtocolAndTsChecker extends FirstOrderIterator {
  //log patterns specified as system property -Dweblogic.xml.query.debug.exec.operatorLogPattern
  private static final String m_regex = System.getProperty("weblogic.xml.query.debug.exec.operatorLogPattern");
  private static final Pattern m_pattern = (m_regex != null ? Pattern.compile(m_regex) : null);

  /**
   * These flags let the protocol methods reject calls in the wrong state; m_done records that the
   * input has returned null, after which fetch and skip throw until the next open.
   */
  private boolean m_open = false;
	private boolean m_done;
	
  /**
   * Field initializers run after the superclass constructor returns, so these rely on it having
   * stored m_subIters and m_context; at least one sub-iterator is required.
   */
  private String m_name = m_subIters[0].getName();
  /**
   * find() matches the pattern anywhere in the name, so a pattern abc turns logging on for an
   * operator named xabcy.
   */
  private boolean m_log = (m_pattern != null && m_pattern.matcher(m_name).find());
  private XQueryLogger m_logger = m_context.getLogger();
  /**
   * Proxy most recently handed out; it is invalidated at the start of every fetch and skip.
   */
  private ProxyToken m_last;
	
  public ProtocolAndTsChecker(Context inContext, TokenIterator[] inSubIters) {
  	super (inContext, inSubIters);
  }
 
  /**
   * Records in the plan drawing, as a log attribute, whether this operator's calls are being
   * logged.
   */
  public void draw(Grapher g) {
    super.draw(g);
    g.attribute(getName(), "log", Boolean.toString(m_log));
  }

  public void open() throws XQueryException {
    super.open();
    if (m_open) {
      throw new IteratorAlreadyOpenException();
    }
    m_open = true;
    // Reopening clears the end-of-stream flag, so a closed checker can be opened and read again.
    m_done = false;
    
    if (m_log) {
      m_logger.debug(m_name + " : open");
    }
    // A placeholder proxy over a dummy string token gives the first fetchNext or doSkip something
    // to invalidate, so m_last never needs a null check.
    m_last = new ProxyToken(m_tokenFactory.createString("DUMMY"));
  }

  protected Token fetchNext() throws XQueryException {
    if (!m_open) {
      throw new IteratorNotOpenException();
    }
    if (m_done) {
      throw new IllegalStateException("trying to fetch from an iterator that has returned null");
    }
    
    // Invalidation comes before pulling the next token: from here on, every accessor on the
    // caller's previous token throws.
    m_last.invalidate();
    Token res = m_subIters[0].next();
    // At end of stream the null is returned unwrapped, and m_last stays as the already-invalidated
    // proxy; any further fetch or skip throws until the checker is reopened.
    if (res == null) {
      m_done = true;
      if (m_log) {
        m_logger.debug(m_name + " : eos");
      }
      return null;
    }
    // ProxyToken instances only come from checkers, so an invalid one arriving here means the
    // input handed on a token that a checker further down had already invalidated.
    if (res instanceof ProxyToken && !((ProxyToken)res).isValid()) {
      throw new IllegalStateException("got an invalid token from " + m_name);
    }
    if (m_log) {
      // Logs the raw input token; a proxy input prints in its [ -> ... ] form.
      m_logger.debug(m_name + " : " + res.toString());
    }
    // Each token gets a fresh proxy, so earlier proxies stay invalid even if the underlying token
    // is still live.
    m_last = new ProxyToken(res);
    return m_last;
  }

  protected void doSkip() throws XQueryException {
    if (!m_open) {
      throw new IteratorNotOpenException();
    }
    if (m_done) {
      throw new IllegalStateException("trying to skip on an iterator that has returned null");
    }
    
    // Skipping invalidates the current proxy but does not replace it; a later fetch invalidates
    // the same proxy again, turning its recorded text A into old A.
    m_last.invalidate();
    if (m_log) {
      m_logger.debug(m_name + " : skip");
    }
    // m_done is not set here; only a null from fetchNext marks the end of the stream.
    m_subIters[0].skipToNextNode();
  }

  public void close() throws XQueryException {
    // Closing does not invalidate m_last; the next open replaces it with a new placeholder.
    if (!m_open) {
      throw new IteratorNotOpenException();
    }
    if (m_log) {
      m_logger.debug(m_name + " : close");
    }
    // Cleared before super.close(), so the checker counts as closed even if that call throws.
    m_open = false;
    super.close();
  }
  
  /**
   * Implementing every token interface lets one wrapper stand in for any kind of token; each
   * accessor calls check() first, then casts m_orig to the interface that declares the method, so
   * an accessor that does not fit the wrapped token's type throws ClassCastException.
   */
  private class ProxyToken implements 
    ArrayTupleToken, Base64Token, BeginAttributeToken, 
    BeginDocumentToken, BeginElementToken, 
    BeginTupleToken, BooleanToken, BufferTupleToken, CommentToken, DateTimeToken, DateToken, 
    DayToken, DecimalToken, DoubleToken, DurationToken, 
    EndAttributeToken, EndDocumentToken, EndElementToken, 
    EndTupleToken, FieldSeparatorToken, FloatToken, 
    FullNodeToken, GotoToken, HexBinaryToken, IntegerToken, 
    MonthDayToken, MonthToken, 
    NamespaceToken, PIToken, QNameToken, 
    StringToken, TextToken, 
    TimeToken, UntypedAtomicToken, URIToken, 
    YearMonthToken, YearToken {
    /**
     * Null once invalidated; m_lastAsString then holds the text used in the error message.
     */
    private Token m_orig;
    private String m_lastAsString;

    private ProxyToken(Token orig) {
      m_orig = orig;
    }

    @Override
    public int getArity() {
      check();
      return ((ArrayTupleToken)m_orig).getArity();
    }

    @Override
    public Token getItem(int i) {
      check();
      return ((ArrayTupleToken)m_orig).getItem(i);
    }

    @Override
    public Token[] getTokens() {
      check();
      return ((ArrayTupleToken)m_orig).getTokens();
    }

    @Override
    public TokenIterator getStream() {
      check();
      return ((BufferTupleToken)m_orig).getStream();
    }

    @Override
    public byte[] getBase64Value() {
      check();
      return ((Base64Token)m_orig).getBase64Value();
    }

    @Override
    public GMonth getGMonthValue() {
      check();
      return ((MonthToken)m_orig).getGMonthValue();
    }

    @Override
    public float getFloatValue() {
      check();
      return ((FloatToken)m_orig).getFloatValue();
    }

    @Override
    public BigDecimal getDecimalValue() {
      check();
      return ((DecimalToken)m_orig).getDecimalValue();
    }

    @Override
    public GYearMonth getGYearMonthValue() {
      check();
      return ((YearMonthToken)m_orig).getGYearMonthValue();
    }

    @Override
    public StringToken getStringContent() {
      check();
      // 4097: comment token, otherwise a processing instruction
      return m_orig.getKind() == 4097 ?
        ((CommentToken)m_orig).getStringContent() :
        ((PIToken)m_orig).getStringContent();
    }

    @Override
    public String getURIValue() {
      check();
      return ((URIToken)m_orig).getURIValue();
    }

    @Override
    public GDay getGDayValue() {
      check();
      return ((DayToken)m_orig).getGDayValue();
    }

    @Override
    public long getIntegerValue() {
      check();
      return ((IntegerToken)m_orig).getIntegerValue();
    }

    @Override
    public Time getTimeValue() {
      check();
      return ((TimeToken)m_orig).getTimeValue();
    }

    @Override
    public int getLength() {
      check();
      return ((UntypedAtomicToken)m_orig).getLength();
    }

    @Override
    public char[] getUntypedAtomicValue() {
      check();
      return ((UntypedAtomicToken)m_orig).getUntypedAtomicValue();
    }

    @Override
    public byte[] getHexBinaryValue() {
      check();
      return ((HexBinaryToken)m_orig).getHexBinaryValue();
    }

    @Override
    public URIToken getBaseURI() {
      check();
      // 4099: processing instruction, otherwise a begin-document token
      return m_orig.getKind() == 4099 ? 
        ((PIToken)m_orig).getBaseURI() : 
        ((BeginDocumentToken)m_orig).getBaseURI();
    }

    @Override
    public URIToken getDocumentURI() {
      check();
      return ((BeginDocumentToken)m_orig).getDocumentURI();
    }

    @Override
    public StringToken getEncoding() {
      check();
      return ((BeginDocumentToken)m_orig).getEncoding();
    }

    @Override
    public TokenIterator getSource() {
      check();
      // Only the single kind paired with FullNodeToken is accepted; any other kind is rejected
      // with its name from Kind.toString, rather than failing on a cast.
      short kind = getKind();
      switch (kind) {
      case 4101:
        return ((FullNodeToken)m_orig).getSource();
      default:
        throw new IllegalArgumentException(Kind.toString(kind));
      }
    }

    @Override
    public int getSize() {
      check();
      return ((FullNodeToken)m_orig).getSize();
    }

    @Override
    public short getBeginKind() {
      check();
      return ((FullNodeToken)m_orig).getBeginKind();
    }

    @Override
    public Identifier getBeginID() {
      check();
      return ((FullNodeToken)m_orig).getBeginID();
    }

    @Override
    public Identifier getID() {
      check();
      return ((NodeToken)m_orig).getID();
    }

    @Override
    public BooleanToken getNilled() {
      check();
      return ((NodeToken)m_orig).getNilled();
    }

    @Override
    public String serialize() {
      check();
      return ((AtomicToken)m_orig).serialize();
    }

    @Override
    public double getDoubleValue() {
      check();
      return ((DoubleToken)m_orig).getDoubleValue();
    }

    @Override
    public DateTime getDateTimeValue() {
      check();
      return ((DateTimeToken)m_orig).getDateTimeValue();
    }

    @Override
    public boolean getBooleanValue() {
      check();
      return ((BooleanToken)m_orig).getBooleanValue();
    }

    @Override
    public GMonthDay getGMonthDayValue() {
      check();
      return ((MonthDayToken)m_orig).getGMonthDayValue();
    }

    @Override
    public StringToken getName() {
      check();
      return ((QNameToken)m_orig).getName();
    }

    @Override
    public URIToken getURI() {
      check();
      return ((QNameToken)m_orig).getURI();
    }

    @Override
    public boolean hasURI() {
      check();
      return ((QNameToken)m_orig).hasURI();
    }

    @Override
    public boolean isURIEmpty() {
      check();
      return ((QNameToken)m_orig).isURIEmpty();
    }

    @Override
    public QName asQName() {
      check();
      return ((QNameToken)m_orig).asQName();
    }

    /**
     * Like every accessor, this goes through check(), so even asking a stale token for its kind
     * throws.
     */
    @Override
    public short getKind() {
      check();
      return m_orig.getKind();
    }

    @Override
    public QNameToken getTypeQName() {
      check();
      return m_orig.getTypeQName();
    }

    @Override
    public XQueryType getXQueryType(Context ctx) {
      check();
      return m_orig.getXQueryType(ctx);
    }

    @Override
    public Token materialize() {
      check();
      return m_orig.materialize();
    }

    @Override
    public QNameToken getQName() {
      check();
      // Several implemented interfaces declare getQName, so the cast is chosen by the wrapped
      // token's kind; a kind not listed is rejected by name.
      short kind = getKind();
      switch (kind) {
      case 4098:
        return ((NamespaceToken)m_orig).getQName();
      case 4099:
        return ((PIToken)m_orig).getQName();
      case 4101:
        return ((FullNodeToken)m_orig).getQName();
      case 20481:
        return ((BeginAttributeToken)m_orig).getQName();
      case 20483:
        return ((BeginElementToken)m_orig).getQName();
      default:
        throw new IllegalArgumentException(Kind.toString(kind));
      }
    }

    @Override
    public Duration getDurationValue() {
      check();
      return ((DurationToken)m_orig).getDurationValue();
    }

    @Override
    public Date getDateValue() {
      check();
      return ((DateToken)m_orig).getDateValue();
    }

    @Override
    public UntypedAtomicToken getContent() {
      check();
      return ((TextToken)m_orig).getContent();
    }

    @Override
    public String getStringValue() {
      check();
      return ((StringToken)m_orig).getStringValue();
    }

    @Override
    public GYear getGYearValue() {
      check();
      return ((YearToken)m_orig).getGYearValue();
    }

    @Override
    public String toString() {
      // toString also checks validity, so logging or printing a stale proxy throws instead of
      // showing the old token; the exception message already carries that text.
      check();
      return "[ -> " + m_orig.toString() + " ]";
    }

    @Override
    public int hashCode() {
      // hashCode and equals both delegate to the wrapped token, so hashing or comparing a stale
      // proxy throws as well.
      check();
      return m_orig.hashCode();
    }

    @Override
    public boolean equals(Object o) {
      check();
      return m_orig.equals(o);
    }

    private void invalidate() {
      // The token text is captured before the reference is dropped; a second invalidation finds
      // m_orig null and prefixes the saved text, so token A invalidated by a skip and then by a
      // fetch reports old A.
      m_lastAsString = (m_orig != null ? m_orig.toString() : "old " + m_lastAsString);
      m_orig = null;
    }

    /**
     * Used by fetchNext to detect stale proxies coming from the input.
     */
    private boolean isValid() {
      return m_orig != null;
    }

    private void check() {
      if (m_orig == null) {
        // The message combines the operator name with the stale token's text, for example name :
        // old A.
        throw new IllegalStateException(m_name + " : " + m_lastAsString);
      }
    }
  }
}
