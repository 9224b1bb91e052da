/*
 * Validates a string against a named atomic schema type with the XML Beans validator and turns the
 * accepted value into XQuery tokens. validate picks the type system and finds the type. It rejects
 * a type that is missing or not simple atomic, then streams the value through a fresh Validator
 * using one shared event object under a lock. mapSimpleType then climbs to the built-in base type
 * and picks the mapping call that matches it, reading the typed value the validator computed.
 */
package weblogic.xml.query.schema.xmlbeans;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.impl.validator.Validator;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.schema.SimpleXMLValidator;
import weblogic.xml.query.schema.XMLValidatorUtil;
import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * A static XML Schema validator. Uses the XML Beans library to do the validation.
 */
public final class SimpleXMLValidatorForXMLBeans implements SimpleXMLValidator {

    public SimpleXMLValidatorForXMLBeans(Context ctx) {
      m_ctx = ctx;
      m_event = new EventForXMLBeans(ctx);
      m_tokenFactory = ctx.getTokenFactory();
    }

    /**
     * An unknown type, a non-atomic type or a non-conforming value is each reported as
     * BAD_CAST_TYPE with the value and the type name. The returned token is the first element of
     * the mapSimpleType result.
     */
    public Token validate(String value, QNameToken typeNameToken, TokenFactory tokenFactory) throws XQueryException {
      XQuerySchemaManager.NativeTypeSystem nts = m_ctx.getSchemaManager().getNativeTypeSystemForType(typeNameToken);
      // A type with no registered native type system is looked up among the built-in XML Schema
      // types, so names such as xs:int resolve without any loaded schema.
      SchemaTypeSystem sts = (nts != null) ?
          (SchemaTypeSystem) nts.getReference() : XmlBeans.getBuiltinTypeSystem();
          QName typeName = typeNameToken.asQName();
          SchemaType t = sts.findType(typeName);
          if (t == null) {
            XQueryDynamicException.BAD_CAST_TYPE.raise(value, typeName);
          }
          // List and union varieties are refused here because the mapping below reads one typed
          // value from the validator.
          if (! t.isSimpleType() || t.getSimpleVariety() != SchemaType.ATOMIC) {
            XQueryDynamicException.BAD_CAST_TYPE.raise(value, typeName);
          }
          // A new Validator per call keeps validation state separate for each value; only the
          // event object is reused.
          Validator beansValidator = new Validator(t, null, t.getTypeSystem(), null, null);

          // To avoid instantiating an object for each validation,
          // we use an "event" object that is not thread safe.
          synchronized (m_event) {
            // The event with code 1 is sent before m_text is set and the event with code 3 after
            // it, so the lock has to cover both calls and the assignment. Without it another
            // thread could overwrite m_text between them, and this value would be checked against
            // the wrong text.
            beansValidator.nextEvent(1, m_event);
            m_event.m_text = value;
            beansValidator.nextEvent(3, m_event);
          }
          if (!beansValidator.isValid()) {
            // TODO: add more details to the error
            XQueryDynamicException.BAD_CAST_TYPE.raise(value, typeName);
          }
          return mapSimpleType(t, beansValidator, typeNameToken, m_ctx, tokenFactory)[0];
    }

    private final Context m_ctx;
    /**
     * One event object reused by every validate call; its m_text field carries the value being
     * validated, so access goes through synchronized blocks on it.
     */
    private final EventForXMLBeans m_event;
    private final TokenFactory m_tokenFactory;

    /**
     * Maps an already validated value to tokens, reading the typed value from beansValidator; the
     * caller must have run the validator to completion first. Returns one token for atomic types
     * and possibly several for the built-in list types.
     */
    static Token[] mapSimpleType(
        SchemaType t, Validator beansValidator, QNameToken typeNameToken, Context ctx, TokenFactory tokenFactory)
      throws XQueryException {
      assert t.getSimpleVariety() == SchemaType.ATOMIC;

      // If the type is not a built-in type, get the builtin type from which it is derived. Then map.
      while (! t.isBuiltinType()) {
        // Derived types keep their base's value space, so the nearest built-in ancestor decides
        // the mapping; for example a restriction of xs:int with a range facet climbs to xs:int and
        // is mapped as an integer.
        t = t.getBaseType();
      }

      // Find the primitive type that corresponds to this type. Get the type's value from the validator.
      Token token;

      switch (t.getBuiltinTypeCode()) {
        case SchemaType.BTC_ANY_SIMPLE        : token = tokenFactory.createUntypedAtomic(beansValidator.getStringValue()); break;
        case SchemaType.BTC_ANY_URI           : token = XMLValidatorUtil.mapURI(beansValidator.getStringValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_BASE_64_BINARY    : token = XMLValidatorUtil.mapBase64Binary(beansValidator.getByteArrayValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_BOOLEAN           : token = XMLValidatorUtil.mapBoolean(beansValidator.getBooleanValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_BYTE              :
        case SchemaType.BTC_INT               :
        case SchemaType.BTC_LONG              :
        case SchemaType.BTC_SHORT             :
        case SchemaType.BTC_UNSIGNED_BYTE     :
        case SchemaType.BTC_UNSIGNED_INT      :
        case SchemaType.BTC_UNSIGNED_LONG     :
        case SchemaType.BTC_UNSIGNED_SHORT    :
        case SchemaType.BTC_INTEGER           :
        case SchemaType.BTC_POSITIVE_INTEGER  :
        case SchemaType.BTC_NON_NEGATIVE_INTEGER  :
        case SchemaType.BTC_NEGATIVE_INTEGER  :
        // Every integer-derived built-in is read as a decimal value and mapped by the same call,
        // so xs:byte and xs:unsignedLong take the same path.
        case SchemaType.BTC_NON_POSITIVE_INTEGER  : token = XMLValidatorUtil.mapInteger(beansValidator.getDecimalValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_DECIMAL           : token = XMLValidatorUtil.mapDecimal(beansValidator.getDecimalValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_DATE              : token = XMLBeansUtil.mapDate(beansValidator.getGDateValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_DATE_TIME         : token = XMLBeansUtil.mapDateTime(beansValidator.getGDateValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_G_DAY             : token = XMLBeansUtil.mapDay(beansValidator.getGDateValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_G_MONTH           : token = XMLBeansUtil.mapMonth(beansValidator.getGDateValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_G_YEAR            : token = XMLBeansUtil.mapYear(beansValidator.getGDateValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_G_YEAR_MONTH      : token = XMLBeansUtil.mapYearMonth(beansValidator.getGDateValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_G_MONTH_DAY       : token = XMLBeansUtil.mapMonthDay(beansValidator.getGDateValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_TIME              : token = XMLBeansUtil.mapTime(beansValidator.getGDateValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_DURATION          : token = XMLBeansUtil.mapDuration(beansValidator.getGDurationValue(), typeNameToken, ctx, tokenFactory); break;
        case SchemaType.BTC_HEX_BINARY        : token = XMLValidatorUtil.mapHexBinary(beansValidator.getByteArrayValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_QNAME             : token = tokenFactory.createQName(beansValidator.getQNameValue()); break;
        case SchemaType.BTC_NORMALIZED_STRING :
        case SchemaType.BTC_STRING            :
        case SchemaType.BTC_TOKEN             :
        case SchemaType.BTC_ENTITY            :
        case SchemaType.BTC_ID                :
        case SchemaType.BTC_IDREF             :
        case SchemaType.BTC_NAME              :
        case SchemaType.BTC_NCNAME            :
        case SchemaType.BTC_NMTOKEN           :
        case SchemaType.BTC_LANGUAGE          : token = XMLValidatorUtil.mapString(beansValidator.getStringValue(), typeNameToken, tokenFactory); break;
        // List-valued built-in types map to several tokens
        case SchemaType.BTC_IDREFS            :
        case SchemaType.BTC_ENTITIES          :
        // These return directly because the whitespace-separated string can yield several tokens,
        // not the single-element array built at the end.
        case SchemaType.BTC_NMTOKENS          : return XMLBeansUtil.mapMultipleTokens(beansValidator.getStringValue(), typeNameToken, tokenFactory);
        case SchemaType.BTC_DOUBLE            : token = XMLValidatorUtil.mapDouble(beansValidator.getDoubleValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_FLOAT             : token = XMLValidatorUtil.mapFloat(beansValidator.getFloatValue(), typeNameToken, tokenFactory); break;
        case SchemaType.BTC_NOTATION          : XQuerySystemException.NOT_IMPL.raise(t.getName());
        default :
          // Any built-in code without a case above ends here.
          throw new IllegalStateException("unexpected built-in type: " + t.getBuiltinTypeCode());
      }
      return new Token[] {token};
    }
}
