/*
 * Collects the components of one schema: named types keyed by QName, anonymous types in arrival
 * order, and element and attribute declarations in separate QName maps. Type lookup checks this
 * schema's own map first and then a static table of built-in types that every instance shares. The
 * enumeration methods return fresh lists that merge the stored groups. toString prints those
 * lists, numbering types and declarations separately and giving each entry fresh visited sets for
 * its own nested printing.
 */
package weblogic.xml.query.schema;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Instances start empty and gain content only through putType and putDeclaration; no method here
 * removes entries.
 */
public class XMLSchema {

    //////////////////////////////////////////////////////////////////////
    // Static final variables
    //////////////////////////////////////////////////////////////////////
    public static final XMLSchemaType TYPE_ANYTYPE =
        XMLSchemaType.Factory.create(XMLSchemaType.ANYTYPE.asQName(), true, true, true, null, -1, 'N');

    /**
     * Both special types are created here and reused in the static table below, so lookups of
     * their QNames return these same instances.
     */
    public static final XMLSchemaType TYPE_ANYSIMPLETYPE =
        XMLSchemaType.Factory.create(XMLSchemaType.ANYSIMPLETYPE.asQName(), true, false, false, null, -1, 'N');

    /**
     * Namespace URI strings published for callers; this class itself never reads them.
     */
    public static final String XML_URI = "http://www.w3.org/XML/1998/namespace";
    public static final String SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI_URI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XDT_URI = "http://www.w3.org/2004/07/xpath-datatypes";
    public static final String BEA_DT_URI = "http://www.bea.com/xquery/xquery-datatypes";


    //////////////////////////////////////////////////////////////////////
    // Builtin types
    //////////////////////////////////////////////////////////////////////

    private static final Map builtinTypes = new HashMap();
    static {

        // Put the special types xs:anyType and xs:anySimpleType
        builtinTypes.put(XMLSchemaType.ANYTYPE.asQName(), TYPE_ANYTYPE);
        // The map is filled once during class initialization and afterwards only read, by
        // findType. QName equality compares namespace URI and local part and ignores the prefix,
        // so a lookup name with any prefix finds these entries.
        builtinTypes.put(XMLSchemaType.ANYSIMPLETYPE.asQName(), TYPE_ANYSIMPLETYPE);

        // Every remaining built-in is created with the same argument values as anySimpleType; only
        // anyType differs, in its second and third boolean arguments.
        builtinTypes.put(XMLSchemaType.ANYURI.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.ANYURI.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.BASE64BINARY.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.BASE64BINARY.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.BOOLEAN.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.BOOLEAN.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.BYTE.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.BYTE.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.DATE.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.DATE.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.DATETIME.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.DATETIME.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.DAYTIMEDURATION.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.DAYTIMEDURATION.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.DECIMAL.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.DECIMAL.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.DOUBLE.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.DOUBLE.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.DURATION.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.DURATION.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.ENTITY.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.ENTITY.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.ENTITIES.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.ENTITIES.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.FLOAT.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.FLOAT.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.GDAY.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.GDAY.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.GMONTH.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.GMONTH.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.GMONTHDAY.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.GMONTHDAY.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.GYEAR.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.GYEAR.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.GYEARMONTH.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.GYEARMONTH.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.HEXBINARY.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.HEXBINARY.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.ID.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.ID.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.IDREF.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.IDREF.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.IDREFS.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.IDREFS.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.INT.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.INT.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.INTEGER.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.INTEGER.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.LANGUAGE.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.LANGUAGE.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.LONG.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.LONG.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.NAME.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.NAME.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.NCNAME.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.NCNAME.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.NEGATIVEINTEGER.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.NEGATIVEINTEGER.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.NMTOKEN.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.NMTOKEN.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.NMTOKENS.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.NMTOKENS.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.NONNEGATIVEINTEGER.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.NONNEGATIVEINTEGER.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.NONPOSITIVEINTEGER.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.NONPOSITIVEINTEGER.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.NORMALIZEDSTRING.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.NORMALIZEDSTRING.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.NOTATION.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.NOTATION.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.POSITIVEINTEGER.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.POSITIVEINTEGER.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.QNAME.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.QNAME.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.SHORT.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.SHORT.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.STRING.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.STRING.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.TIME.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.TIME.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.TOKEN.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.TOKEN.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.UNSIGNEDBYTE.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.UNSIGNEDBYTE.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.UNSIGNEDINT.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.UNSIGNEDINT.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.UNSIGNEDLONG.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.UNSIGNEDLONG.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.UNSIGNEDSHORT.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.UNSIGNEDSHORT.asQName(), true, false, false, null, -1, 'N'));
        builtinTypes.put(XMLSchemaType.YEARMONTHDURATION.asQName(), XMLSchemaType.Factory.create(XMLSchemaType.YEARMONTHDURATION.asQName(), true, false, false, null, -1, 'N'));
    }


    //////////////////////////////////////////////////////////////////////
    // Instance variables
    //////////////////////////////////////////////////////////////////////
    private Map types;
    /**
     * Elements and attributes live in separate maps, so an element and an attribute sharing one
     * QName are both kept, and findDeclaration picks the map by its kind argument.
     */
    private Map elementDeclarations;
    private Map attributeDeclarations;
    /**
     * Types put with a null name go here; a list rather than a map, so each one is kept even if
     * equal to another, in insertion order.
     */
    private List anonymousTypes;


    //////////////////////////////////////////////////////////////////////
    // Construction
    //////////////////////////////////////////////////////////////////////
    public XMLSchema() {
        // Only this schema's own components are held; built-ins stay in the static table, so
        // getTypes never returns them while findType still finds them.
        types = new HashMap();
        elementDeclarations = new HashMap();
        attributeDeclarations = new HashMap();
        anonymousTypes = new LinkedList();
    }


    //////////////////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////////////////
    public void putType(QName name, XMLSchemaType type) {
        // A named type replaces any earlier type of the same name, while unnamed ones are
        // appended. A null type stored under a name makes findType treat that name as absent and
        // fall through to the built-ins.
        if (name != null) {
            types.put(name, type);
        }
        else {
            anonymousTypes.add(type);
        }
    }

    public XMLSchemaType findType(QName name) {
        // Local definitions win: a type this schema put under a built-in's QName shadows the
        // built-in here. A name found in neither map yields null, and so does a null name, since
        // putType never stores a type under a null key.
        XMLSchemaType t = (XMLSchemaType)types.get(name);
        if (t == null) {
            t = (XMLSchemaType)builtinTypes.get(name);
        }
        return t;
    }

    public Collection getTypes() {
        // A new list is built on each call: anonymous types first in insertion order, then named
        // types in the HashMap's unspecified order. Adding to or removing from the result leaves
        // the schema unchanged.
        Collection result = new LinkedList(anonymousTypes);
        result.addAll(types.values());
        return result;
    }

    public void putDeclaration(QName name, XMLSchemaDeclaration declaration) {
        // The target map follows the declaration's own element flag, and the key is the name
        // argument rather than the declaration's getName(). A null declaration throws
        // NullPointerException here, and a repeated name replaces the earlier entry of the same
        // kind.
        if (declaration.isElement()) {
            elementDeclarations.put(name, declaration);
        }
        else {
            attributeDeclarations.put(name, declaration);
        }
    }

    public XMLSchemaDeclaration findDeclaration(QName name, char elementOrAttribute) {
        // Any value other than ELEMENT, whether ATTRIBUTE or anything else, selects the attribute
        // map.
        if (elementOrAttribute == XMLSchemaDeclaration.ELEMENT) {
            return (XMLSchemaDeclaration)elementDeclarations.get(name);
        }
        else {
            return (XMLSchemaDeclaration)attributeDeclarations.get(name);
        }
    }

    public Collection getDeclarations() {
        // Element declarations precede attribute declarations in the new list; within each group
        // the order is the HashMap's.
        Collection result = new LinkedList(elementDeclarations.values());
        result.addAll(attributeDeclarations.values());
        return result;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Types.
        Collection c = getTypes();
        // Numbering starts at 1, so with two anonymous types and one named type the lines read
        // Type 1, Type 2, Type 3.
        int count = 1;
        Iterator it = c.iterator();
        while (it.hasNext()) {
            XMLSchemaType t = (XMLSchemaType)it.next();
            // Fresh visited sets per entry mean a type or declaration reached from two top-level
            // entries is printed in full under each. A null entry, which putType accepts as an
            // anonymous type, prints as null.
            sb.append("Type " + (count++) + ": " + (t == null ? "null" : t.toString("", new HashSet(), new HashSet())) + "\n");
        }
        // Declarations.
        c = getDeclarations();
        // The counter restarts, so declarations are numbered from 1 independently of the types.
        count = 1;
        Iterator it_ = c.iterator();
        while (it_.hasNext()) {
            XMLSchemaDeclaration d = (XMLSchemaDeclaration)it_.next();
            sb.append("Declaration " + (count++) + ": " + (d == null ? "null" : d.toString("", new HashSet(), new HashSet())) + "\n");
        }
        return sb.toString();
    }
}
