/*
 * Binds an XML document whose root is a "node" element, and the nested NodeImpl binds that
 * element's "value" child and "name" attribute as strings. The outer accessors read, replace or
 * append the root element. The inner ones use the same find-then-create pattern on a child element
 * and on an attribute. Every call locks the document monitor and checks that the bean is still
 * attached before touching the store. Plain getters return null when the element or attribute is
 * absent.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.NodeDocument;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlString;

import javax.xml.namespace.QName;

/**
 * The document bean holds no state of its own; the node element lives in the store reached by
 * get_store().
 */
public class NodeDocumentImpl extends XmlComplexContentImpl implements NodeDocument {
    private static final QName NODE_QNAME = new QName(
        "http://www.bea.com/ld/management/configfile", "node"
        );

    public NodeDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Gets the "node" element
     */
    public NodeDocument.Node getNode() {
        // Locks the shared monitor so the lookup cannot interleave with another thread's setNode
        // or addNewNode on this document.
        synchronized (monitor())
        {
            check_orphaned();
            NodeDocument.Node target = null;
            // Index 0 returns the first node element, even if addNewNode has appended more.
            target = (NodeDocument.Node)get_store().find_element_user(NODE_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "node" element
     */
    public void setNode(NodeDocument.Node node) {
        synchronized (monitor())
        {
            check_orphaned();
            NodeDocument.Node target = null;
            target = (NodeDocument.Node)get_store().find_element_user(NODE_QNAME, 0);
            if (target == null)
            {
                target = (NodeDocument.Node)get_store().add_element_user(NODE_QNAME);
            }
            // The given node's content is written into the existing root element, which stays in
            // place, so references obtained earlier from getNode keep pointing to it.
            target.set(node);
        }
    }
    
    /**
     * Appends and returns a new empty "node" element
     */
    public NodeDocument.Node addNewNode() {
        synchronized (monitor())
        {
            check_orphaned();
            NodeDocument.Node target = null;
            // No lookup happens first, so unlike setNode this always appends; calling it on a
            // document that already has a node leaves two, and getNode still reads the first.
            target = (NodeDocument.Node)get_store().add_element_user(NODE_QNAME);
            return target;
        }
    }
    /**
     * An XML "node" element.
     */
    public static class NodeImpl extends XmlComplexContentImpl implements NodeDocument.Node {
        /**
         * The value child lives in the configfile namespace, so a value element in any other
         * namespace is not found.
         */
        private static final QName VALUE_QNAME = new QName(
            "http://www.bea.com/ld/management/configfile", "value"
            );
        /**
         * Looked up through the attribute methods below, so this QName names an attribute of the
         * node element, not a child element.
         */
        private static final QName NAME_QNAME = new QName(
            "", "name"
            );

        public NodeImpl(SchemaType sType) {
            super(sType);
        }
        
        /**
         * Gets the "value" element
         */
        public java.lang.String getValue() {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Only the first value child is read.
                target = (SimpleValue)get_store().find_element_user(VALUE_QNAME, 0);
                if (target == null)
                {
                    // A missing value element gives null, distinct from an empty string in a
                    // present element.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "value" element
         */
        public XmlString xgetValue() {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(VALUE_QNAME, 0);
                return target;
            }
        }
        
        /**
         * Sets the "value" element
         */
        public void setValue(java.lang.String value) {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(VALUE_QNAME, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(VALUE_QNAME);
                }
                // The first call creates the value element; later calls overwrite its text.
                target.setStringValue(value);
            }
        }
        
        /**
         * Sets (as xml) the "value" element
         */
        public void xsetValue(XmlString value) {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(VALUE_QNAME, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(VALUE_QNAME);
                }
                target.set(value);
            }
        }
        
        /**
         * Gets the "name" attribute
         */
        public java.lang.String getName() {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Attribute lookup takes no index because an element carries at most one attribute
                // of a given name.
                target = (SimpleValue)get_store().find_attribute_user(NAME_QNAME);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "name" attribute
         */
        public XmlString xgetName() {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Returns null when the name attribute is absent.
                target = (XmlString)get_store().find_attribute_user(NAME_QNAME);
                return target;
            }
        }
        
        /**
         * Sets the "name" attribute
         */
        public void setName(java.lang.String name) {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME_QNAME);
                if (target == null)
                {
                    // Adds the name attribute only when absent, so repeated setName calls replace
                    // its text.
                    target = (SimpleValue)get_store().add_attribute_user(NAME_QNAME);
                }
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(XmlString name) {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME_QNAME);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(NAME_QNAME);
                }
                // The argument's string value is written into the node's own name attribute.
                target.set(name);
            }
        }
    }
}
