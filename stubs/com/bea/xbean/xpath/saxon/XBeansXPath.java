// Stand-in for the XPath engine that XMLBeans (relocated to com.bea.xbean) hands the paths its own
// engine cannot run, such as paths with predicates: the JDK's javax.xml.xpath, run over the DOM
// nodes of the XMLBeans store, so the nodes found are the store's own.
package com.bea.xbean.xpath.saxon;

import com.bea.xbean.store.PathDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.NodeList;

public class XBeansXPath implements PathDelegate.SelectPathInterface {

    private final XPathExpression expression;

    /**
     * Compiles the path; it starts at the context node, which it names $contextVar. The map
     * binds the path's namespace prefixes.
     */
    public XBeansXPath(String path, String contextVar, final Map namespaceMap, final String defaultNS)
        throws XPathExpressionException {
        XPath xpath = XPathFactory.newInstance().newXPath();
        xpath.setNamespaceContext(new NamespaceContext() {
            public String getNamespaceURI(String prefix) {
                String uri = prefix.length() == 0 ? defaultNS : (String) namespaceMap.get(prefix);
                return uri == null ? XMLConstants.NULL_NS_URI : uri;
            }

            public String getPrefix(String uri) {
                return null;
            }

            public Iterator getPrefixes(String uri) {
                return null;
            }
        });
        String relative = path.trim();
        if (relative.startsWith("$" + contextVar)) {
            relative = "." + relative.substring(contextVar.length() + 1);
        }
        expression = xpath.compile(relative);
    }

    /** Returns the DOM nodes the path selects from the given DOM node. */
    public List selectPath(Object node) {
        try {
            NodeList nodes = (NodeList) expression.evaluate(node, XPathConstants.NODESET);
            List result = new ArrayList();
            for (int i = 0; i < nodes.getLength(); i++) {
                result.add(nodes.item(i));
            }
            return result;
        } catch (XPathExpressionException e) {
            throw new RuntimeException(e);
        }
    }
}
