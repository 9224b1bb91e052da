/*
 * Validates a stream of query tokens against an XMLBeans schema and rewrites them into tokens
 * annotated with schema types. It drives XMLBeans' Validator through a shared EventForXMLBeans
 * event object. Callers push tokens with giveToken, drain results with hasToken and getToken, and
 * call flushTokens to release a start tag that is still held. Tokens of an open start tag are held
 * in m_tokensOnHold until text, an end element, another begin element or a flush closes the tag.
 * processTokensOnHold then feeds the held tokens to the validator as begin, attribute and
 * end-of-attributes events, and appends begin tokens carrying type names, typed values and default
 * attributes to m_tokensOut. The validator is created by setValidationType, either lazily from the
 * first begin element or attribute, or from a type, field or element path given by the caller;
 * validation errors arrive as a ValidationException and become query errors in giveToken.
 */
package weblogic.xml.query.schema.xmlbeans;

import java.math.BigDecimal;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.GDuration;
import org.apache.xmlbeans.SchemaComponent;
import org.apache.xmlbeans.SchemaField;
import org.apache.xmlbeans.SchemaGlobalAttribute;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaLocalElement;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBase64Binary;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlDate;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlDecimal;
import org.apache.xmlbeans.XmlDouble;
import org.apache.xmlbeans.XmlDuration;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.XmlGDay;
import org.apache.xmlbeans.XmlGMonth;
import org.apache.xmlbeans.XmlGMonthDay;
import org.apache.xmlbeans.XmlGYear;
import org.apache.xmlbeans.XmlGYearMonth;
import org.apache.xmlbeans.XmlHexBinary;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.XmlTime;
import org.apache.xmlbeans.XmlValidationError;
import org.apache.xmlbeans.impl.util.XsTypeConverter;
import org.apache.xmlbeans.impl.validator.Validator;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.schema.XMLValidator;
import weblogic.xml.query.schema.XMLValidatorUtil;
import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.EndElementToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implementation of XMLValidator that uses XMLBeans' Validator.
 *
 */
public final class XMLValidatorForXMLBeans
  implements XMLValidator
{
  /**
   * Names of the ordinary (non-xsi) attributes processed in the current start tag.
   * addDefaultAttributes reads this set so it does not emit a default for an attribute that is
   * already present.
   */
  private final Set m_attsSeen = HashFactory.createSet();
  private final Context m_ctx;
  /**
   * The single event object handed to every nextEvent call. Its name, text and xsi fields are
   * overwritten before each event, and it keeps namespace scopes that are pushed and popped once
   * per element.
   */
  private final EventForXMLBeans m_event;
  /**
   * Shared by all instances because it holds no state: it stores nothing, and its add throws. When
   * the validator reports an error, the throw unwinds out of the nextEvent call.
   */
  private static final Collection m_exceptionCollection = 
    new ExceptionCollection();
  /**
   * Element names are pushed at begin and popped at end, so that each end event carries the name
   * of the element it closes.
   */
  private final Stack m_elementQNameStack;
  /**
   * Declaration of the element from the latest begin event, or null. A text token clears it, so at
   * end-of-element it still being set means no text was seen, and a declared default can be
   * supplied.
   */
  private SchemaLocalElement m_recentElement;
  /**
   * Type name of m_recentElement, captured at begin so the default value can be mapped with it at
   * end.
   */
  private QName m_recentElementTypeQName;
  /**
   * Bit set built from the S_ and F_ constants below. processTokensOnHold resets it to S_NORMAL.
   */
  private int m_state;
  private final TokenFactory m_tokenFactory;
  /**
   * FIFO queue of the tokens of a start tag that is still open. Attribute values must follow their
   * begin-attribute token directly, because processBeginAttributeToken removes the next entry as
   * the value.
   */
  private final List m_tokensOnHold;
  /**
   * FIFO queue of finished output tokens, drained by getToken.
   */
  private final List m_tokensOut;
  /**
   * Non-null when the validation root is an attribute rather than an element. It switches
   * processBeginAttributeToken to send begin and text events instead of an attribute event.
   */
  private SchemaField m_validatingAttributeOnly;
  /**
   * First begin-element token seen while S_INIT is set. processTokensOnHold later uses it to pick
   * the validation type. While it is set, a top-level attribute no longer triggers validation
   * setup.
   */
  private Token m_validationToken;

  /**
   * The low bits track the phase and the bits from 0x100 up record which xsi attribute is open.
   * For example, while the value of xsi:type is awaited inside a held tag, the state is
   * 0x002|0x004|0x800 = 0x806.
   */
  private static final int S_INIT            = 0x001;
  private static final int S_NORMAL          = 0x000; // !S_INIT && !S_HOLD_TOKENS
  private static final int S_HOLD_TOKENS     = 0x002;
  private static final int S_INSIDE_ATTRIBUTE = 0x004; // BeginAtt seen, expecting att value
  /**
   * Set when a held begin element is processed. It tells processTokensOnHold to send the
   * end-of-attributes event and to add default attributes.
   */
  private static final int F_END_START_TAG   = 0x008;
  private static final int F_SET_XSI_NIL     = 0x100;
  private static final int F_SET_XSI_NO_NS_SCHEMA_LOC = 0x200;
  private static final int F_SET_XSI_SCHEMA_LOC= 0x400;
  private static final int F_SET_XSI_TYPE    =  0x800;
  /**
   * All four xsi bits, cleared together when a token of kind 8193 arrives.
   */
  private static final int F_SET_XSI_ALL     =  (F_SET_XSI_NIL | 
                                               F_SET_XSI_NO_NS_SCHEMA_LOC | 
                                               F_SET_XSI_SCHEMA_LOC | 
                                               F_SET_XSI_TYPE);

  /**
   * Attribute names in the XML Schema instance namespace. Incoming attribute names are compared
   * against them with equals when values are captured and again when they are processed.
   */
  private static final QNameToken XSI_NIL;
  private static final QNameToken XSI_NO_NS_SCHEMA_LOC;
  private static final QNameToken XSI_SCHEMA_LOC;
  private static final QNameToken XSI_TYPE;

  static {
    QNameToken qt1 = null;
    QNameToken qt2 = null;
    QNameToken qt3 = null;
    QNameToken qt4 = null;
    // Any factory failure becomes an IllegalStateException carrying the cause, so the class fails
    // to initialize and does not run with null xsi names.
    try {
      qt1 = BasicTokenFactory.INSTANCE.createQName("nil", 
                                         "http://www.w3.org/2001/" +
                                         "XMLSchema-instance");
      qt2 = BasicTokenFactory.INSTANCE.createQName("noNamespaceSchemaLocation", 
                                         "http://www.w3.org/2001/" +
                                         "XMLSchema-instance");
      qt3 = BasicTokenFactory.INSTANCE.createQName("schemaLocation", 
                                         "http://www.w3.org/2001/" +
                                         "XMLSchema-instance");
      qt4 = BasicTokenFactory.INSTANCE.createQName("type", 
                                         "http://www.w3.org/2001/" +
                                         "XMLSchema-instance");
    } catch (Exception e) {
      IllegalStateException ise = new IllegalStateException();
      ise.initCause(e);
      throw ise;
    }
    XSI_NIL = qt1;
    XSI_NO_NS_SCHEMA_LOC = qt2;
    XSI_SCHEMA_LOC = qt3;
    XSI_TYPE = qt4;
  }

  /**
   * Creates a new <code>XMLValidatorForXMLBeans</code>.
   *
   * @param ctx the context for this query
   */
  public XMLValidatorForXMLBeans(Context ctx, TokenFactory tokenFactory) {
    // Starts in S_INIT with no validator. setValidationType must run before any held tokens are
    // processed, either called directly or through the first element or attribute.
    m_ctx = ctx;
    m_elementQNameStack = new Stack();
    m_event = new EventForXMLBeans(ctx);
    m_state = S_INIT;
    m_tokenFactory = tokenFactory;
    m_tokensOnHold = new ArrayList();
    m_tokensOut = new ArrayList();
    m_validatingAttributeOnly = null;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean flushTokens()
    throws XQueryException
  {
    // Returns false only when nothing is held. Otherwise it processes the whole held start tag,
    // which may add several tokens to the output queue.
    if (m_tokensOnHold.isEmpty()) {
      return false;
    }
    processTokensOnHold();
    return true;
  }
  
  /**
   * {@inheritDoc}
   */
  public Token getToken() {
    // Removes the head of the output queue. On an empty queue ArrayList throws
    // IndexOutOfBoundsException, so callers check hasToken first.
    return (Token) m_tokensOut.remove(0); 
  }

  /**
   * {@inheritDoc}
   */
  public void giveToken(Token in)
    throws XQueryException
  {
    try {
      // The kind codes match those in processToken. Begin tokens and attribute values are routed
      // to the got methods, and other tokens fall through to the pass-through logic after the
      // switch.
      switch(in.getKind()) {
      case 1025: // UntypedAtomicToken; XMLBeans must see it
        gotUntypedAtomicToken((UntypedAtomicToken) in);
        return;
      case 20481: // BeginAttributeToken; XMLBeans must see it
        gotBeginAttributeToken((BeginAttributeToken) in);
        return;
      case 20483: // BeginElementToken
        // The namespace scope is pushed before the begin element is handled, so namespace tokens
        // of this start tag register in the element's own scope.
        m_event.pushScope();
        gotBeginElementToken((BeginElementToken) in);
        return;
      case 8195: // EndElementToken
        // An end element closes any open start tag. The held begin and attribute tokens are
        // therefore processed first, keeping their output ahead of the end token.
        if ((m_state & S_HOLD_TOKENS) != 0) { // insideStartTag 
          processTokensOnHold();
        }
        processEndElementToken((EndElementToken) in);
        // The scope is popped only after the end event, so prefixes stay resolvable while the end
        // is processed.
        m_event.popScope();
        return;
      case 4100: // TextToken
        // Text likewise closes an open start tag, so the held tokens must go out before the text
        // and its typed value.
        if ((m_state & S_HOLD_TOKENS) != 0) { // insideStartTag 
          processTokensOnHold();
        }
        processTextToken((TextToken) in);
        return;
      case 4098: // NamespaceToken
        NamespaceToken nsToken = (NamespaceToken) in;
        QNameToken nsTokenQNameToken = nsToken.getQName();
        StringToken prefix = nsTokenQNameToken.getName();
        URIToken uri = nsTokenQNameToken.getURI();
        // Registered when the token arrives rather than when held tokens are processed. A null
        // prefix or URI becomes "", and this makes prefixes in an xsi:type value resolvable
        // through m_event later.
        m_event.registerNamespace(prefix == null ? "" : prefix.getStringValue(), 
                                  uri == null ? "" : uri.getURIValue() == null ? "" : uri.getURIValue());
        // Falls to the common path below, so the namespace token itself is still held or passed
        // on.
        break;
      case 8193:
        // held; leaves attribute context and clears the xsi flags
        m_tokensOnHold.add(in);
        // This token leaves attribute context. Clearing the xsi bits stops a later value from
        // being taken as xsi:nil or xsi:type.
        m_state &= ~(S_INSIDE_ATTRIBUTE | F_SET_XSI_ALL);
        return;
      default:
        break;
      }
      // Node tokens that carry an ID are re-created through the factory with a null ID argument
      // before being passed on.
      if (Token.Kind.isNode(in) && 
          ((NodeToken) in).getID() != null) {
        in = m_tokenFactory.createNode(in, null);
      }

      // While a start tag is open, other tokens keep their place in the held order. Otherwise they
      // go straight to the output.
      if ((m_state & S_HOLD_TOKENS) != 0) {
        m_tokensOnHold.add(in);
      } else {
        m_tokensOut.add(in);
      } 
    } catch (ValidationException ve) {
      // Only errors of severity ERROR, or any XmlValidationError, raise VALIDATION_FAILED with the
      // error text. Other reports are dropped, and the rest of that token's processing has already
      // been cut short by the throw.
      if (ve.m_error.getSeverity() == XmlError.SEVERITY_ERROR ||
          ve.m_error instanceof XmlValidationError) {
        XQueryDynamicException.VALIDATION_FAILED.raise(ve,
                                                       ve.m_error.toString());
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean hasToken() {
    return !m_tokensOut.isEmpty();
  }

  /**
   * {@inheritDoc}
   */
  public void setValidationType(Object type)
    throws XQueryException
  {
    // Accepts a begin-attribute or begin-element token (looked up as a global declaration), a
    // TokenIterator path of element names, a SchemaType or a SchemaField. Each is reduced to a
    // SchemaType before the XMLBeans Validator is created.
    XQuerySchemaManager sm = m_ctx.getSchemaManager();
    boolean sendEmptyBeginEvent = false;
    SchemaField validationField = null; // OK if it's null
    if (type instanceof Token) {
      short kind = ((Token) type).getKind();
      // A top-level attribute: its global declaration becomes m_validatingAttributeOnly, and its
      // type becomes the validation type.
      if (kind == 20481) {
        QNameToken qt = ((BeginAttributeToken) type).getQName();
        QName attName = qt.asQName();
        XQuerySchemaManager.NativeTypeSystem nts = sm.
          getNativeTypeSystemForAttribute(qt);
        if (nts == null) {
          XQueryDynamicException.VALIDATION_UNKNOWN_ATTR.raise(qt.serialize());
        }
        SchemaTypeSystem sts = (SchemaTypeSystem) nts.getReference();
        SchemaGlobalAttribute att = sts.findAttribute(attName);
        if (att == null) {
          XQueryDynamicException.VALIDATION_UNKNOWN_ATTR.raise(qt.serialize());
        }
        type = att.getType();
        m_validatingAttributeOnly = att;
      } else if (kind == 20483) {
        QNameToken qt = ((BeginElementToken) type).getQName();
        XQuerySchemaManager.NativeTypeSystem nts = 
          sm.getNativeTypeSystemForElement(qt);
        if (nts == null) {
          XQueryDynamicException.VALIDATION_UNKNOWN_ELEM.raise(qt.serialize());
        }
        SchemaTypeSystem sts = (SchemaTypeSystem) nts.getReference();
        QName eltName = qt.asQName();
        SchemaGlobalElement elt = sts.findElement(eltName);
        if (elt == null) {
          XQueryDynamicException.VALIDATION_UNKNOWN_ELEM.raise(qt.serialize());
        }
        type = elt.getType();
        validationField = elt;
      } else {
        // Any other token kind is rejected.
        throw new IllegalArgumentException();
      }
    } else if (type instanceof TokenIterator) {
      // Resolves a chain of element names to the type of the last element in the path.
      type = getValidationTypeFromPath((TokenIterator) type);
    } else if (type instanceof SchemaType) {
      // A bare type has no begin token of its own, so the validator is given one begin event right
      // after it is created.
      sendEmptyBeginEvent = true;
    } else if (type instanceof SchemaField) {
      SchemaComponent typeAsComp = (SchemaComponent) type;
      SchemaField typeAsField = (SchemaField) type;
      // Only attribute fields switch to attribute-only validation. In both cases validationField
      // stays null, so the type's container field is used below.
      if (typeAsComp.getComponentType() == SchemaComponent.ATTRIBUTE) {
        m_validatingAttributeOnly = typeAsField;
      }
      type = typeAsField.getType();
    }
    // Rejects null, unknown objects and a TokenIterator whose path did not resolve to a type.
    if (!(type instanceof SchemaType)) {
      throw new IllegalArgumentException();
    }
    SchemaType nativeValidationType = (SchemaType) type;
    // Each call replaces any earlier validator. Errors go to the shared throwing collection, so
    // the first reported error stops processing.
    m_beansValidator = new Validator(nativeValidationType, 
              validationField != null ? validationField 
                                      : nativeValidationType.getContainerField(),
              nativeValidationType.getTypeSystem(), null, 
              m_exceptionCollection);
    if (sendEmptyBeginEvent) {
      m_beansValidator.nextEvent(1, m_event); // begin
    }
    // Clears S_INIT so processTokensOnHold and the got methods do not try to set up validation
    // again.
    m_state &= ~S_INIT;
  }

  /**
   * Null until setValidationType runs. Every process method dereferences it, so they must only run
   * after setup.
   */
  private Validator m_beansValidator = null;

  private final void addDefaultAttributes()
    throws XQueryException
  {
    // Runs after the end-of-attributes event. For each attribute of the current element's type
    // that has a default and was not seen in the tag, it emits begin-attribute, the typed default
    // value and end-attribute tokens.
    SchemaLocalElement element = m_beansValidator.getCurrentElement();
    if (element == null) {
      return;
    }
    SchemaProperty[] attProps = element.getType().getAttributeProperties();
    for (int i=0; i<attProps.length; i++) {
      // A hasDefault result of 0 means the attribute declares no default.
      if (attProps[i].hasDefault() == 0) 
        continue;
      if (m_attsSeen.contains(attProps[i].getName())) 
        continue;
      // The begin-attribute token carries the declared attribute type. The value tokens below
      // carry the type of the default value itself.
      m_tokensOut.add(m_tokenFactory.createBeginAttribute(createQNameToken(attProps[i].getName()), 
                                        createQNameToken(XMLBeansUtil.getTypeNameOf(attProps[i].getType()))));
      XmlAnySimpleType value = attProps[i].getDefaultValue();
      SchemaType valueType = value.schemaType();
      QNameToken typeNameToken = createQNameToken(XMLBeansUtil.getTypeNameOf(valueType));
      // Walks up to the nearest built-in type to choose a mapper. For example, a user type
      // restricting xs:int stops at xs:int, and the value is mapped by mapInteger.
      for(;!valueType.isBuiltinType(); valueType = valueType.getBaseType()) {
      }
      switch(valueType.getBuiltinTypeCode()) {
      case SchemaType.BTC_ANY_SIMPLE:
        m_tokensOut.add(m_tokenFactory.createUntypedAtomic(value.getStringValue()));
        break;
      case SchemaType.BTC_BOOLEAN:
        m_tokensOut.add(XMLValidatorUtil.mapBoolean(((XmlBoolean) value).getBooleanValue(), 
                                               typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_BASE_64_BINARY:
        m_tokensOut.add(XMLValidatorUtil.mapBase64Binary(((XmlBase64Binary) value).
                                                    getByteArrayValue(), typeNameToken,
                                                    m_tokenFactory));
        break;
      case SchemaType.BTC_HEX_BINARY:
        m_tokensOut.add(XMLValidatorUtil.mapHexBinary(((XmlHexBinary) value).getByteArrayValue(),
                                                 typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_ANY_URI:
        m_tokensOut.add(XMLValidatorUtil.mapURI(((XmlAnyURI) value).getStringValue(),
                                          typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_QNAME:
        m_tokensOut.add(createQNameToken(((XmlQName) value).getQNameValue()));
        break;
      case SchemaType.BTC_NOTATION:
        // NOTATION raises a not-implemented error. The fall-through into default only runs if that
        // raise returns.
        XQuerySystemException.NOT_IMPL.raise("NOTATION not implemented",
                                             valueType.getName());
        // fall through
      default:
        throw new IllegalStateException("unexpected built-in type: " +
                                        valueType.getBuiltinTypeCode());
      case SchemaType.BTC_FLOAT:
        m_tokensOut.add(XMLValidatorUtil.mapFloat(((XmlFloat) value).getFloatValue(), 
                                             typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_DOUBLE:
        m_tokensOut.add(XMLValidatorUtil.mapDouble(((XmlDouble) value).getDoubleValue(), 
                                              typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_DECIMAL:
        m_tokensOut.add(XMLValidatorUtil.mapDecimal(((XmlDecimal) value).getBigDecimalValue(),
                                               typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_DURATION:
        m_tokensOut.add(XMLBeansUtil.mapDuration(((XmlDuration) value).getGDurationValue(),
                                           typeNameToken, m_ctx, m_tokenFactory));
        break;
      case SchemaType.BTC_DATE_TIME:
        m_tokensOut.add(XMLBeansUtil.mapDateTime(((XmlDateTime) value).getGDateValue(),
                                           typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_TIME:
        m_tokensOut.add(XMLBeansUtil.mapTime(((XmlTime) value).getGDateValue(),
                                       typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_DATE:
        m_tokensOut.add(XMLBeansUtil.mapDate(((XmlDate) value).getGDateValue(),
                                       typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_G_YEAR_MONTH:
        m_tokensOut.add(XMLBeansUtil.mapYearMonth(((XmlGYearMonth) value).getGDateValue(), 
                                            typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_G_YEAR:
        m_tokensOut.add(XMLBeansUtil.mapYear(((XmlGYear) value).getGDateValue(),
                                       typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_G_MONTH_DAY:
        m_tokensOut.add(XMLBeansUtil.mapMonthDay(((XmlGMonthDay) value).getGDateValue(), 
                                           typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_G_DAY:
        m_tokensOut.add(XMLBeansUtil.mapDay(((XmlGDay) value).getGDateValue(),
                                      typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_G_MONTH:
        m_tokensOut.add(XMLBeansUtil.mapMonth(((XmlGMonth) value).getGDateValue(),
                                        typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_NORMALIZED_STRING:
      case SchemaType.BTC_TOKEN:
      case SchemaType.BTC_LANGUAGE:
      case SchemaType.BTC_NAME:
      case SchemaType.BTC_NCNAME:
      case SchemaType.BTC_ID:
      case SchemaType.BTC_IDREF:
      case SchemaType.BTC_ENTITY:
      case SchemaType.BTC_NMTOKEN:
      case SchemaType.BTC_STRING:
        m_tokensOut.add(XMLValidatorUtil.mapString(((XmlString) value).getStringValue(), 
                                            typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_INTEGER:
      case SchemaType.BTC_NEGATIVE_INTEGER:
      case SchemaType.BTC_NON_POSITIVE_INTEGER:
      case SchemaType.BTC_NON_NEGATIVE_INTEGER:
      case SchemaType.BTC_POSITIVE_INTEGER:
      case SchemaType.BTC_LONG:
      case SchemaType.BTC_UNSIGNED_LONG:
      case SchemaType.BTC_INT:
      case SchemaType.BTC_UNSIGNED_INT:
      case SchemaType.BTC_SHORT:
      case SchemaType.BTC_UNSIGNED_SHORT:
      case SchemaType.BTC_BYTE:
      case SchemaType.BTC_UNSIGNED_BYTE:
        // The BigInteger value is widened to BigDecimal because mapInteger takes a BigDecimal.
        m_tokensOut.add(XMLValidatorUtil.mapInteger(new BigDecimal(((XmlInteger) value).getBigIntegerValue()), 
                                               typeNameToken, m_tokenFactory));
        break;
      case SchemaType.BTC_NMTOKENS:
      case SchemaType.BTC_IDREFS:
      case SchemaType.BTC_ENTITIES:
        Token[] multiTokens = 
          XMLBeansUtil.mapMultipleTokens(value.getStringValue(), typeNameToken, 
                                    m_tokenFactory);
        // Space-separated list types can produce several tokens, which are appended in order.
        addMultipleTokens(multiTokens);
        break;
      }
      m_tokensOut.add(m_tokenFactory.createEndAttribute());
    }
    // Clears the names recorded for this start tag once its defaults have been emitted.
    m_attsSeen.clear();
  }

  private void addMultipleTokens(Token[] token) {
    for(int i=0; i<token.length; i++)
      m_tokensOut.add(token[i]);
  }

  private QNameToken createQNameToken(QName q) {
    return m_tokenFactory.createQName(q);
  }

  /**
   * Collects element particles from nested choice, all and sequence groups in document order. For
   * example, sequence(a, choice(b, c)) yields [a, b, c]. Any other particle kind, such as a
   * wildcard, throws.
   */
  private void flattenParticle(SchemaParticle p, Collection particles) {
    final int type = p.getParticleType();
    switch (type) {
    case SchemaParticle.CHOICE:
    case SchemaParticle.ALL:
    case SchemaParticle.SEQUENCE:
      SchemaParticle[] children = p.getParticleChildren();
      for (int i = 0; i < children.length; i++) {
        flattenParticle(children[i], particles);
      }
      break;
    case SchemaParticle.ELEMENT:
      particles.add(p);
      break;
    default:
      throw new IllegalStateException("SchemaParticle type " + type + 
                                      " not implemented");
    }
  }

  /**
   * The first name selects a global element, and each following name selects a child element
   * particle of the current type by matching its name. For example, the path (order, item) yields
   * the type of item declared inside order's content model.
   */
  private SchemaType getValidationTypeFromPath(TokenIterator qNames)
    throws XQueryException
  {
    qNames.open();
    if (!qNames.hasNext()) {
      throw new IllegalArgumentException("QNames iterator is empty");
    }
    QNameToken qt = (QNameToken) qNames.next();
    XQuerySchemaManager sm = m_ctx.getSchemaManager();
    XQuerySchemaManager.NativeTypeSystem nts = 
      sm.getNativeTypeSystemForElement(qt);
    if (nts == null) {
      XQueryDynamicException.VALIDATION_UNKNOWN_ELEM.raise(qt.serialize());
    }
    SchemaTypeSystem sts = (SchemaTypeSystem) nts.getReference();
    QName eltName = qt.asQName();
    // A document type's content model is the global element particle, so its type is the element's
    // type. Without a document type, the global element is looked up directly.
    SchemaType t = sts.findDocumentType(eltName);
    if (t != null) {
      t = t.getContentModel().getType();
    } else {
      SchemaGlobalElement elt = sts.findElement(eltName);
      if (elt == null) {
        XQueryDynamicException.VALIDATION_UNKNOWN_ELEM.raise(qt.serialize());
      }
      t = elt.getType();
    }
    ArrayList particles = new ArrayList();
    while (qNames.hasNext()) {
      // Every step except the last needs element or mixed content. Simple or empty content throws,
      // because there are no child particles to search.
      switch (t.getContentType()) {
      case SchemaType.MIXED_CONTENT:
      case SchemaType.ELEMENT_CONTENT:
        SchemaParticle p = t.getContentModel();
        particles.clear();
        flattenParticle(p, particles);
        Iterator i = particles.iterator();
        if (!i.hasNext()) {
          throw new IllegalStateException("Particle does not have children");
        }
        // Consumes exactly one name per loop pass, so the loop ends when the path is used up.
        eltName = ((QNameToken) qNames.next()).asQName();
        while (i.hasNext()) {
          p = (SchemaParticle) i.next();
          assert p.getParticleType() == SchemaParticle.ELEMENT;
          if (eltName.equals(p.getName())) {
            t = p.getType();
            break;
          }
        }
        break;
      default:
        throw new IllegalArgumentException(t.getName() + " does not have " +
                                           "element/mixed content");
      }
    }
    qNames.close();
    return t;
  }

  private void gotBeginAttributeToken(BeginAttributeToken token)
    throws XQueryException
  {
    // An attribute before any element means an attribute is the validation root, so validation is
    // set up at once instead of being deferred.
    if (((m_state & S_INIT) != 0) && 
        (m_validationToken == null)) {
      setValidationType(token);
    }
    QNameToken attQName = token.getQName();
    // Records which xsi attribute is open, so gotUntypedAtomicToken knows how to treat the value
    // that follows.
    if (attQName.equals(XSI_NIL)) {
      m_state |= F_SET_XSI_NIL;
    } else if (attQName.equals(XSI_NO_NS_SCHEMA_LOC)) {
      m_state |= F_SET_XSI_NO_NS_SCHEMA_LOC;
    } else if (attQName.equals(XSI_SCHEMA_LOC)) {
      m_state |= F_SET_XSI_SCHEMA_LOC;
    } else if (attQName.equals(XSI_TYPE)) {
      m_state |= F_SET_XSI_TYPE;
    }
    m_tokensOnHold.add(token);
    // The attribute and its value are held until the start tag closes.
    m_state |= S_HOLD_TOKENS | S_INSIDE_ATTRIBUTE;
  }

  private void gotBeginElementToken(BeginElementToken token)
    throws XQueryException
  {
    // Only the first begin element is remembered. The validation type is looked up from it when
    // the held tokens are first processed.
    if ((m_state & S_INIT) != 0 && 
        m_validationToken == null) {
      m_validationToken = token;
    }
    // A new begin element ends the previous start tag, which must be processed first.
    if ((m_state & S_HOLD_TOKENS) != 0) { // insideStartTag 
      processTokensOnHold();
    }
    m_tokensOnHold.add(token);
    m_state |= S_HOLD_TOKENS;
  }

  private void gotUntypedAtomicToken(UntypedAtomicToken token)
    throws XQueryException
  {
    // Values are accepted only inside a held start tag and inside an attribute. Any other
    // placement falls through to the IllegalStateException below.
    if ((m_state & S_HOLD_TOKENS) == S_HOLD_TOKENS) { // insideStartTag 
      String value = new String(token.getUntypedAtomicValue());
      if ((m_state & S_INSIDE_ATTRIBUTE) != 0) {
        // xsi:nil and xsi:type values are captured into m_event on arrival. The held begin element
        // is processed before its held attributes, so these values must already be set when the
        // begin event and nil flag are produced.
        if ((m_state & F_SET_XSI_NIL) != 0) {
          m_event.m_xsiNil = value;
        } else if ((m_state & F_SET_XSI_SCHEMA_LOC) == 0) {
            if ((m_state & F_SET_XSI_NO_NS_SCHEMA_LOC) != 0) {
              // An xsi:noNamespaceSchemaLocation value is imported on arrival, before
              // processTokensOnHold may call setValidationType for the first element. No import
              // happens for xsi:schemaLocation.
              XMLValidatorUtil.importSchema(m_ctx, null, value);
            } else if ((m_state & F_SET_XSI_TYPE) != 0) {
              m_event.m_xsiType = value;
            }
          }
        m_tokensOnHold.add(token);
        return;
      }
    }
    throw new IllegalStateException("unexpected UntypedAtomicToken");
  }

  private void mapType(SchemaType t, QName typeName)
    throws XQueryException
  {
    // Converts the value the validator has just checked into typed tokens, so it must be called
    // right after the corresponding text, attribute or end event. Complex types produce no tokens.
    switch (t.getSimpleVariety()) {
    case SchemaType.NOT_SIMPLE:
      break;
    case SchemaType.ATOMIC:
      QNameToken typeNameToken = createQNameToken(typeName);
      Token[] tokens = SimpleXMLValidatorForXMLBeans.mapSimpleType(t,
                                                                   m_beansValidator, 
                                                                   typeNameToken,
                                                                   m_ctx, m_tokenFactory);
      for (int i = 0; i < tokens.length; i++) {
        m_tokensOut.add(tokens[i]);
      }
      break;
    case SchemaType.UNION:
      // For a union, it recurses with the member type the validator matched, keeping the caller's
      // type name.
      mapType(m_beansValidator.getUnionType(), typeName);
      break;
    case SchemaType.LIST:
      // The validator supplies parallel lists of item types and parsed item values. Each item is
      // mapped through its own nearest built-in type, with that item type's name.
      List itemTypes = m_beansValidator.getListTypes();
      List itemValues = m_beansValidator.getListValue();
      for (int i = 0; i < itemValues.size(); i++) {
        SchemaType itemType = (SchemaType) itemTypes.get(i);
        typeNameToken = createQNameToken(XMLBeansUtil.getTypeNameOf(itemType));
        Object value = itemValues.get(i);
        for(;!itemType.isBuiltinType(); itemType = itemType.getBaseType()) {
        }
        switch(itemType.getBuiltinTypeCode()) {
        case SchemaType.BTC_ANY_SIMPLE:
          m_tokensOut.add(m_tokenFactory.createUntypedAtomic((String) value));
          break;
        case SchemaType.BTC_BOOLEAN:
          m_tokensOut.add(XMLValidatorUtil.mapBoolean(((Boolean) value).booleanValue(), 
                                                 typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_BASE_64_BINARY:
          m_tokensOut.add(XMLValidatorUtil.mapBase64Binary((byte[]) value, typeNameToken,
                                                      m_tokenFactory));
          break;
        case SchemaType.BTC_HEX_BINARY:
          m_tokensOut.add(XMLValidatorUtil.mapHexBinary((byte[]) value,
                                                   typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_ANY_URI:
          m_tokensOut.add(XMLValidatorUtil.mapURI((String) value,
                                            typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_QNAME:
          m_tokensOut.add(createQNameToken((QName) value));
          break;
        case SchemaType.BTC_NOTATION:
          XQuerySystemException.NOT_IMPL.raise("NOTATION not implemented",
                                               itemType.getName());
          // fall through
        default:
          throw new IllegalStateException("unexpected built-in type: " +
                                          itemType.getBuiltinTypeCode());
        case SchemaType.BTC_FLOAT:
          m_tokensOut.add(XMLValidatorUtil.mapFloat(((Float) value).floatValue(), 
                                               typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_DOUBLE:
          m_tokensOut.add(XMLValidatorUtil.mapDouble(((Double) value).
                                                    doubleValue(), typeNameToken,
                                                    m_tokenFactory));
          break;
        case SchemaType.BTC_DECIMAL:
          m_tokensOut.add(XMLValidatorUtil.mapDecimal((BigDecimal) value,
                                                 typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_DURATION:
          m_tokensOut.add(XMLBeansUtil.mapDuration((GDuration) value,
                                             typeNameToken, m_ctx, m_tokenFactory));
          break;
        case SchemaType.BTC_DATE_TIME:
          m_tokensOut.add(XMLBeansUtil.mapDateTime((GDate) value,
                                             typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_TIME:
          m_tokensOut.add(XMLBeansUtil.mapTime((GDate) value,
                                         typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_DATE:
          m_tokensOut.add(XMLBeansUtil.mapDate((GDate) value,
                                         typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_G_YEAR_MONTH:
          m_tokensOut.add(XMLBeansUtil.mapYearMonth((GDate) value, 
                                              typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_G_YEAR:
          m_tokensOut.add(XMLBeansUtil.mapYear((GDate) value,
                                         typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_G_MONTH_DAY:
          m_tokensOut.add(XMLBeansUtil.mapMonthDay((GDate) value, 
                                             typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_G_DAY:
          m_tokensOut.add(XMLBeansUtil.mapDay((GDate) value,
                                        typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_G_MONTH:
          m_tokensOut.add(XMLBeansUtil.mapMonth((GDate) value,
                                          typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_NORMALIZED_STRING:
        case SchemaType.BTC_TOKEN:
        case SchemaType.BTC_LANGUAGE:
        case SchemaType.BTC_NAME:
        case SchemaType.BTC_NCNAME:
        case SchemaType.BTC_ID:
        case SchemaType.BTC_IDREF:
        case SchemaType.BTC_ENTITY:
        case SchemaType.BTC_NMTOKEN:
        case SchemaType.BTC_STRING:
          m_tokensOut.add(XMLValidatorUtil.mapString((String) value, 
                                              typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_INTEGER:
        case SchemaType.BTC_NEGATIVE_INTEGER:
        case SchemaType.BTC_NON_POSITIVE_INTEGER:
        case SchemaType.BTC_NON_NEGATIVE_INTEGER:
        case SchemaType.BTC_POSITIVE_INTEGER:
        case SchemaType.BTC_LONG:
        case SchemaType.BTC_UNSIGNED_LONG:
        case SchemaType.BTC_INT:
        case SchemaType.BTC_UNSIGNED_INT:
        case SchemaType.BTC_SHORT:
        case SchemaType.BTC_UNSIGNED_SHORT:
        case SchemaType.BTC_BYTE:
        case SchemaType.BTC_UNSIGNED_BYTE:
          // In the list case the validator's integer values are cast directly to BigDecimal.
          m_tokensOut.add(XMLValidatorUtil.mapInteger((BigDecimal) value, 
                                                 typeNameToken, m_tokenFactory));
          break;
        case SchemaType.BTC_NMTOKENS:
        case SchemaType.BTC_IDREFS:
        case SchemaType.BTC_ENTITIES:
          Token[] multiTokens = 
            XMLBeansUtil.mapMultipleTokens((String) value, typeNameToken, 
                                      m_tokenFactory);
          addMultipleTokens(multiTokens);
        }
      }
      break;
    default:
      throw new IllegalStateException("unexpected simple-type variety: " +
                                      t.getSimpleVariety());
    } // end of switch
  }

  private void processBeginAttributeToken(BeginAttributeToken origToken)
    throws XQueryException
  {
    // Takes the value token that directly follows this attribute in the held queue. Anything else
    // there is an ordering error.
    Token attValueToken = (Token) m_tokensOnHold.remove(0);
    if (attValueToken.getKind() != 1025) {
      throw new IllegalStateException("expected UntypedAtomicToken; got: " +
                                      attValueToken.toString());
    }
    String attValue = new String(((UntypedAtomicToken) attValueToken).getUntypedAtomicValue());

    QNameToken origQNameToken = origToken.getQName();
    QName origQName = origQNameToken.asQName();
    
    Token xsiToken = null;
    // xsi attributes bypass the validator's attribute event. Their values become typed tokens:
    // boolean for nil, URI for the no-namespace location, string for schemaLocation and QName for
    // type.
    if (origQNameToken.equals(XSI_NIL)) {
      xsiToken = m_tokenFactory.createBoolean(XsTypeConverter.lexBoolean(attValue));
    } else if (origQNameToken.equals(XSI_NO_NS_SCHEMA_LOC)) {
      xsiToken = m_tokenFactory.createURI(attValue);
    } else if (origQNameToken.equals(XSI_SCHEMA_LOC)) {
      xsiToken = m_tokenFactory.createString(attValue);
    } else if (origQNameToken.equals(XSI_TYPE)) {
      // For example, xsi:type="p:T" splits into p and T. p is resolved first through the namespace
      // scopes in m_event and then through the query context, and it raises PFX_NOT_FOUND if
      // neither knows it.
      if (attValue.indexOf((int)':') >= 0) {
        String[] parts = attValue.split(":");
        URIToken uri = null;

        String nsURI = m_event.getNamespaceForPrefix(parts[0]);

        if (nsURI != null) {
          uri = m_tokenFactory.createURI(nsURI);          
        } else {
          uri = m_ctx.getNamespace(parts[0]);
        }
        if (uri == null) {
          XQueryDynamicException.PFX_NOT_FOUND.raise(parts[0]);
        }
        xsiToken = m_tokenFactory.createQName(parts[1], uri);
      } else {
        xsiToken = m_tokenFactory.createQName(attValue);
      }
    }

    // xsi attributes are emitted unchanged with their typed value and are not added to m_attsSeen.
    if (xsiToken != null) {
      m_tokensOut.add(origToken);
      m_tokensOut.add(xsiToken);
      return;
    }

    SchemaField attribute;
    // With an attribute as root there is no enclosing element, so the value is validated as the
    // content of a begin event.
    if (m_validatingAttributeOnly != null) {
      m_beansValidator.nextEvent(1, m_event); // begin
      m_event.m_text = attValue;
      m_beansValidator.nextEvent(3, m_event); // text
      attribute = m_validatingAttributeOnly;
    } else {
      m_event.m_qName = origQName;
      m_event.m_text = attValue;
      m_beansValidator.nextEvent(4, m_event); // attribute
      attribute = m_beansValidator.getCurrentAttribute();
    }
    QName typeQName; 
    QNameToken typeQNameToken;
    // The validator returns no attribute declaration for some inputs. The attribute is then typed
    // as anySimpleType, and its raw untyped value is passed on.
    if (attribute != null) {  // may be null if document isn't valid
      typeQName = XMLBeansUtil.getTypeNameOf(attribute.getType());
      typeQNameToken = createQNameToken(typeQName);
    } else {
      typeQName = null;
      typeQNameToken = XMLSchemaType.ANYSIMPLETYPE;
    }
    m_tokensOut.add(m_tokenFactory.createBeginAttribute(origQNameToken, typeQNameToken));
    if (attribute != null) {
      mapType(attribute.getType(), typeQName);
    } else  {
      m_tokensOut.add(attValueToken);
    }
    // Recorded so addDefaultAttributes skips this attribute's default.
    m_attsSeen.add(origQName);
  }                                            

  private void processBeginElementToken(BeginElementToken origToken)
  {
    QNameToken origQNameToken = origToken.getQName();
    // Sends the begin event, then uses the element declaration the validator selected, if any, to
    // type the element. With no declaration it falls back to anyType.
    m_event.m_qName = origQNameToken.asQName();
    m_beansValidator.nextEvent(1, m_event); // begin
    m_recentElement = m_beansValidator.getCurrentElement(); // can be null
    QNameToken typeQNameToken;
    if (m_recentElement != null) {
      m_recentElementTypeQName = 
        XMLBeansUtil.getTypeNameOf(m_beansValidator.getCurrentElementSchemaType());
      typeQNameToken = createQNameToken(m_recentElementTypeQName);
    } else {
      typeQNameToken = XMLSchemaType.ANYTYPE;
    }

    // The nil flag is true only when the captured xsi:nil text is exactly "true".
    m_tokensOut.add(m_tokenFactory.createBeginElement(origQNameToken, typeQNameToken, null,
                                    m_tokenFactory.createBoolean("true".equals(m_event.getXsiNil()))));
    // Pushed so the matching end event can restore this name.
    m_elementQNameStack.push(m_event.m_qName);
  }

  private void processEndElementToken(EndElementToken origToken)
    throws XQueryException
  {
    // Pops the name pushed at begin and sends the end event. If no text arrived since the begin,
    // it supplies the element's default text and typed value before the end token.
    m_event.m_qName = (QName) m_elementQNameStack.pop();
    m_beansValidator.nextEvent(2, m_event); // end
    if (m_recentElement != null) {
      // The default is emitted once, and the field is then cleared.
      if (m_recentElement.isDefault()) {
        m_tokensOut.add(m_tokenFactory.createText(m_recentElement.getDefaultText()));
        mapType(m_recentElement.getDefaultValue().schemaType(), 
                m_recentElementTypeQName);
        m_recentElement = null;
      }
    }
    m_tokensOut.add(origToken);
  }

  private void processTextToken(TextToken origToken)
    throws XQueryException
  {
    // Clears m_recentElement so the end event does not add default content. The text token goes
    // out first and its typed value follows.
    m_recentElement = null;
    m_tokensOut.add(origToken);
    m_event.m_text = new String(origToken.getContent().getUntypedAtomicValue());
    m_beansValidator.nextEvent(3, m_event); // text
    // Typed tokens are added only when the validator reports a current element declaration.
    SchemaLocalElement element = m_beansValidator.getCurrentElement();
    if (element != null) {
      SchemaType t = element.getType();
      mapType(t, XMLBeansUtil.getTypeNameOf(t));
    }
  }

  private void processToken(Token token)
    throws XQueryException
  {
    // Dispatches one held token. Begin attributes also consume their value token from the queue,
    // and tokens of other kinds go out unchanged.
    switch (token.getKind()) {
    case 20481: // BeginAttributeToken
      processBeginAttributeToken((BeginAttributeToken) token);
      break;
    case 1025: // UntypedAtomicToken
      processUntypedAtomicToken((UntypedAtomicToken) token);
      break;
    case 20483: // BeginElementToken
      processBeginElementToken((BeginElementToken) token);
      // Marks that this batch contained a start tag, which needs an end-of-attributes event and
      // default attributes.
      m_state |= F_END_START_TAG;
      break;
    default:
      m_tokensOut.add(token);
    }
  }

  private void processTokensOnHold()
    throws XQueryException
  {
    // Lazy setup: the first time held tokens are processed, the validation type comes from the
    // first begin element.
    if ((m_state & S_INIT) != 0 ) {
      setValidationType(m_validationToken);
    }
    while (!m_tokensOnHold.isEmpty()) {
      // Tokens are processed in arrival order, so the begin element's output precedes its
      // attributes' output.
      processToken((Token) m_tokensOnHold.remove(0));
    }
    if ((m_state & F_END_START_TAG) != 0) {
      m_event.clear();
      // Sent only after all attributes, so defaults are added after the ones actually present.
      m_beansValidator.nextEvent(5, m_event); // end of attributes
      addDefaultAttributes();
    }
    // Resets every bit, including the xsi flags and F_END_START_TAG, ready for the next start tag.
    m_state = S_NORMAL;
  }

  private void processUntypedAtomicToken(UntypedAtomicToken origToken)
    throws XQueryException
  {
    // Validates a held value that was not consumed as an attribute value as text of the current
    // element. It needs the validator to report a current element, since its type is dereferenced
    // directly.
    m_event.m_text = new String(origToken.getUntypedAtomicValue());
    m_beansValidator.nextEvent(3, m_event); // text
    SchemaType t = m_beansValidator.getCurrentElement().getType();
    mapType(t, XMLBeansUtil.getTypeNameOf(t));
  }
  
  /**
   * Error sink for the validator: add turns each XmlError into a ValidationException, so nothing
   * is ever stored and size is always 0.
   */
  private static final class ExceptionCollection
    extends AbstractCollection
  {
    public boolean add(Object o) {
      throw new ValidationException((XmlError) o);
    }

    public Iterator iterator() {
      return null;
    }

    public int size() {
      return 0;
    }
  }

  /**
   * Unchecked carrier that lets an XmlError unwind through the XMLBeans Validator up to giveToken.
   */
  private static final class ValidationException
    extends RuntimeException
  {
    XmlError m_error;

    ValidationException(XmlError e) {
      m_error = e;
    }

    /**
     * On serialization the XmlError reference is dropped, so the stream carries no error object,
     * and the live instance loses it as well.
     */
    protected Object writeReplace() {
      m_error = null;
      return this;
    }
  }
}
