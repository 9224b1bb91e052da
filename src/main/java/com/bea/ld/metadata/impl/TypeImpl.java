package com.bea.ld.metadata.impl;

import com.bea.ld.context.MetadataContext;
import com.bea.ld.metadata.Type;

import java.util.Collections;
import java.util.Map;

import javax.xml.namespace.QName;

import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;

/**
 * The {@link Type} implementation, built from an XQuery type or from an
 * element name.
 */
public class TypeImpl
  implements Type
{
  /** Serialization UID */
  private static final long serialVersionUID = 1L;

  /** The XML Schema namespace, whose types are built in. */
  private static final String XS_URI = "http://www.w3.org/2001/XMLSchema";

  /** The occurrence indicators, indexed by quantifier. */
  private static final String[] OCCURRENCE = { "", "", "?", "+", "*" };

  /** The kind, an index of {@link Type#KIND_ARRAY}. */
  private char kind;

  /** The quantifier. */
  private int quantifier;

  /** The name of the element, attribute or simple type; may be null. */
  private QName qName;

  /** The id of the type. */
  private String id;

  /** The locator of the declaring schema; may be null. */
  private String schemaLocator;

  /**
   * Constructor taking an XQuery type.
   *
   * @param type The XQuery type.
   * @param context The {@link MetadataContext} whose schemas declare the type.
   * @param id The id of the type.
   */
  public TypeImpl(final XQueryType type, final MetadataContext context, final String id)
  {
    this.id = id;
    this.quantifier = type.quantifier();

    final XQueryType prime = type.primeType();
    QNameToken name = null;

    if (XQueryType.EMPTY_SEQ.equals(type) || prime == null)
    {
      this.kind = '\0';
      this.quantifier = 0;
    }
    else if (prime.isAtomic())
    {
      this.kind = '\n';
      name = XQueryType.ANYATOMICTYPE.equals(prime) ? null : prime.name();
    }
    else if (prime.isSimple())
    {
      this.kind = '\t';
      name = prime.name();
    }
    else if (prime.isElement() || prime.isAttribute())
    {
      this.kind = prime.isElement() ? '\u0003' : '\u0004';
      name = prime.nameTest() == null ? null : prime.nameTest().asQName();
    }
    else
    {
      this.kind = nodeKind(prime);
    }

    if (name != null)
    {
      this.qName = name.asQName();
      this.schemaLocator = findSchemaLocator(context.getSchemaManager(), name);
    }
  }

  /**
   * Constructor for the element with the given name, as the target type of a
   * data service.
   *
   * @param elementName The name of the element.
   * @param context The {@link MetadataContext} whose schemas declare the element.
   */
  public TypeImpl(final QName elementName, final MetadataContext context)
  {
    this.kind = '\u0003';
    this.quantifier = 1;
    this.qName = elementName;

    if (elementName != null)
    {
      this.id = elementName.toString();
      this.schemaLocator = context.getSchemaManager().getNativeSchemaLocationForElement(
        context.getTokenFactory().createQName(elementName));
    }
  }

  /**
   * Returns the kind of a prime type that is neither simple, element nor attribute.
   */
  private static char nodeKind(final XQueryType prime)
  {
    if (prime.isSubtypeOf(XQueryType.DOCUMENT))
    {
      return '\u0005';
    }
    else if (prime.isSubtypeOf(XQueryType.TEXT))
    {
      return '\u0006';
    }
    else if (prime.isSubtypeOf(XQueryType.COMMENT))
    {
      return '\u0007';
    }
    else if (prime.isSubtypeOf(XQueryType.PI))
    {
      return '\b';
    }
    else if (prime.isNode())
    {
      return '\u0002';
    }
    return '\u0001';
  }

  /**
   * Finds the schema declaring the named element, attribute or type of this kind.
   */
  private String findSchemaLocator(final XQuerySchemaManager schemaManager, final QNameToken name)
  {
    if (schemaManager == null || XS_URI.equals(this.qName.getNamespaceURI()))
    {
      return null;
    }
    switch (this.kind)
    {
      case '\u0003':
        return schemaManager.getNativeSchemaLocationForElement(name);

      case '\u0004':
        return schemaManager.getNativeSchemaLocationForAttribute(name);

      default:
        return schemaManager.getNativeSchemaLocationForType(name);
    }
  }

  public char getKind()
  {
    return this.kind;
  }

  public int getQuantifier()
  {
    return this.quantifier;
  }

  public QName getQName()
  {
    return this.qName;
  }

  public String getId()
  {
    return this.id;
  }

  public String getSchemaLocator()
  {
    return this.schemaLocator;
  }

  /**
   * Writes the type as an XQuery sequence type, using the prefixes declared in
   * the given context.
   *
   * @param sc The {@link SerializationContext} with the namespace prefixes.
   *
   * @return The sequence type.
   */
  String serialize(final SerializationContext sc)
  {
    return write(sc.getNamespaces());
  }

  /**
   * Writes the sequence type; names without a declared prefix are written in
   * {uri}local form, except the XML Schema ones, which take "xs".
   */
  private String write(final Map prefixes)
  {
    if (this.kind == '\0')
    {
      return KIND_ARRAY[0];
    }

    final StringBuffer result = new StringBuffer();

    if (this.qName == null)
    {
      result.append(KIND_ARRAY[this.kind]);
    }
    else
    {
      String prefix = (String) prefixes.get(this.qName.getNamespaceURI());

      if (prefix == null && XS_URI.equals(this.qName.getNamespaceURI()))
      {
        prefix = "xs";
      }
      final String name = prefix == null ? this.qName.toString()
        : ("".equals(prefix) ? "" : prefix + ":") + this.qName.getLocalPart();

      if (this.kind == '\u0003' || this.kind == '\u0004')
      {
        final String label = KIND_ARRAY[this.kind];

        result.append(label.substring(0, label.length() - 1)).append(name).append(")");
      }
      else
      {
        result.append(name);
      }
    }
    result.append(OCCURRENCE[this.quantifier]);

    return result.toString();
  }

  /**
   * Types are equal when kind, quantifier and name are.
   */
  public boolean equals(Object other)
  {
    if (! (other instanceof TypeImpl))
    {
      return false;
    }
    final TypeImpl type = (TypeImpl) other;

    return this.kind == type.kind && this.quantifier == type.quantifier
      && (this.qName == null ? type.qName == null : this.qName.equals(type.qName));
  }

  /**
   * Consistent with {@link #equals(Object)}.
   */
  public int hashCode()
  {
    return this.kind * 31 + this.quantifier + (this.qName == null ? 0 : this.qName.hashCode());
  }

  /**
   * Overrides {@link Object#toString()}.
   */
  public String toString()
  {
    return write(Collections.EMPTY_MAP);
  }
}
