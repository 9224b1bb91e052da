/*
 * Gives typed access to an XML document whose root is a container element, built on the XmlBeans
 * schema type system. The outer document interface holds a single Container. Each Container holds
 * an ordered list of child Containers, an ordered list of endpoints, a name, a kind taken from
 * ContainerKindType, and a new name that may be absent, so nested containers form a tree. Each
 * interface resolves its static type handle from the shared TypeSystemHolder when it is
 * initialized. Both Factory classes pass that handle to the context type loader to create, parse
 * or validate instances.
 */
package com.bea.ld.management.configfile;

import com.bea.xml.SchemaType;
import com.bea.xml.XmlBeans;
import com.bea.xml.XmlException;
import com.bea.xml.XmlObject;
import com.bea.xml.XmlOptions;
import com.bea.xml.XmlString;

import schema.system.s4A7CDED162CE67A8587E8BDD2DFFDAE3.TypeSystemHolder;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface ContainerDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized, from the shared type system. Every Factory
     * method below passes it, so created and parsed objects are bound to this document type.
     */
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("container8a62doctype");
    
    /**
     * Returns the root Container. addNewContainer creates and attaches a fresh one in its place,
     * and setContainer replaces it with the given one.
     */
    Container getContainer();
    
    void setContainer(Container container);
    
    Container addNewContainer();
    
    /**
     * One node of the container tree; nesting comes from getContainerArray returning children of
     * this same type.
     */
    interface Container extends XmlObject
    {
        SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("container4e4felemtype");
        
        /**
         * Child containers form an ordered sequence indexed from 0 to sizeOfContainerArray() minus
         * one, and the indexed getter and setter address one position within that range.
         */
        Container[] getContainerArray();
        
        Container getContainerArray(int i);
        
        int sizeOfContainerArray();
        
        void setContainerArray(Container[] containerArray);
        
        void setContainerArray(int i, Container container);
        
        /**
         * insertNewContainer(i) places a new empty child at position i, so existing children from
         * i onward move up by one, whereas addNewContainer appends at the end. For example, with
         * three children, insertNewContainer(1) leaves the old second child at index 2.
         */
        Container insertNewContainer(int i);
        
        Container addNewContainer();
        
        /**
         * Removing at i closes the gap, so indexes above i drop by one; when removing several
         * children, go from the highest index down.
         */
        void removeContainer(int i);
        
        /**
         * Endpoints form a second ordered list with the same index, insert, append and remove
         * rules as the child containers.
         */
        EndpointDocument.Endpoint[] getEndpointArray();
        
        EndpointDocument.Endpoint getEndpointArray(int i);
        
        int sizeOfEndpointArray();
        
        void setEndpointArray(EndpointDocument.Endpoint[] endpointArray);
        
        void setEndpointArray(int i, EndpointDocument.Endpoint endpoint);
        
        EndpointDocument.Endpoint insertNewEndpoint(int i);
        
        EndpointDocument.Endpoint addNewEndpoint();
        
        void removeEndpoint(int i);
        
        /**
         * getName returns the plain string, while xgetName returns the XmlString node, which keeps
         * its schema type for validation or further XML handling.
         */
        java.lang.String getName();
        
        XmlString xgetName();
        
        void setName(java.lang.String name);
        
        void xsetName(XmlString name);
        
        /**
         * The kind is read either as a ContainerKindType.Enum constant or, through xgetKind, as
         * the typed node that holds it.
         */
        ContainerKindType.Enum getKind();
        
        ContainerKindType xgetKind();
        
        void setKind(ContainerKindType.Enum kind);
        
        void xsetKind(ContainerKindType kind);
        
        java.lang.String getNewName();
        
        XmlString xgetNewName();
        
        /**
         * Unlike name and kind, newName has isSet and unset, so callers can test whether it is
         * present and remove it entirely.
         */
        boolean isSetNewName();
        
        void setNewName(java.lang.String newName);
        
        void xsetNewName(XmlString newName);
        
        void unsetNewName();
        
        /**
         * Creates free-standing Container objects of the element type; the private constructor
         * keeps the class a holder of static methods.
         */
        final class Factory
        {
            public static Container newInstance()
            {
                return (Container) XmlBeans.getContextTypeLoader().newInstance(type, null);
            }
            
            public static Container newInstance(XmlOptions options)
            {
                return (Container) XmlBeans.getContextTypeLoader().newInstance(type, options);
            }
            
            private Factory()
            {
            }
        }
    }
    
    /**
     * Entry points for building or reading whole container documents. Each overload pairs a source
     * with the document type, and overloads without options pass null so the library uses its
     * defaults.
     */
    final class Factory
    {
        public static ContainerDocument newInstance()
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }
        
        public static ContainerDocument newInstance(XmlOptions options)
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }
        
        /**
         * Parsing reads the whole source into a typed document. Malformed XML is reported as
         * XmlException, and for file, URL, stream and reader sources, read failures surface as
         * IOException.
         */
        public static ContainerDocument parse(java.lang.String xmlAsString) throws XmlException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }
        
        public static ContainerDocument parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }
        
        public static ContainerDocument parse(java.io.File file)
                throws XmlException, java.io.IOException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }
        
        public static ContainerDocument parse(java.io.File file, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }
        
        public static ContainerDocument parse(java.net.URL u)
                throws XmlException, java.io.IOException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }
        
        public static ContainerDocument parse(java.net.URL u, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }
        
        public static ContainerDocument parse(java.io.InputStream is)
                throws XmlException, java.io.IOException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }
        
        public static ContainerDocument parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }
        
        public static ContainerDocument parse(java.io.Reader r)
                throws XmlException, java.io.IOException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }
        
        public static ContainerDocument parse(java.io.Reader r, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }
        
        public static ContainerDocument parse(org.w3c.dom.Node node) throws XmlException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }
        
        public static ContainerDocument parse(org.w3c.dom.Node node, XmlOptions options)
                throws XmlException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }
        
        /**
         * Reads from a WebLogic XMLInputStream, where failures of the stream itself surface as
         * XMLStreamException.
         */
        public static ContainerDocument parse(XMLInputStream xis)
                throws XmlException, XMLStreamException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }
        
        public static ContainerDocument parse(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException
        {
            return (ContainerDocument) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }
        
        /**
         * Wraps the given stream so that events passing through are checked against the document
         * type, instead of building a document.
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
