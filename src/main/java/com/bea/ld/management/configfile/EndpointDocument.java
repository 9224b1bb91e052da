/*
 * Defines the typed XML binding for a document whose root is an endpoint element in the configfile
 * namespace. The element carries only attributes: name, newName and arity, each with an isSet and
 * unset pair; and dependents and kind, which lack that pair. Each attribute can be read or written
 * as a Java value or, through the x-prefixed methods, as its XML type. dependents uses
 * DependentsType, kind uses EndpointKindType, and arity uses XmlNonNegativeInteger. Callers parse
 * or create an EndpointDocument through the outer Factory and then reach the element through
 * getEndpoint or addNewEndpoint. The inner Endpoint.Factory only creates detached elements.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlNonNegativeInteger;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;
import java.util.List;

import org.w3c.dom.Node;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * A document containing one endpoint(@http://www.bea.com/ld/management/configfile) element.
 *
 * This is a complex type.
 */
public interface EndpointDocument extends XmlObject
{
    /**
     * Resolved once from the shared configfile type system; every method of the outer Factory
     * passes it, so results bind to this document type and the casts in Factory match what the
     * loader returns.
     */
    public static final SchemaType type = (SchemaType)
        TypeSystemHolder.typeSystem.resolveHandle("endpoint2a48doctype");
    
    /**
     * Gets the "endpoint" element
     */
    EndpointDocument.Endpoint getEndpoint();
    
    /**
     * Sets the "endpoint" element
     */
    void setEndpoint(EndpointDocument.Endpoint endpoint);
    
    /**
     * Appends and returns a new empty "endpoint" element
     */
    EndpointDocument.Endpoint addNewEndpoint();
    
    /**
     * An XML endpoint(@http://www.bea.com/ld/management/configfile).
     *
     * This is a complex type.
     */
    public interface Endpoint extends XmlObject
    {
        /**
         * Shadows the outer constant inside Endpoint, so the inner Factory creates endpoint
         * elements and not whole documents. Among this element's attributes, arity is held as a
         * BigInteger and typed as XmlNonNegativeInteger, so its values run from 0 upward with no
         * fixed upper limit. dependents is exchanged as a List whose items are serialized in
         * whitespace-separated form.
         */
        public static final SchemaType type = (SchemaType)
            TypeSystemHolder.typeSystem.resolveHandle("endpoint38f7elemtype");
        
        /**
         * Gets the "name" attribute
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" attribute
         */
        XmlString xgetName();
        
        /**
         * True if has "name" attribute
         */
        boolean isSetName();
        
        /**
         * Sets the "name" attribute
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName(XmlString name);
        
        /**
         * Unsets the "name" attribute
         */
        void unsetName();
        
        /**
         * Gets the "dependents" attribute
         */
        List getDependents();
        
        /**
         * Gets (as xml) the "dependents" attribute
         */
        DependentsType xgetDependents();
        
        /**
         * Sets the "dependents" attribute
         */
        void setDependents(List dependents);
        
        /**
         * Sets (as xml) the "dependents" attribute
         */
        void xsetDependents(DependentsType dependents);
        
        /**
         * Gets the "kind" attribute
         */
        EndpointKindType.Enum getKind();
        
        /**
         * Gets (as xml) the "kind" attribute
         */
        EndpointKindType xgetKind();
        
        /**
         * Sets the "kind" attribute
         */
        void setKind(EndpointKindType.Enum kind);
        
        /**
         * Sets (as xml) the "kind" attribute
         */
        void xsetKind(EndpointKindType kind);
        
        /**
         * Gets the "arity" attribute
         */
        BigInteger getArity();
        
        /**
         * Gets (as xml) the "arity" attribute
         */
        XmlNonNegativeInteger xgetArity();
        
        /**
         * True if has "arity" attribute
         */
        boolean isSetArity();
        
        /**
         * Sets the "arity" attribute
         */
        void setArity(BigInteger arity);
        
        /**
         * Sets (as xml) the "arity" attribute
         */
        void xsetArity(XmlNonNegativeInteger arity);
        
        /**
         * Unsets the "arity" attribute
         */
        void unsetArity();
        
        /**
         * Gets the "newName" attribute
         */
        java.lang.String getNewName();
        
        /**
         * Gets (as xml) the "newName" attribute
         */
        XmlString xgetNewName();
        
        /**
         * True if has "newName" attribute
         */
        boolean isSetNewName();
        
        /**
         * Sets the "newName" attribute
         */
        void setNewName(java.lang.String newName);
        
        /**
         * Sets (as xml) the "newName" attribute
         */
        void xsetNewName(XmlString newName);
        
        /**
         * Unsets the "newName" attribute
         */
        void unsetNewName();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached, empty endpoint that belongs to no EndpointDocument; null options
             * means the loader's defaults. To get an endpoint inside a document, use
             * addNewEndpoint or setEndpoint on an EndpointDocument.
             */
            public static EndpointDocument.Endpoint newInstance() {
              return (EndpointDocument.Endpoint) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, except that the caller's options reach the loader
             * unchanged.
             */
            public static EndpointDocument.Endpoint newInstance(XmlOptions options) {
              return (EndpointDocument.Endpoint) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * No parse methods exist at this level, so parsed endpoints always come through
             * EndpointDocument.Factory and then getEndpoint.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Starts a document with no endpoint element yet; call addNewEndpoint, then set the
         * attributes on the Endpoint it returns.
         */
        public static EndpointDocument newInstance() {
          return (EndpointDocument) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Options variant of the empty-document factory; every parse overload below pairs up the
         * same way, with the one-argument form passing null.
         */
        public static EndpointDocument newInstance(XmlOptions options) {
          return (EndpointDocument) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static EndpointDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string and binds it to this document type; malformed XML, or XML that
          // cannot be bound to it, is reported as XmlException.
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static EndpointDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static EndpointDocument parse(File file) throws XmlException, IOException {
          // Reads the file; read failures surface as IOException and XML problems as XmlException.
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static EndpointDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static EndpointDocument parse(URL u) throws XmlException, IOException {
          // Loads from the URL, with the same failure kinds as the File overloads.
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static EndpointDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static EndpointDocument parse(InputStream is) throws XmlException, IOException {
          // Byte input, so the XML parser works out the encoding from the document itself.
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static EndpointDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static EndpointDocument parse(Reader r) throws XmlException, IOException {
          // Character input, already decoded, so the encoding in the XML declaration plays no part
          // in reading it.
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static EndpointDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static EndpointDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // StAX input; unlike the File, URL, stream and Reader overloads, no IOException is
          // declared.
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static EndpointDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static EndpointDocument parse(Node node) throws XmlException {
          // Binds a DOM node, such as a Document or an Element, to this document type.
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static EndpointDocument parse(Node node, XmlOptions options) throws XmlException {
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static EndpointDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Marked deprecated; takes the older weblogic.xml.stream input and can also throw that
          // package's XMLStreamException.
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static EndpointDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (EndpointDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a wrapped stream rather than an EndpointDocument: the loader checks the events
          // of xis against type, and the caller still has to read them.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link XMLInputStream} */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          // Options variant of the wrapper, also marked deprecated.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor blocks instances; every Factory member is static.
         */
        private Factory() { } // No instance of this class allowed
    }
}
