/*
 * Models a string-valued schema type limited to four content kinds: RDB, WS, DF and XML, with
 * integer codes 1 to 4. The nested Enum keeps one table of instances built when the class
 * initializes. The interface constants are fetched from that table, so each kind exists as a
 * single shared object. enumValue and set read and write the value as one of those constants.
 * Factory binds creation, conversion, parsing and stream validation to the resolved schema type.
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

public interface ContentKindType extends XmlString
{
    /**
     * Schema type handle used by every Factory method.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("contentkindtype8038type");
    /**
     * forString triggers Enum initialization before returning, so these fields hold the table's
     * own instances and can be compared with ==.
     */
    Enum RDB = Enum.forString("RDB");
    Enum WS = Enum.forString("WS");
    Enum DF = Enum.forString("DF");
    Enum XML = Enum.forString("XML");
    /**
     * The Enum codes are package-private, and these interface copies are implicitly public. Since
     * they are constant expressions, they can serve as switch labels on intValue().
     */
    int INT_RDB = Enum.INT_RDB;
    int INT_WS = Enum.INT_WS;
    int INT_DF = Enum.INT_DF;
    int INT_XML = Enum.INT_XML;
    
    /**
     * Returns the current value as an enumeration constant; set accepts such a constant.
     */
    StringEnumAbstractBase enumValue();
    
    void set(StringEnumAbstractBase e);
    
    /**
     * Only the table construction calls the private constructor, so the four table entries are the
     * only instances created here.
     */
    final class Enum extends StringEnumAbstractBase
    {
        /**
         * Consecutive codes 1 to 4 key the table for forInt; renumbering changes how stored codes
         * resolve.
         */
        static final int INT_RDB = 1;
        static final int INT_WS = 2;
        static final int INT_DF = 3;
        static final int INT_XML = 4;
        /**
         * Lets callers go from name to instance and from code to instance; for example,
         * forString("DF") and forInt(3) return the same object.
         */
        public static final StringEnumAbstractBase.Table table =
                new StringEnumAbstractBase.Table(
                        new Enum[]{
                        new Enum("RDB", INT_RDB),
                        new Enum("WS", INT_WS),
                        new Enum("DF", INT_DF),
                        new Enum("XML", INT_XML),
                });
        private static final long serialVersionUID = 1L;
        
        /**
         * Returns the table instance registered under the given name.
         */
        public static Enum forString(java.lang.String s)
        {
            return (Enum) table.forString(s);
        }
        
        /**
         * Returns the table instance registered under the given code; for example, forInt(2)
         * yields WS.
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
         * Java serialization calls this after reading an instance. Returning the table entry with
         * the same code keeps each kind a single object, so == still holds after deserialization.
         */
        private java.lang.Object readResolve()
        {
            return forInt(intValue());
        }
    }
    
    /**
     * Static entry points only; the private constructor prevents instances of the holder itself.
     */
    final class Factory
    {
        /**
         * Converts obj into a typed value through the schema type rather than the context type
         * loader.
         */
        public static ContentKindType newValue(java.lang.Object obj)
        {
            return (ContentKindType) type.newValue(obj);
        }
        
        public static ContentKindType newInstance()
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }
        
        public static ContentKindType newInstance(XmlOptions options)
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }
        
        /**
         * The overloads vary only by source. A null options argument means library defaults, and
         * malformed input surfaces as XmlException.
         */
        public static ContentKindType parse(java.lang.String xmlAsString) throws XmlException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }
        
        public static ContentKindType parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }
        
        public static ContentKindType parse(java.io.File file)
                throws XmlException, java.io.IOException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }
        
        public static ContentKindType parse(java.io.File file, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }
        
        public static ContentKindType parse(java.net.URL u)
                throws XmlException, java.io.IOException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }
        
        public static ContentKindType parse(java.net.URL u, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }
        
        public static ContentKindType parse(java.io.InputStream is)
                throws XmlException, java.io.IOException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }
        
        public static ContentKindType parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }
        
        public static ContentKindType parse(java.io.Reader r)
                throws XmlException, java.io.IOException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }
        
        public static ContentKindType parse(java.io.Reader r, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }
        
        public static ContentKindType parse(org.w3c.dom.Node node) throws XmlException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }
        
        public static ContentKindType parse(org.w3c.dom.Node node, XmlOptions options)
                throws XmlException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }
        
        public static ContentKindType parse(XMLInputStream xis)
                throws XmlException, XMLStreamException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }
        
        public static ContentKindType parse(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException
        {
            return (ContentKindType) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }
        
        /**
         * Wraps the stream so that events are validated against this type as they are read.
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
