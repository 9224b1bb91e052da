package com.bea.ld.index.sql;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlQName;
import com.bea.xml.XmlString;

import javax.xml.namespace.QName;

import schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XML RelationalOrSimpleType.
 * 
 * This is a complex type.
 */
public interface RelationalOrSimpleType extends XmlObject
{
    /**
     * Resolved once, when this interface is first initialized. Every factory method in this file
     * passes this handle, so the loader builds or reads instances as this schema type. The string
     * must match an entry in TypeSystemHolder's type system. SimpleType and RelationalType each
     * have isSet and unset, so either may be absent. Nothing in this interface stops both from
     * being set at once.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle( "relationalorsimpletype3321type" );
    
    /**
     * Gets the "SimpleType" element
     */
    SimpleType getSimpleType();
    
    /**
     * True if has "SimpleType" element
     */
    boolean isSetSimpleType();
    
    /**
     * Sets the "SimpleType" element
     */
    void setSimpleType( SimpleType simpleType );
    
    /**
     * Appends and returns a new empty "SimpleType" element
     */
    SimpleType addNewSimpleType();
    
    /**
     * Unsets the "SimpleType" element
     */
    void unsetSimpleType();
    
    /**
     * Gets the "RelationalType" element
     */
    RelationalType getRelationalType();
    
    /**
     * True if has "RelationalType" element
     */
    boolean isSetRelationalType();
    
    /**
     * Sets the "RelationalType" element
     */
    void setRelationalType( RelationalType relationalType );
    
    /**
     * Appends and returns a new empty "RelationalType" element
     */
    RelationalType addNewRelationalType();
    
    /**
     * Unsets the "RelationalType" element
     */
    void unsetRelationalType();
    
    /**
     * An XML SimpleType.
     * 
     * This is a complex type.
     */
    public interface SimpleType extends XmlObject
    {
        /**
         * This is the SimpleType element's own handle, separate from the outer type.
         * SimpleType.Factory uses this one. Name and OccurrenceIndicator have no isSet or unset
         * accessors here, so this interface offers no way to remove them once set.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle( "simpletype69b9elemtype" );
        
        /**
         * Gets the "Name" element
         */
        QName getName();
        
        /**
         * Gets (as xml) the "Name" element
         */
        SimpleTypeQNameType xgetName();
        
        /**
         * Sets the "Name" element
         */
        void setName( QName name );
        
        /**
         * Sets (as xml) the "Name" element
         */
        void xsetName( SimpleTypeQNameType name );
        
        /**
         * Gets the "OccurrenceIndicator" attribute
         */
        OccurrenceIndicatorType.Enum getOccurrenceIndicator();
        
        /**
         * Gets (as xml) the "OccurrenceIndicator" attribute
         */
        OccurrenceIndicatorType xgetOccurrenceIndicator();
        
        /**
         * Sets the "OccurrenceIndicator" attribute
         */
        void setOccurrenceIndicator( OccurrenceIndicatorType.Enum occurrenceIndicator );
        
        /**
         * Sets (as xml) the "OccurrenceIndicator" attribute
         */
        void xsetOccurrenceIndicator( OccurrenceIndicatorType occurrenceIndicator );
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Builds an empty SimpleType that has no parent. It offers only newInstance and no
             * parse. To read a SimpleType from XML, parse the enclosing RelationalOrSimpleType and
             * call getSimpleType.
             */
            public static SimpleType newInstance()
            { return (SimpleType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * The options go to the loader unchanged. A null value behaves the same as the
             * no-argument form, which passes null itself.
             */
            public static SimpleType newInstance( XmlOptions options )
            { return (SimpleType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * With a private constructor in a final class, Factory can never be instantiated and
             * serves only as a holder for static methods.
             */
            private Factory() { } // No instance
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty RelationalOrSimpleType with default options. Neither SimpleType nor
         * RelationalType is set until addNew or set is called.
         */
        public static RelationalOrSimpleType newInstance()
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * A null value for options gives the same result as newInstance().
         */
        public static RelationalOrSimpleType newInstance( XmlOptions options )
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static RelationalOrSimpleType parse( java.lang.String xmlAsString )
            throws XmlException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Each parse overload passes this interface's type, so the input is read as a
         * RelationalOrSimpleType. The cast relies on the loader returning that interface.
         * Malformed XML, or XML the loader cannot read as this type, raises XmlException.
         */
        public static RelationalOrSimpleType parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static RelationalOrSimpleType parse( java.io.File file )
            throws XmlException, java.io.IOException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /**
         * File input can also fail with IOException, separately from any XmlException raised for
         * the content.
         */
        public static RelationalOrSimpleType parse( java.io.File file, XmlOptions options )
            throws XmlException, java.io.IOException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * The URL is opened by the loader, so I/O failures surface as IOException.
         */
        public static RelationalOrSimpleType parse( java.net.URL u )
            throws XmlException, java.io.IOException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /**
         * Same as parse(URL), with caller-supplied options. A null value for options matches the
         * one-argument form.
         */
        public static RelationalOrSimpleType parse( java.net.URL u, XmlOptions options )
            throws XmlException, java.io.IOException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Reads from a byte stream, so the loader determines the character encoding.
         */
        public static RelationalOrSimpleType parse( java.io.InputStream is )
            throws XmlException, java.io.IOException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /**
         * Same as parse(InputStream), with options. A null value for options matches the
         * one-argument form.
         */
        public static RelationalOrSimpleType parse( java.io.InputStream is, XmlOptions options )
            throws XmlException, java.io.IOException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * Reads from a character stream, so no byte decoding happens here.
         */
        public static RelationalOrSimpleType parse( java.io.Reader r )
            throws XmlException, java.io.IOException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /**
         * Same as parse(Reader), with options. A null value for options matches the one-argument
         * form.
         */
        public static RelationalOrSimpleType parse( java.io.Reader r, XmlOptions options )
            throws XmlException, java.io.IOException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Reads from a DOM node that is already in memory. No stream I/O takes place, so only
         * XmlException is declared.
         */
        public static RelationalOrSimpleType parse( org.w3c.dom.Node node )
            throws XmlException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        /**
         * Same as parse(Node), with options. A null value for options matches the one-argument
         * form.
         */
        public static RelationalOrSimpleType parse( org.w3c.dom.Node node, XmlOptions options )
            throws XmlException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Reads from a WebLogic XMLInputStream. Errors while pulling events from it surface as
         * XMLStreamException.
         */
        public static RelationalOrSimpleType parse( XMLInputStream xis )
            throws XmlException, XMLStreamException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /**
         * Same as parse(XMLInputStream), with options. A null value for options matches the
         * one-argument form.
         */
        public static RelationalOrSimpleType parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        { return (RelationalOrSimpleType) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Returns a stream rather than a bean, so no cast is needed. The events are checked
         * against this type as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException
        { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /**
         * Same as the one-argument form, with options. A null value for options matches that form.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * With a private constructor in a final class, this Factory can never be instantiated.
         */
        private Factory() { } // No instance
    }
    
    /**
     * An XML RelationalType.
     *
     * This is a complex type.
     */
    public interface RelationalType extends XmlObject
    {
        /**
         * This is the RelationalType element's own handle. Preamble is optional because it has
         * isSet and unset. Column repeats, and its order is its index. For get, set and remove,
         * the index runs from 0 to sizeOfColumnArray() - 1. For example, with 3 columns,
         * removeColumn(1) leaves 2 columns, and the former index 2 becomes index 1.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle( "relationaltype616eelemtype" );
        
        /**
         * Gets the "Preamble" element
         */
        Preamble getPreamble();
        
        /**
         * True if has "Preamble" element
         */
        boolean isSetPreamble();
        
        /**
         * Sets the "Preamble" element
         */
        void setPreamble( Preamble preamble );
        
        /**
         * Appends and returns a new empty "Preamble" element
         */
        Preamble addNewPreamble();
        
        /**
         * Unsets the "Preamble" element
         */
        void unsetPreamble();
        
        /**
         * Gets array of all "Column" elements
         */
        Column[] getColumnArray();
        
        /**
         * Gets ith "Column" element
         */
        Column getColumnArray( int i );
        
        /**
         * Returns number of "Column" element
         */
        int sizeOfColumnArray();
        
        /**
         * Sets array of all "Column" element
         */
        void setColumnArray( Column[] columnArray );
        
        /**
         * Sets ith "Column" element
         */
        void setColumnArray( int i, Column column );
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Column" element
         */
        Column insertNewColumn( int i );
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Column" element
         */
        Column addNewColumn();
        
        /**
         * Removes the ith "Column" element
         */
        void removeColumn( int i );
        
        /**
         * An XML Column.
         * 
         * This is a complex type.
         */
        public interface Column extends XmlObject
        {
            /**
             * Column's own handle. AccessStep repeats and holds complex AccessStepType values,
             * indexed like Column. Name, TypeName and OccurrenceIndicator are attributes with no
             * isSet or unset here, so this interface cannot remove them.
             */
            public static final SchemaType type = (SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle( "columnf64celemtype" );
            
            /**
             * Gets array of all "AccessStep" elements
             */
            AccessStepType[] getAccessStepArray();
            
            /**
             * Gets ith "AccessStep" element
             */
            AccessStepType getAccessStepArray( int i );
            
            /**
             * Returns number of "AccessStep" element
             */
            int sizeOfAccessStepArray();
            
            /**
             * Sets array of all "AccessStep" element
             */
            void setAccessStepArray( AccessStepType[] accessStepArray );
            
            /**
             * Sets ith "AccessStep" element
             */
            void setAccessStepArray( int i, AccessStepType accessStep );
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "AccessStep" element
             */
            AccessStepType insertNewAccessStep( int i );
            
            /**
             * Appends and returns a new empty value (as xml) as the last "AccessStep" element
             */
            AccessStepType addNewAccessStep();
            
            /**
             * Removes the ith "AccessStep" element
             */
            void removeAccessStep( int i );
            
            /**
             * Gets the "Name" attribute
             */
            java.lang.String getName();
            
            /**
             * Gets (as xml) the "Name" attribute
             */
            XmlString xgetName();
            
            /**
             * Sets the "Name" attribute
             */
            void setName( java.lang.String name );
            
            /**
             * Sets (as xml) the "Name" attribute
             */
            void xsetName( XmlString name );
            
            /**
             * Gets the "TypeName" attribute
             */
            javax.xml.namespace.QName getTypeName();
            
            /**
             * Gets (as xml) the "TypeName" attribute
             */
            ColumnSimpleTypeQNameType xgetTypeName();
            
            /**
             * Sets the "TypeName" attribute
             */
            void setTypeName( javax.xml.namespace.QName typeName );
            
            /**
             * Sets (as xml) the "TypeName" attribute
             */
            void xsetTypeName( ColumnSimpleTypeQNameType typeName );
            
            /**
             * Gets the "OccurrenceIndicator" attribute
             */
            ColumnOccurrenceIndicatorType.Enum getOccurrenceIndicator();
            
            /**
             * Gets (as xml) the "OccurrenceIndicator" attribute
             */
            ColumnOccurrenceIndicatorType xgetOccurrenceIndicator();
            
            /**
             * Sets the "OccurrenceIndicator" attribute
             */
            void setOccurrenceIndicator( ColumnOccurrenceIndicatorType.Enum occurrenceIndicator );
            
            /**
             * Sets (as xml) the "OccurrenceIndicator" attribute
             */
            void xsetOccurrenceIndicator( ColumnOccurrenceIndicatorType occurrenceIndicator );
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Offers only newInstance. A Column read from XML comes through
                 * RelationalType.getColumnArray.
                 */
                public static Column newInstance()
                { return (Column) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                /**
                 * A null value for options matches newInstance().
                 */
                public static Column newInstance( XmlOptions options )
                { return (Column) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                /**
                 * With a private constructor in a final class, this Factory can never be
                 * instantiated.
                 */
                private Factory() { } // No instance
            }
        }
        
        /**
         * An XML Preamble.
         * 
         * This is a complex type.
         */
        public interface Preamble extends XmlObject
        {
            /**
             * Preamble's AccessStep entries are plain QName values, unlike Column's complex
             * AccessStepType entries. The x-methods expose them as XmlQName. insertAccessStep and
             * addAccessStep take a value and return nothing, whereas Column's insertNew and addNew
             * return a new element.
             */
            public static final SchemaType type = (SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle( "preambledef6elemtype" );
            
            /**
             * Gets array of all "AccessStep" elements
             */
            javax.xml.namespace.QName[] getAccessStepArray();
            
            /**
             * Gets ith "AccessStep" element
             */
            javax.xml.namespace.QName getAccessStepArray( int i );
            
            /**
             * Gets (as xml) array of all "AccessStep" elements
             */
            XmlQName[] xgetAccessStepArray();
            
            /**
             * Gets (as xml) ith "AccessStep" element
             */
            XmlQName xgetAccessStepArray( int i );
            
            /**
             * Returns number of "AccessStep" element
             */
            int sizeOfAccessStepArray();
            
            /**
             * Sets array of all "AccessStep" element
             */
            void setAccessStepArray( javax.xml.namespace.QName[] accessStepArray );
            
            /**
             * Sets ith "AccessStep" element
             */
            void setAccessStepArray( int i, javax.xml.namespace.QName accessStep );
            
            /**
             * Sets (as xml) array of all "AccessStep" element
             */
            void xsetAccessStepArray( XmlQName[] accessStepArray );
            
            /**
             * Sets (as xml) ith "AccessStep" element
             */
            void xsetAccessStepArray( int i, XmlQName accessStep );
            
            /**
             * Inserts the value as the ith "AccessStep" element
             */
            void insertAccessStep( int i, javax.xml.namespace.QName accessStep );
            
            /**
             * Appends the value as the last "AccessStep" element
             */
            void addAccessStep( javax.xml.namespace.QName accessStep );
            
            /**
             * Removes the ith "AccessStep" element
             */
            void removeAccessStep( int i );
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Offers only newInstance. A Preamble read from XML comes through
                 * RelationalType.getPreamble.
                 */
                public static Preamble newInstance()
                { return (Preamble) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                /**
                 * A null value for options matches newInstance().
                 */
                public static Preamble newInstance( XmlOptions options )
                { return (Preamble) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                /**
                 * With a private constructor in a final class, this Factory can never be
                 * instantiated.
                 */
                private Factory() { } // No instance
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Offers only newInstance. A RelationalType read from XML comes through
             * RelationalOrSimpleType.getRelationalType.
             */
            public static RelationalType newInstance()
            { return (RelationalType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * A null value for options matches newInstance().
             */
            public static RelationalType newInstance( XmlOptions options )
            { return (RelationalType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * With a private constructor in a final class, this Factory can never be instantiated.
             */
            private Factory() { } // No instance
        }
    }
}
