/*
 * Models an XML document whose root is a Node element holding a Value string and a Name string,
 * and gives static factories to create that document or read it from text, files, URLs, streams,
 * readers, DOM nodes or XML event streams. Every factory method hands the work to the XmlBeans
 * context type loader and passes this interface's static type field, so the loader builds or
 * expects this schema type. The result is then cast back to the interface. The nested Node type
 * has its own type field and a smaller factory that only creates empty instances, so parsed
 * content is reached from the document through getNode. Both type fields are resolved from the
 * TypeSystemHolder when each interface is initialized, so that holder must load before any factory
 * call works.
 */
package com.bea.ld.management.configfile;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

/**
 * An XML Node.
 *
 * This is a document type.
 */
public interface NodeDocument extends com.bea.xml.XmlObject
{
    /**
     * Resolved once, when the interface is initialized. Every NodeDocument.Factory method passes
     * this value to the loader, and that is what ties the new or parsed object to this document
     * schema.
     */
    public static final com.bea.xml.SchemaType type = (com.bea.xml.SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("node6fb5doctype");
    
    /**
     * Gets the "Node" element
     */
    com.bea.ld.management.configfile.NodeDocument.Node getNode();
    
    /**
     * Sets the "Node" element
     */
    void setNode(com.bea.ld.management.configfile.NodeDocument.Node node);
    
    /**
     * Appends and returns a new empty "Node" element
     */
    com.bea.ld.management.configfile.NodeDocument.Node addNewNode();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no Node element yet; call addNewNode or setNode to fill
         * it. The null argument asks the loader to use its default options.
         */
        public static com.bea.ld.management.configfile.NodeDocument newInstance() {
          // getContextTypeLoader finds type systems through the current thread's context class
          // loader. The cast relies on the loader returning an instance built for
          // NodeDocument.type.
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.NodeDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's options are forwarded in place of
         * null.
         */
        public static com.bea.ld.management.configfile.NodeDocument newInstance(com.bea.xml.XmlOptions options) {
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.NodeDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bea.ld.management.configfile.NodeDocument parse(java.lang.String xmlAsString) throws com.bea.xml.XmlException {
          // The whole string is read as one XML document; malformed text raises XmlException. The
          // result is the document wrapper, so the element itself comes from getNode.
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.NodeDocument.type, null );
        }
        
        /**
         * Each overload that takes XmlOptions differs from its one-argument partner only by
         * forwarding those options instead of null.
         */
        public static com.bea.ld.management.configfile.NodeDocument parse(java.lang.String xmlAsString, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bea.ld.management.configfile.NodeDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bea.ld.management.configfile.NodeDocument parse(java.io.File file) throws com.bea.xml.XmlException, java.io.IOException {
          // Two failures are kept apart here: problems reading the file surface as IOException,
          // and problems with the XML content surface as XmlException.
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.NodeDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.NodeDocument parse(java.io.File file, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( file, com.bea.ld.management.configfile.NodeDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bea.ld.management.configfile.NodeDocument parse(java.net.URL u) throws com.bea.xml.XmlException, java.io.IOException {
          // The URL's content has to be fetched before it can be parsed, so network or access
          // failures come out as IOException.
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.NodeDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.NodeDocument parse(java.net.URL u, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( u, com.bea.ld.management.configfile.NodeDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bea.ld.management.configfile.NodeDocument parse(java.io.InputStream is) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.NodeDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.NodeDocument parse(java.io.InputStream is, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( is, com.bea.ld.management.configfile.NodeDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bea.ld.management.configfile.NodeDocument parse(java.io.Reader r) throws com.bea.xml.XmlException, java.io.IOException {
          // A Reader already supplies decoded characters, so the bytes are not decoded here and an
          // encoding declaration in the XML does not drive decoding.
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.NodeDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.NodeDocument parse(java.io.Reader r, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, java.io.IOException {
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( r, com.bea.ld.management.configfile.NodeDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bea.ld.management.configfile.NodeDocument parse(org.w3c.dom.Node node) throws com.bea.xml.XmlException {
          // Builds the document from an existing DOM tree. This overload declares no IOException
          // because no file or stream is opened.
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.NodeDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.NodeDocument parse(org.w3c.dom.Node node, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException {
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( node, com.bea.ld.management.configfile.NodeDocument.type, options );
        }
        
        /** @param xis an XMLInputStream from which to load an xml document */
        public static com.bea.ld.management.configfile.NodeDocument parse(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          // Reads from an XMLInputStream event stream. Failures in the stream itself surface as
          // XMLStreamException, while failures in the XML content surface as XmlException.
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.NodeDocument.type, null );
        }
        
        public static com.bea.ld.management.configfile.NodeDocument parse(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return (com.bea.ld.management.configfile.NodeDocument) com.bea.xml.XmlBeans.getContextTypeLoader().parse( xis, com.bea.ld.management.configfile.NodeDocument.type, options );
        }
        
        /**
         * Unlike parse, this returns a stream rather than a document. The events read through it
         * are checked against NodeDocument.type as the caller consumes them.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.NodeDocument.type, null );
        }
        
        /**
         * Same as the one-argument form, except that the caller's options are forwarded to the
         * loader in place of null.
         */
        public static weblogic.xml.stream.XMLInputStream newValidatingXMLInputStream(weblogic.xml.stream.XMLInputStream xis, com.bea.xml.XmlOptions options) throws com.bea.xml.XmlException, weblogic.xml.stream.XMLStreamException {
          return com.bea.xml.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bea.ld.management.configfile.NodeDocument.type, options );
        }
        
        /**
         * Factory only groups static methods, and this private constructor stops it from being
         * instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML Node.
     *
     * This is a complex type.
     */
    public interface Node extends com.bea.xml.XmlObject
    {
        /**
         * A schema type of its own for the Node element's content, separate from
         * NodeDocument.type. For that reason Node.Factory and NodeDocument.Factory create
         * different kinds of objects and cannot be used in place of each other.
         */
        public static final com.bea.xml.SchemaType type = (com.bea.xml.SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("nodecc57elemtype");
        
        /**
         * Gets the "Value" value
         */
        java.lang.String getValue();
        
        /**
         * Gets (as xml) the "Value" value
         */
        com.bea.xml.XmlString xgetValue();
        
        /**
         * Sets the "Value" value
         */
        void setValue(java.lang.String value);
        
        /**
         * Sets (as xml) the "Value" value
         */
        void xsetValue(com.bea.xml.XmlString value);
        
        /**
         * Gets the "Name" value
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "Name" value
         */
        com.bea.xml.XmlString xgetName();
        
        /**
         * Sets the "Name" value
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "Name" value
         */
        void xsetName(com.bea.xml.XmlString name);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * This factory offers only newInstance and no parse. To get a Node from XML, parse a
             * NodeDocument and call getNode, or build a Node empty and fill it with setValue and
             * setName.
             */
            public static com.bea.ld.management.configfile.NodeDocument.Node newInstance() {
              // The cast relies on the loader returning an instance built for Node.type. The new
              // instance starts with no Value or Name set.
              return (com.bea.ld.management.configfile.NodeDocument.Node) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.NodeDocument.Node.type, null );
            }
            
            /**
             * Same as the no-argument form, except that the options are passed through to the
             * loader unchanged.
             */
            public static com.bea.ld.management.configfile.NodeDocument.Node newInstance(com.bea.xml.XmlOptions options) {
              return (com.bea.ld.management.configfile.NodeDocument.Node) com.bea.xml.XmlBeans.getContextTypeLoader().newInstance( com.bea.ld.management.configfile.NodeDocument.Node.type, options );
            }
            
            /**
             * The same rule as the outer factory applies here: this class holds only static
             * methods, and the private constructor stops it from being instantiated.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}
