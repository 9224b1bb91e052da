/*
 * Models a string-valued schema type limited to five container kinds: CATALOG, SCHEMA, PACKAGE,
 * SERVICE and PORT. Each kind has a matching integer code from 1 to 5. The nested Enum class owns
 * a lookup table built once when it initializes, and the interface constants are fetched from that
 * table, so they are the same shared instances. enumValue and set move between XML values and
 * these constants. Factory creates, converts, parses or validates values against the resolved
 * schema type.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.StringEnumAbstractBase;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface ContainerKindType extends XmlString
{
    /**
     * Schema type handle shared by every Factory method.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("containerkindtype0280type");
    /**
     * Looked up through forString, which forces Enum to initialize and build its table first.
     * These constants are therefore the very objects held in the table and can be compared with
     * ==.
     */
    Enum CATALOG = Enum.forString("CATALOG");
    Enum SCHEMA = Enum.forString("SCHEMA");
    Enum PACKAGE = Enum.forString("PACKAGE");
    Enum SERVICE = Enum.forString("SERVICE");
    Enum PORT = Enum.forString("PORT");
    /**
     * Re-exported here because the Enum fields carry no access modifier and are visible only
     * within this package. Being constant expressions, they can label switch cases on intValue().
     */
    int INT_CATALOG = Enum.INT_CATALOG;
    int INT_SCHEMA = Enum.INT_SCHEMA;
    int INT_PACKAGE = Enum.INT_PACKAGE;
    int INT_SERVICE = Enum.INT_SERVICE;
    int INT_PORT = Enum.INT_PORT;
    
    /**
     * Returns the current value as an enumeration constant; set takes such a constant as the new
     * value.
     */
    StringEnumAbstractBase enumValue();
    
    void set(StringEnumAbstractBase e);
    
    /**
     * A closed set of instances: the constructor is private and is called only while building the
     * table, so the five table entries are the only instances made here.
     */
    final class Enum extends StringEnumAbstractBase
    {
        /**
         * Codes start at 1 and run without gaps to 5. forInt relies on these same numbers, so
         * changing one alters what a stored or serialized code maps to.
         */
        static final int INT_CATALOG = 1;
        static final int INT_SCHEMA = 2;
        static final int INT_PACKAGE = 3;
        static final int INT_SERVICE = 4;
        static final int INT_PORT = 5;
        /**
         * Maps both ways between each name and its code; for example, forString("SERVICE") and
         * forInt(4) yield the same instance.
         */
        public static final StringEnumAbstractBase.Table table =
                new StringEnumAbstractBase.Table(
                        new Enum[]{
                        new Enum("CATALOG", INT_CATALOG),
                        new Enum("SCHEMA", INT_SCHEMA),
                        new Enum("PACKAGE", INT_PACKAGE),
                        new Enum("SERVICE", INT_SERVICE),
                        new Enum("PORT", INT_PORT),
                });
        private static final long serialVersionUID = 1L;
        
        /**
         * Looks the name up in the shared table and returns its single instance.
         */
        public static Enum forString(java.lang.String s)
        {
            return (Enum) table.forString(s);
        }
        
        /**
         * Looks up by integer code; for example, forInt(3) gives the PACKAGE instance and
         * forInt(1) gives CATALOG.
         */
        public static Enum forInt(int i)
        {
            return (Enum) table.forInt(i);
        }
        
        private Enum(java.lang.String s, int i)
        {
            super(s, i);
        }
        
        /**
         * Called by Java serialization after an instance is read. It swaps the fresh copy for the
         * table instance with the same code, so == comparisons keep working after deserialization.
         */
        private java.lang.Object readResolve()
        {
            return forInt(intValue());
        }
    }
    
    /**
     * Builds or reads standalone values of this type; the private constructor keeps it a holder of
     * static methods.
     */
    final class Factory
    {
        /**
         * Converts obj into a value of this type through the schema type itself rather than
         * through the context type loader.
         */
        public static ContainerKindType newValue(java.lang.Object obj)
        {
            return (ContainerKindType) type.newValue(obj);
        }
        
        public static ContainerKindType newInstance()
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }
        
        public static ContainerKindType newInstance(XmlOptions options)
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }
        
        /**
         * The parse overloads differ only in their source. Those without options pass null so the
         * library uses its defaults, and malformed input is reported as XmlException.
         */
        public static ContainerKindType parse(java.lang.String xmlAsString) throws XmlException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }
        
        public static ContainerKindType parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }
        
        public static ContainerKindType parse(java.io.File file)
                throws XmlException, java.io.IOException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }
        
        public static ContainerKindType parse(java.io.File file, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }
        
        public static ContainerKindType parse(java.net.URL u)
                throws XmlException, java.io.IOException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }
        
        public static ContainerKindType parse(java.net.URL u, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }
        
        public static ContainerKindType parse(java.io.InputStream is)
                throws XmlException, java.io.IOException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }
        
        public static ContainerKindType parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }
        
        public static ContainerKindType parse(java.io.Reader r)
                throws XmlException, java.io.IOException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }
        
        public static ContainerKindType parse(java.io.Reader r, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }
        
        public static ContainerKindType parse(org.w3c.dom.Node node) throws XmlException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }
        
        public static ContainerKindType parse(org.w3c.dom.Node node, XmlOptions options)
                throws XmlException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }
        
        public static ContainerKindType parse(XMLInputStream xis)
                throws XmlException, XMLStreamException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }
        
        public static ContainerKindType parse(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException
        {
            return (ContainerKindType) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }
        
        /**
         * Returns a stream that checks passing events against this type rather than building a
         * value.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }
        
        private Factory()
        {
        }
    }
}
