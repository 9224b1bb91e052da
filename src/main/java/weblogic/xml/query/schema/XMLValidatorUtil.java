/*
 * Static helpers for the validators. importSchema resolves a schema's source with the context's
 * entity resolver and registers it with the context's schema manager. Each map method compares the
 * validated type name with one built-in type name and picks the untagged or the type-tagged
 * factory method; mapInteger first checks that the value fits in a long.
 */
package weblogic.xml.query.schema;

import java.io.IOException;
import java.math.BigDecimal;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Helpers shared by the validators: mapping validated values to atomic
 * tokens, and importing the schemas named by instance documents.
 * <p>
 * Like the other map methods (see XMLBeansUtil), a value of exactly the
 * built-in type gives an untagged token; a value of any other type gets
 * the type name attached.
 */
public final class XMLValidatorUtil
{
  /**
   * Bounds of the long range as BigDecimal, built once, so mapInteger can compare a value of any
   * size without converting it first.
   */
  private static final BigDecimal MAX_LONG = BigDecimal.valueOf(Long.MAX_VALUE);
  private static final BigDecimal MIN_LONG = BigDecimal.valueOf(Long.MIN_VALUE);

  private XMLValidatorUtil()
  {
  }

  /**
   * Resolve the schema with the given target namespace and location with
   * the context's entity resolver and add it to the context's schema manager.
   */
  public static void importSchema(Context ctx, String targetNamespace, String location)
    throws XQueryException
  {
    // Starts as null so it is definitely assigned after the try; the null check below also covers
    // a resolver that finds nothing.
    InputSource is = null;
    try {
      is = ctx.getEntityResolver().resolveEntity(targetNamespace, location);
    }
    catch (SAXException e) {
      // Both kinds of resolver failure are reported the same way, with the cause and the location.
      XQueryDynamicException.GET_RSRC_ERROR.raise(e, location);
    }
    catch (IOException e) {
      XQueryDynamicException.GET_RSRC_ERROR.raise(e, location);
    }
    if (is == null)
      XQueryDynamicException.GET_RSRC_ERROR.raise(location);
    ctx.getSchemaManager().addSchema(is, location, targetNamespace);
  }

  /** Map a validated base64Binary value. */
  public static Token mapBase64Binary(byte[] value, QNameToken typeName, TokenFactory f)
  {
    // Only exact equality to xs:base64Binary gives the untagged token; any other type name, such
    // as a type derived from it, is attached to the token.
    return typeName.equals(XMLSchemaType.BASE64BINARY) ? f.createBase64(value)
      : f.createBase64(value, typeName);
  }

  /** Map a validated boolean value. */
  public static Token mapBoolean(boolean value, QNameToken typeName, TokenFactory f)
  {
    return typeName.equals(XMLSchemaType.BOOLEAN) ? f.createBoolean(value)
      : f.createBoolean(value, typeName);
  }

  /** Map a validated decimal value. */
  public static Token mapDecimal(BigDecimal value, QNameToken typeName, TokenFactory f)
  {
    return typeName.equals(XMLSchemaType.DECIMAL) ? f.createDecimal(value)
      : f.createDecimal(value, typeName);
  }

  /** Map a validated double value. */
  public static Token mapDouble(double value, QNameToken typeName, TokenFactory f)
  {
    return typeName.equals(XMLSchemaType.DOUBLE) ? f.createDouble(value)
      : f.createDouble(value, typeName);
  }

  /** Map a validated float value. */
  public static Token mapFloat(float value, QNameToken typeName, TokenFactory f)
  {
    return typeName.equals(XMLSchemaType.FLOAT) ? f.createFloat(value)
      : f.createFloat(value, typeName);
  }

  /** Map a validated hexBinary value. */
  public static Token mapHexBinary(byte[] value, QNameToken typeName, TokenFactory f)
  {
    return typeName.equals(XMLSchemaType.HEXBINARY) ? f.createHexBinary(value)
      : f.createHexBinary(value, typeName);
  }

  /**
   * Map a validated value of an integer type; integers are held as long,
   * so a value outside that range raises INTEGER_VAL_TOO_BIG.
   */
  public static Token mapInteger(BigDecimal value, QNameToken typeName, TokenFactory f)
    throws XQueryException
  {
    // For example, 9223372036854775808, one above Long.MAX_VALUE, compares greater and is
    // reported, while Long.MAX_VALUE itself passes.
    if (value.compareTo(MAX_LONG) > 0 || value.compareTo(MIN_LONG) < 0)
      XQueryDynamicException.INTEGER_VAL_TOO_BIG.raise(value);
    // After the range check, longValue() cannot wrap around; it would only drop a fraction, which
    // integer-typed values lack.
    return typeName.equals(XMLSchemaType.INTEGER) ? f.createInteger(value.longValue())
      : f.createInteger(value.longValue(), typeName);
  }

  /** Map a validated string value (string and its derived built-ins). */
  public static Token mapString(String value, QNameToken typeName, TokenFactory f)
  {
    // A derived built-in such as xs:token is not equal to xs:string, so it gets the tagged token
    // carrying its own name.
    return typeName.equals(XMLSchemaType.STRING) ? f.createString(value)
      : f.createString(value, typeName);
  }

  /** Map a validated anyURI value. */
  public static Token mapURI(String value, QNameToken typeName, TokenFactory f)
  {
    return typeName.equals(XMLSchemaType.ANYURI) ? f.createURI(value)
      : f.createURI(value, typeName);
  }
}
