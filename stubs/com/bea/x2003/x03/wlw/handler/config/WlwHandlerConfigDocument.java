// Stand-in for the XMLBeans binding of the application server's handler-chain configuration file
// (wlw-handler-config.xml): <wlw-handler-config> holds <handler-chain name="..."> elements, each with
// <handler handler-class="..."> elements holding <init-param> elements with <param-name> and
// <param-value>. The file is read with the JDK's DOM parser; elements are matched by local name.
package com.bea.x2003.x03.wlw.handler.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import com.bea.xml.XmlException;

public final class WlwHandlerConfigDocument {

    private final WlwHandlerConfig m_config;

    private WlwHandlerConfigDocument(Element root) {
        m_config = new WlwHandlerConfig(root);
    }

    /** The document element. */
    public WlwHandlerConfig getWlwHandlerConfig() {
        return m_config;
    }

    /** Parses configuration files. */
    public static final class Factory {

        private Factory() {
        }

        /** Parses the file; a file that is not well-formed XML gives an XmlException. */
        public static WlwHandlerConfigDocument parse(InputStream in) throws XmlException, IOException {
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setNamespaceAware(true);
                // Unlike the XMLBeans factory, which throws an XmlException when the document
                // element is not of the expected type, this stub never checks the document
                // element's name or namespace.
                return new WlwHandlerConfigDocument(dbf.newDocumentBuilder().parse(in).getDocumentElement());
            } catch (SAXException e) {
                throw new XmlException(e.getMessage(), e);
            } catch (ParserConfigurationException e) {
                throw new XmlException(e.getMessage(), e);
            }
        }
    }

    /** The child elements of a parent with the given local name, in document order. */
    private static List children(Element parent, String localName) {
        List result = new ArrayList();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(localName(n)))
                result.add(n);
        }
        return result;
    }

    private static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    /** The trimmed text of the first child element with the given local name, or null. */
    private static String childText(Element parent, String localName) {
        List l = children(parent, localName);
        return l.isEmpty() ? null : ((Element) l.get(0)).getTextContent().trim();
    }

    /** The root element: a list of handler chains. */
    public static final class WlwHandlerConfig {

        private final List m_chains;

        WlwHandlerConfig(Element e) {
            m_chains = children(e, "handler-chain");
        }

        public int sizeOfHandlerChainArray() {
            return m_chains.size();
        }

        public HandlerChain getHandlerChainArray(int i) {
            return new HandlerChain((Element) m_chains.get(i));
        }

        /** A named chain of handlers. */
        public static final class HandlerChain {

            private final Element m_element;

            HandlerChain(Element e) {
                m_element = e;
            }

            public String getName() {
                // A chain without a name attribute gives an empty string here, because DOM
                // getAttribute returns one, whereas an XMLBeans getter for an absent attribute
                // gives null.
                return m_element.getAttribute("name");
            }

            public Handler[] getHandlerArray() {
                List l = children(m_element, "handler");
                Handler[] result = new Handler[l.size()];
                for (int i = 0; i < result.length; i++)
                    result[i] = new Handler((Element) l.get(i));
                return result;
            }

            /** One handler: its class and its initialisation parameters. */
            public static final class Handler {

                private final Element m_element;

                Handler(Element e) {
                    m_element = e;
                }

                public String getHandlerClass() {
                    // A handler without a handler-class attribute gives an empty string in this
                    // stub, where XMLBeans would give null.
                    return m_element.getAttribute("handler-class");
                }

                public InitParam[] getInitParamArray() {
                    List l = children(m_element, "init-param");
                    InitParam[] result = new InitParam[l.size()];
                    for (int i = 0; i < result.length; i++)
                        result[i] = new InitParam((Element) l.get(i));
                    return result;
                }

                /** A name and value pair passed to the handler's init. */
                public static final class InitParam {

                    private final Element m_element;

                    InitParam(Element e) {
                        m_element = e;
                    }

                    public String getParamName() {
                        return childText(m_element, "param-name");
                    }

                    public String getParamValue() {
                        return childText(m_element, "param-value");
                    }
                }
            }
        }
    }
}
