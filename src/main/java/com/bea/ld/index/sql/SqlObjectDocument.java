package com.bea.ld.index.sql;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlNonNegativeInteger;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlQName;
import com.bea.xml.XmlString;

import schema.system.sE334E052BACD10A30C01B186A7F80AB9.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * A document containing one sqlObject element.
 *
 * This is a complex type.
 */
public interface SqlObjectDocument extends XmlObject
{
    /**
     * The document type for one sqlObject root element. sqlObject has no isSet or unset, so this
     * interface treats it as always present. Parsing with this Factory reads the input as this
     * document type.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle( "sqlobject6f2cdoctype" );
    
    /**
     * Gets the "sqlObject" element
     */
    SqlObject getSqlObject();
    
    /**
     * Sets the "sqlObject" element
     */
    void setSqlObject( SqlObject sqlObject );
    
    /**
     * Appends and returns a new empty "sqlObject" element
     */
    SqlObject addNewSqlObject();
    
    /**
     * An XML sqlObject.
     *
     * This is a complex type.
     */
    public interface SqlObject extends XmlObject
    {
        /**
         * This is the sqlObject element's own handle. Comment and Arity are optional because they
         * have isSet and unset. Types, Name, Kind and XQueryFunction have no isSet or unset. Arity
         * is a BigInteger held as XmlNonNegativeInteger, so it cannot overflow an int. Zero is
         * within range, and a negative value lies outside the type.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle( "sqlobject7db3elemtype" );
        
        /**
         * Gets the "Comment" element
         */
        java.lang.String getComment();
        
        /**
         * Gets (as xml) the "Comment" element
         */
        XmlString xgetComment();
        
        /**
         * True if has "Comment" element
         */
        boolean isSetComment();
        
        /**
         * Sets the "Comment" element
         */
        void setComment( java.lang.String comment );
        
        /**
         * Sets (as xml) the "Comment" element
         */
        void xsetComment( XmlString comment );
        
        /**
         * Unsets the "Comment" element
         */
        void unsetComment();
        
        /**
         * Gets the "Types" element
         */
        Types getTypes();
        
        /**
         * Sets the "Types" element
         */
        void setTypes( Types types );
        
        /**
         * Appends and returns a new empty "Types" element
         */
        Types addNewTypes();
        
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
         * Gets the "Kind" attribute
         */
        KindType.Enum getKind();
        
        /**
         * Gets (as xml) the "Kind" attribute
         */
        KindType xgetKind();
        
        /**
         * Sets the "Kind" attribute
         */
        void setKind( KindType.Enum kind );
        
        /**
         * Sets (as xml) the "Kind" attribute
         */
        void xsetKind( KindType kind );
        
        /**
         * Gets the "XQueryFunction" attribute
         */
        javax.xml.namespace.QName getXqueryFunction();
        
        /**
         * Gets (as xml) the "XQueryFunction" attribute
         */
        XmlQName xgetXqueryFunction();
        
        /**
         * Sets the "XQueryFunction" attribute
         */
        void setXqueryFunction( javax.xml.namespace.QName xqueryFunction );
        
        /**
         * Sets (as xml) the "XQueryFunction" attribute
         */
        void xsetXqueryFunction( XmlQName xqueryFunction );
        
        /**
         * Gets the "Arity" attribute
         */
        java.math.BigInteger getArity();
        
        /**
         * Gets (as xml) the "Arity" attribute
         */
        XmlNonNegativeInteger xgetArity();
        
        /**
         * True if has "Arity" attribute
         */
        boolean isSetArity();
        
        /**
         * Sets the "Arity" attribute
         */
        void setArity( java.math.BigInteger arity );
        
        /**
         * Sets (as xml) the "Arity" attribute
         */
        void xsetArity( XmlNonNegativeInteger arity );
        
        /**
         * Unsets the "Arity" attribute
         */
        void unsetArity();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Offers only newInstance. To read an SqlObject from XML, parse an SqlObjectDocument
             * and call getSqlObject.
             */
            public static SqlObject newInstance()
            { return (SqlObject) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * A null value for options matches newInstance().
             */
            public static SqlObject newInstance( XmlOptions options )
            { return (SqlObject) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * With a private constructor in a final class, this Factory can never be instantiated.
             */
            private Factory() { } // No instance
        }
        
        /**
         * An XML Types.
         * 
         * This is a complex type.
         */
        public interface Types extends XmlObject
        {
            /**
             * This is the Types element's own handle. ParameterType repeats, and its order is its
             * index, from 0 to sizeOfParameterTypeArray() - 1. ReturnType has no isSet or unset.
             * ReturnType is a RelationalOrSimpleType, so it carries a SimpleType, a
             * RelationalType, or both, as that type's accessors allow.
             */
            public static final SchemaType type = (SchemaType)
                TypeSystemHolder.typeSystem.resolveHandle( "types175eelemtype" );
            
            /**
             * Gets array of all "ParameterType" elements
             */
            ParameterType[] getParameterTypeArray();
            
            /**
             * Gets ith "ParameterType" element
             */
            ParameterType getParameterTypeArray( int i );
            
            /**
             * Returns number of "ParameterType" element
             */
            int sizeOfParameterTypeArray();
            
            /**
             * Sets array of all "ParameterType" element
             */
            void setParameterTypeArray( ParameterType[] parameterTypeArray );
            
            /**
             * Sets ith "ParameterType" element
             */
            void setParameterTypeArray( int i, ParameterType parameterType );
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "ParameterType" element
             */
            ParameterType insertNewParameterType( int i );
            
            /**
             * Appends and returns a new empty value (as xml) as the last "ParameterType" element
             */
            ParameterType addNewParameterType();
            
            /**
             * Removes the ith "ParameterType" element
             */
            void removeParameterType( int i );
            
            /**
             * Gets the "ReturnType" element
             */
            RelationalOrSimpleType getReturnType();
            
            /**
             * Sets the "ReturnType" element
             */
            void setReturnType( RelationalOrSimpleType returnType );
            
            /**
             * Appends and returns a new empty "ReturnType" element
             */
            RelationalOrSimpleType addNewReturnType();
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Offers only newInstance. A Types element read from XML comes through
                 * SqlObject.getTypes.
                 */
                public static Types newInstance()
                { return (Types) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                /**
                 * A null value for options matches newInstance().
                 */
                public static Types newInstance( XmlOptions options )
                { return (Types) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                /**
                 * With a private constructor in a final class, this Factory can never be
                 * instantiated.
                 */
                private Factory() { } // No instance
            }
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty document. The sqlObject root exists only after addNewSqlObject or
         * setSqlObject is called.
         */
        public static SqlObjectDocument newInstance()
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * A null value for options matches newInstance().
         */
        public static SqlObjectDocument newInstance( XmlOptions options )
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static SqlObjectDocument parse( java.lang.String xmlAsString )
            throws XmlException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Each parse overload passes this document type, so the input is read as a whole sqlObject
         * document. XmlException signals malformed XML or XML the loader cannot read as this type.
         */
        public static SqlObjectDocument parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static SqlObjectDocument parse( java.io.File file )
            throws XmlException, java.io.IOException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /**
         * File input may also fail with IOException.
         */
        public static SqlObjectDocument parse( java.io.File file, XmlOptions options )
            throws XmlException, java.io.IOException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * The loader opens the URL, so I/O failures surface as IOException.
         */
        public static SqlObjectDocument parse( java.net.URL u )
            throws XmlException, java.io.IOException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /**
         * Same as parse(URL), with options. A null value for options matches the one-argument
         * form.
         */
        public static SqlObjectDocument parse( java.net.URL u, XmlOptions options )
            throws XmlException, java.io.IOException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Reads a byte stream, so the loader determines the encoding.
         */
        public static SqlObjectDocument parse( java.io.InputStream is )
            throws XmlException, java.io.IOException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /**
         * Same as parse(InputStream), with options.
         */
        public static SqlObjectDocument parse( java.io.InputStream is, XmlOptions options )
            throws XmlException, java.io.IOException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * Reads a character stream, so no byte decoding happens here.
         */
        public static SqlObjectDocument parse( java.io.Reader r )
            throws XmlException, java.io.IOException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /**
         * Same as parse(Reader), with options.
         */
        public static SqlObjectDocument parse( java.io.Reader r, XmlOptions options )
            throws XmlException, java.io.IOException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Reads an in-memory DOM node, so no IOException is declared.
         */
        public static SqlObjectDocument parse( org.w3c.dom.Node node )
            throws XmlException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        /**
         * Same as parse(Node), with options.
         */
        public static SqlObjectDocument parse( org.w3c.dom.Node node, XmlOptions options )
            throws XmlException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Errors while pulling events from the WebLogic stream surface as XMLStreamException.
         */
        public static SqlObjectDocument parse( XMLInputStream xis )
            throws XmlException, XMLStreamException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /**
         * Same as parse(XMLInputStream), with options.
         */
        public static SqlObjectDocument parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        { return (SqlObjectDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Returns a stream, not a bean, and checks its events against this document type as they
         * are read.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException
        { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /**
         * Same as the one-argument form, with options.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * With a private constructor in a final class, this Factory can never be instantiated.
         */
        private Factory() { } // No instance
    }
}
