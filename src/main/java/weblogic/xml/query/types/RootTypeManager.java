/*
 * A single shared type manager that maps each built-in XML Schema type name token to its
 * predefined XQueryType. The private constructor hands the parent a root DefaultTypeCache, and the
 * static initializer then fills the inherited name-to-type map through the private add helper. The
 * public add methods are overridden to throw, so the built-in set cannot grow or change through
 * them. add also stamps each XQueryType with its schema name, so a type found in this manager can
 * report the name it was registered under.
 */
package weblogic.xml.query.types;

import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.QNameToken;

/** XQueryTypeManager for built-in types. */
public final class RootTypeManager extends DefaultTypeManager {
    /** This XQueryTypeManager is immutable. */
    public void addAttribute(QNameToken name, XQueryType attribute) {
        // All three public add overrides route here and throw UnsupportedOperationException; the
        // only way entries get in is the private add used during preloading.
        forbidModification();
    }

    /** This XQueryTypeManager is immutable. */
    public void addElement(QNameToken name, XQueryType element) {
        forbidModification();
    }

    /** This XQueryTypeManager is immutable. */
    public void addNamedType(XQueryType t) {
        forbidModification();
    }

    /**
     * Called once from the static initializer, after INSTANCE is constructed; each line pairs an
     * XMLSchemaType name token with the XQueryType constant to register under it.
     */
    private void preloadBuiltinTypes() {
        add(XMLSchemaType.ANYATOMICTYPE, XQueryType.ANYATOMICTYPE);
        add(XMLSchemaType.ANYSIMPLETYPE, XQueryType.ANYSIMPLETYPE);
        add(XMLSchemaType.ANYTYPE, XQueryType.ANYTYPE);
        add(XMLSchemaType.ANYURI, XQueryType.ANYURI);
        add(XMLSchemaType.BASE64BINARY, XQueryType.BASE64BINARY);
        add(XMLSchemaType.BOOLEAN, XQueryType.BOOLEAN);
        add(XMLSchemaType.BYTE, XQueryType.BYTE);
        add(XMLSchemaType.DATE, XQueryType.DATE);
        add(XMLSchemaType.DATETIME, XQueryType.DATETIME);
        add(XMLSchemaType.DAYTIMEDURATION, XQueryType.DAYTIMEDURATION);
        add(XMLSchemaType.DECIMAL, XQueryType.DECIMAL);
        add(XMLSchemaType.DOUBLE, XQueryType.DOUBLE);
        add(XMLSchemaType.DURATION, XQueryType.DURATION);
        add(XMLSchemaType.ENTITY, XQueryType.ENTITY);
        add(XMLSchemaType.ENTITIES, XQueryType.ENTITIES);
        add(XMLSchemaType.FLOAT, XQueryType.FLOAT);
        add(XMLSchemaType.GDAY, XQueryType.GDAY);
        add(XMLSchemaType.GMONTH, XQueryType.GMONTH);
        add(XMLSchemaType.GMONTHDAY, XQueryType.GMONTHDAY);
        add(XMLSchemaType.GYEAR, XQueryType.GYEAR);
        add(XMLSchemaType.GYEARMONTH, XQueryType.GYEARMONTH);
        add(XMLSchemaType.HEXBINARY, XQueryType.HEXBINARY);
        add(XMLSchemaType.ID, XQueryType.ID);
        add(XMLSchemaType.IDREF, XQueryType.IDREF);
        add(XMLSchemaType.IDREFS, XQueryType.IDREFS);
        add(XMLSchemaType.INT, XQueryType.INT);
        add(XMLSchemaType.INTEGER, XQueryType.INTEGER);
        add(XMLSchemaType.LANGUAGE, XQueryType.LANGUAGE);
        add(XMLSchemaType.LONG, XQueryType.LONG);
        add(XMLSchemaType.NAME, XQueryType.NAME);
        add(XMLSchemaType.NCNAME, XQueryType.NCNAME);
        add(XMLSchemaType.NEGATIVEINTEGER, XQueryType.NEGATIVEINTEGER);
        add(XMLSchemaType.NMTOKEN, XQueryType.NMTOKEN);
        add(XMLSchemaType.NMTOKENS, XQueryType.NMTOKENS);
        add(XMLSchemaType.NONNEGATIVEINTEGER, XQueryType.NONNEGATIVEINTEGER);
        add(XMLSchemaType.NONPOSITIVEINTEGER, XQueryType.NONPOSITIVEINTEGER);
        add(XMLSchemaType.NORMALIZEDSTRING, XQueryType.NORMALIZEDSTRING);
        add(XMLSchemaType.NOTATION, XQueryType.NOTATION);
        add(XMLSchemaType.NUMERIC, XQueryType.NUMERIC);
        add(XMLSchemaType.POSITIVEINTEGER, XQueryType.POSITIVEINTEGER);
        add(XMLSchemaType.QNAME, XQueryType.QNAME);
        add(XMLSchemaType.SHORT, XQueryType.SHORT);
        add(XMLSchemaType.STRING, XQueryType.STRING);
        add(XMLSchemaType.TIME, XQueryType.TIME);
        add(XMLSchemaType.TOKEN, XQueryType.TOKEN);
        add(XMLSchemaType.UNSIGNEDBYTE, XQueryType.UNSIGNEDBYTE);
        add(XMLSchemaType.UNSIGNEDINT, XQueryType.UNSIGNEDINT);
        add(XMLSchemaType.UNSIGNEDLONG, XQueryType.UNSIGNEDLONG);
        add(XMLSchemaType.UNSIGNEDSHORT, XQueryType.UNSIGNEDSHORT);
        // The name token and the type constant are spelled differently here (UNTYPEDANY against
        // UNTYPED); the mapping is taken as written.
        add(XMLSchemaType.UNTYPEDANY, XQueryType.UNTYPED);
        add(XMLSchemaType.UNTYPEDATOMIC, XQueryType.UNTYPEDATOMIC);
        add(XMLSchemaType.YEARMONTHDURATION, XQueryType.YEARMONTHDURATION);
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private RootTypeManager() { super(null, DefaultTypeCache.root(), true); }

    /**
     * Writes straight into the inherited map, skipping the overridden addNamedType that would
     * throw, and records the name on the type itself.
     */
    private void add(QNameToken name, XQueryType t) {
        m_typeNameToType.put(name, t);
        t.setSchemaName(name);
    }


    /**
     * Never returns normally; callers that reach it always get the exception.
     */
    private static void forbidModification() {
        throw new UnsupportedOperationException(
            "the root XQueryTypeManager is immutable");
    }

    /**
     * Static fields and blocks run in text order, so INSTANCE is assigned before the static block
     * below preloads it.
     */
    public static final RootTypeManager INSTANCE = new RootTypeManager();

    static {
        INSTANCE.preloadBuiltinTypes();
    }
}
