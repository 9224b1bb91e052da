package com.bea.ld.wrappers.ws.soap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.Text;

/**
 * Streams a SAAJ element tree as SourceReader events in document order, one event per next() call.
 * It is single pass and produces only START_ELEMENT, END_ELEMENT, TEXT and END_DOCUMENT.
 */
final class SOAPReaderImpl implements SourceReader {

	SOAPTreeWalker treeWalker = null;

    private Node node;
    private Map attrs;
    private boolean isImplWeblogic;
    private boolean isImplDetected;

    private int _state;

	/**
	 * Nothing is read until the first next(). Until then getEventType() returns START_DOCUMENT,
	 * because _state starts at 0.
	 */
	public SOAPReaderImpl(SOAPElement treeRoot) {
		treeWalker = new SOAPTreeWalker(treeRoot);
	}

    public void setNode(Object newNode)
    {
        this.node = (Node)newNode;
        // Attribute values are cached per node, so a new node starts with none until
        // getAttributeNames() fills them.
        this.attrs = Collections.EMPTY_MAP;

        // Detect once whether the SAAJ implementation is WebLogic's, by the
        // package of the node class; getText() depends on it.
        if (!this.isImplDetected) {
            this.isImplWeblogic =
               (this.node.getClass().getName().startsWith("weblogic."));
            this.isImplDetected = true;
        }
    }

    // ---------------------- SourceReader implementation ----------------------

    /**
    * Returns true if the current token is an element. The converse
    * of this, is that the current token is a text.
    */
    public boolean isElement()
    {
        // The walker yields only SOAPElement and non-comment Text nodes, so anything that is not
        // Text is an element.
        return !(node instanceof Text);
	}

	public boolean hasNamespaces()
	{
        return getNamespacePrefixes().hasNext();
	}

	public QName getElementName()
	{
        return createQName(((SOAPElement)node).getElementName());
	}

	public QName getParentElementName()
	{
        // Only valid when the current node is an element that has a parent element.
        return createQName(((SOAPElement)node).getParentElement().
            getElementName());
	}

	/*
    * Returns an iterator of namespace prefixes that are bound to this
    * element. Iterator returns elements of type java.lang.String.
    */
	public Iterator getNamespacePrefixes()
	{
        return ((SOAPElement)node).getNamespacePrefixes();
	}

	public String getNameSpaceURI(String prefix)
	{
        return ((SOAPElement)node).getNamespaceURI(prefix);
	}

    public Iterator getAllAttributes() {
        SOAPElement elem = (SOAPElement)node;
        return elem.getAllAttributes();
    }

    /**
     * Get the names of all the attributes directly on this SOAPElement
     * Iterator contains elements of type QName
     */
	public Iterator getAttributeNames()
	{
        // Fills the cache that getAttributeValue reads. Call this first on each element, or every
        // value comes back null. Map order follows the SAAJ attribute iterator.
        SOAPElement elem = (SOAPElement)node;
        Iterator attrItr = elem.getAllAttributes();
        if (attrItr.hasNext()) {
            Map attrMap = new LinkedHashMap();
            do {
                Name name = (Name)attrItr.next();
                String value = elem.getAttributeValue(name);
                attrMap.put(createQName(name), value);
            } while (attrItr.hasNext());

            this.attrs = attrMap;
        }
        return attrs.keySet().iterator();
    }

	public String getAttributeValue(QName attrName)
	{
        return (String)attrs.get(attrName);
	}

	public boolean isCDataSection()
	{
        return false; // No CDATA in SOAPElement
	}

	public String getText()
	{
        String v = node.getValue();
        if ((v == null) && (isImplWeblogic)) {
            // fall back to the node's string form without its first and last character
            v = node.toString();
               v = v.substring(1, v.length() - 1);
            }
            return (v != null ? v : "");
	}

    private QName createQName(Name name) {
        String uri = name.getURI();
        // A missing URI becomes "" so that an unqualified name matches QName("", local).
        if (uri == null) uri = "";
        return new QName(uri, name.getLocalName());
    }

	public int getEventType()
	{
        return _state;
	}

	/**
	 * For <a><b/>t</a> successive calls return START_ELEMENT a, START_ELEMENT b, END_ELEMENT b,
	 * TEXT t, END_ELEMENT a, END_DOCUMENT.
	 */
	public int next()
	{
        // Descend only right after a start tag. After END_ELEMENT or TEXT the walker stays on the
        // same level and moves to the next sibling.
        if (_state == treeWalker.START_ELEMENT)
        {
            treeWalker.down();
        }

        if (treeWalker.next())
        {
            setNode(treeWalker.currentNode());
            _state = this.isElement() ? treeWalker.START_ELEMENT : treeWalker.TEXT;
        }
        else
        {
            // With no more siblings, back up to the parent, which is reported as END_ELEMENT with
            // the node set to it.
            treeWalker.up();
            if (treeWalker.currentNode() != null)
            {
                _state = treeWalker.END_ELEMENT;
                this.setNode(treeWalker.currentNode());
            }
            else
            {
                _state = treeWalker.END_DOCUMENT;
                // The walker is dropped here, so next() must not be called after END_DOCUMENT.
                treeWalker = null;
            }
        }
        return _state;
	}
}
