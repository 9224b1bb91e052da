/*
 * Builds an XML Schema document as a flat token stream: each element is a begin token, then its
 * attribute tokens, then its children, then an end token, all appended to one buffer in call
 * order. Callers must balance every addSchemaElement, addBeginElement or true addSequence with
 * addEndElement. Attributes must be added right after their begin token and before any child,
 * since the buffer keeps exactly the order of calls. The vocabulary names are shared static QName
 * tokens, so addBeginElement can recognise them by identity. The finished stream is read through
 * buffer().
 */
package weblogic.xml.query.types;

import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.schema.XMLSchema;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;

/**
 * Writes XML Schema declarations as a token stream.  The type nodes call
 * it while walking a type tree (see XQueryType.toXMLSchema); the tokens
 * end up in a buffer.
 * <p>
 * The flags passed to addBeginElement say how often a particle occurs:
 * bit 1 optional, bit 2 one or more, bit 4 zero or more.  The bits 0x10
 * and 0x20 are used by the type nodes themselves and ignored here.
 */
public final class XMLSchemaGenerator
{
  /**
   * Static factory used only to build the shared vocabulary constants; each generator makes all
   * other tokens with its own factory.
   */
  private static final TokenFactory F = BasicTokenFactory.INSTANCE;

  /** Elements of the XML Schema vocabulary. */
  public static final QNameToken ALL_ELEMENT = xs("all");
  public static final QNameToken ATTRIBUTE_ELEMENT = xs("attribute");
  public static final QNameToken CHOICE_ELEMENT = xs("choice");
  public static final QNameToken COMPLEXCONTENT_ELEMENT = xs("complexContent");
  public static final QNameToken COMPLEXTYPE_ELEMENT = xs("complexType");
  public static final QNameToken ELEMENT_ELEMENT = xs("element");
  public static final QNameToken EXTENSION_ELEMENT = xs("extension");
  public static final QNameToken LIST_ELEMENT = xs("list");
  public static final QNameToken MINLENGTH_ELEMENT = xs("minLength");
  public static final QNameToken RESTRICTION_ELEMENT = xs("restriction");
  public static final QNameToken SCHEMA_ELEMENT = xs("schema");
  public static final QNameToken SEQUENCE_ELEMENT = xs("sequence");
  public static final QNameToken SIMPLECONTENT_ELEMENT = xs("simpleContent");
  public static final QNameToken SIMPLETYPE_ELEMENT = xs("simpleType");
  public static final QNameToken UNION_ELEMENT = xs("union");

  /** Attributes of the XML Schema vocabulary (no namespace). */
  public static final QNameToken BASE_ATTRIBUTE = F.createQName("base");
  public static final QNameToken ITEMTYPE_ATTRIBUTE = F.createQName("itemType");
  public static final QNameToken MAXOCCURS_ATTRIBUTE = F.createQName("maxOccurs");
  public static final QNameToken MEMBERTYPES_ATTRIBUTE = F.createQName("memberTypes");
  public static final QNameToken MINOCCURS_ATTRIBUTE = F.createQName("minOccurs");
  public static final QNameToken MIXED_ATTRIBUTE = F.createQName("mixed");
  public static final QNameToken NAME_ATTRIBUTE = F.createQName("name");
  public static final QNameToken NILLABLE_ATTRIBUTE = F.createQName("nillable");
  public static final QNameToken TYPE_ATTRIBUTE = F.createQName("type");
  public static final QNameToken USE_ATTRIBUTE = F.createQName("use");
  public static final QNameToken VALUE_ATTRIBUTE = F.createQName("value");

  /** The integer 0, as used in minLength/minOccurs values. */
  public static final Token ZERO_INTEGER = F.createInteger(0);

  /**
   * Begin and end tokens and generated attribute values come from this factory, while the constant
   * names come from F.
   */
  private final TokenFactory m_tokenFactory;
  /**
   * One buffer per generator; this class only appends to it, and buffer() hands out this same
   * object.
   */
  private final TokenBuffer m_buffer = new TokenBuffer();

  /**
   * Create a generator whose tokens are made by the given factory.
   */
  public XMLSchemaGenerator(TokenFactory f)
  {
    m_tokenFactory = f;
  }

  /**
   * Add an attribute whose value is the given token.
   */
  public void addAttribute(QNameToken name, Token value)
  {
    // Attribute tokens are typed untypedAtomic, but the value token is stored as given, so a QName
    // or boolean value keeps its own type.
    m_buffer.add(m_tokenFactory.createBeginAttribute(name, XMLSchemaType.UNTYPEDATOMIC));
    m_buffer.add(value);
    m_buffer.add(m_tokenFactory.createEndAttribute());
  }

  /**
   * Add an attribute whose value is a list of QNames (for example memberTypes).
   */
  public void addAttribute(QNameToken name, List qnames)
  {
    m_buffer.add(m_tokenFactory.createBeginAttribute(name, XMLSchemaType.UNTYPEDATOMIC));
    // Each list entry must be a Token or the cast throws ClassCastException; an empty list gives
    // an attribute with no value tokens.
    for (Iterator it = qnames.iterator(); it.hasNext();)
      m_buffer.add((Token)it.next());
    m_buffer.add(m_tokenFactory.createEndAttribute());
  }

  /**
   * Begin an element of the schema vocabulary; for particles the
   * occurrence flags become minOccurs/maxOccurs, and an attribute
   * declaration without the optional bit is made required.
   */
  public void addBeginElement(QNameToken element, int flags)
  {
    m_buffer.add(m_tokenFactory.createBeginElement(element, XMLSchemaType.UNTYPEDANY));
    // Identity comparison: only the shared ATTRIBUTE_ELEMENT constant matches, not an equal QName
    // token made elsewhere.
    if (element == ATTRIBUTE_ELEMENT)
    {
      // Bits 1 and 4 both allow absence, so use=required is written only when neither is set; e.g.
      // flags 2 yields required, flags 4 yields nothing. Attribute declarations never get
      // minOccurs or maxOccurs.
      if ((flags & (1 | 4)) == 0)
        addAttribute(USE_ATTRIBUTE, m_tokenFactory.createUntypedAtomic("required"));
      return;
    }
    // Only particles take occurrence attributes; schema, complexType and the like return with just
    // the begin token.
    if (element != ELEMENT_ELEMENT && element != SEQUENCE_ELEMENT
        && element != CHOICE_ELEMENT && element != ALL_ELEMENT)
      return;
    // Example: flags 1 gives minOccurs=0 only, flags 2 gives maxOccurs=unbounded only, flags 4
    // gives both, and flags 0 gives neither, leaving the schema default of 1.
    if ((flags & (1 | 4)) != 0)
      addAttribute(MINOCCURS_ATTRIBUTE, ZERO_INTEGER);
    if ((flags & (2 | 4)) != 0)
      addAttribute(MAXOCCURS_ATTRIBUTE, m_tokenFactory.createUntypedAtomic("unbounded"));
  }

  /**
   * Add an attribute with the value true.
   */
  public void addBooleanAttribute(QNameToken name)
  {
    addAttribute(name, m_tokenFactory.createBoolean(true));
  }

  /**
   * End the element begun last.
   */
  public void addEndElement()
  {
    m_buffer.add(m_tokenFactory.createEndElement());
  }

  /**
   * Add the name attribute of a declaration: the local part of the name.
   */
  public void addNameAttribute(QName name)
  {
    // The namespace of the name is dropped; only its local part is written.
    addAttribute(NAME_ATTRIBUTE, m_tokenFactory.createUntypedAtomic(name.getLocalPart()));
  }

  /**
   * Add the name attribute of a declaration: the local part of the name.
   */
  public void addNameAttribute(QNameToken name)
  {
    addNameAttribute(name.asQName());
  }

  /**
   * Begin the xs:schema element.
   */
  public void addSchemaElement()
  {
    addBeginElement(SCHEMA_ELEMENT, 0);
  }

  /**
   * Begin an xs:sequence when the content model given is an element
   * particle (possibly repeated or optional) that needs a model group
   * around it.  Return whether the sequence was begun, so the caller
   * ends it.
   */
  public boolean addSequence(XQueryTypeNode content)
  {
    // Looks through one quantifier: tries star, then plus, then question, and falls back to the
    // node itself.
    XQueryTypeNode item = content.starTypeNode();
    if (item == null)
      item = content.plusTypeNode();
    if (item == null)
      item = content.questionTypeNode();
    if (item == null)
      item = content;
    // Only an element particle gets wrapped; any other content, such as a sequence or choice node,
    // returns false and writes nothing.
    if (!(item instanceof XQueryTypeElementNode))
      return false;
    addBeginElement(SEQUENCE_ELEMENT, 0);
    return true;
  }

  /**
   * Add a token as it is (a type name or text content).
   */
  public void addToken(Token t)
  {
    m_buffer.add(t);
  }

  /**
   * Add the type attribute referring to a named type.
   */
  public void addTypeAttribute(QNameToken typeName)
  {
    addAttribute(TYPE_ATTRIBUTE, typeName);
  }

  /**
   * Return the buffer of tokens written so far.
   */
  public TokenBuffer buffer()
  {
    return m_buffer;
  }

  /**
   * Return the factory tokens are made with.
   */
  public TokenFactory tokenFactory()
  {
    return m_tokenFactory;
  }

  private static QNameToken xs(String local)
  {
    // Every vocabulary element is put in the XML Schema namespace with the prefix xs.
    return F.createQName(new QName(XMLSchema.SCHEMA_URI, local, "xs"));
  }
}
