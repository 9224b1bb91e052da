/*
 * Declares a loader that builds an XmlObject from XML given as a string, byte stream, character
 * reader, StAX XMLStreamReader, XMLInputStream or DOM node, each overload also taking the expected
 * SchemaType and the XmlOptions to apply. newSaxHandler returns a handler for SAX-fed input of a
 * given type, and getObject returns an XmlObject without arguments.
 */
package org.apache.xmlbeans.impl.values;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlSaxHandler;
import org.w3c.dom.Node;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface XmlStore {
     XmlObject loadXml(String s, SchemaType schemaType, XmlOptions xmlOptions)
        throws XmlException;

     /**
      * The byte-stream and reader overloads also declare IOException for failures while reading
      * input.
      */
     XmlObject loadXml(InputStream inputStream, SchemaType schemaType, XmlOptions xmlOptions)
        throws XmlException, IOException;

     XmlObject loadXml(XMLStreamReader xmlStreamReader, SchemaType schemaType, XmlOptions xmlOptions)
        throws XmlException;

     XmlObject loadXml(Reader reader, SchemaType schemaType, XmlOptions xmlOptions)
        throws XmlException, IOException;

     XmlObject loadXml( XMLInputStream xs, SchemaType type, XmlOptions options )
        throws XmlException, XMLStreamException;           

     XmlObject loadXml(Node node, SchemaType schemaType, XmlOptions xmlOptions)
        throws XmlException;
     
     XmlSaxHandler newSaxHandler(SchemaType type, XmlOptions options);
     
     XmlObject getObject();
}
