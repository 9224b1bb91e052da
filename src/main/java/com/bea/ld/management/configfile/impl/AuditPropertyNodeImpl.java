/*
 * Maps an AuditPropertyNode: an ordered, repeatable list of node child elements plus one
 * unprefixed name attribute. Each accessor takes the monitor() lock and calls check_orphaned()
 * before using the store from get_store(). List operations are index based, with the indexed
 * getter and setter throwing IndexOutOfBoundsException when no node exists at that index. The name
 * accessors follow the find-or-create pattern for attributes.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.AuditPropertyNode;
import com.bea.ld.management.configfile.NodeDocument;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlString;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * An XML AuditPropertyNode(@http://www.bea.com/ld/management/configfile).
 *
 * This is a complex type.
 */
public class AuditPropertyNodeImpl extends XmlComplexContentImpl implements AuditPropertyNode
{
    /**
     * The node key carries the configfile namespace while the name attribute key uses the empty
     * namespace, matching an unprefixed attribute.
     */
    private static final QName NODE$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "node");
    private static final QName NAME$2 = 
        new QName("", "name");
    
    public AuditPropertyNodeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets array of all "node" elements
     */
    public NodeDocument.Node[] getNodeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Collects every node child in document order into a list, then into an array of the
            // same size; with no children the result is an empty array.
            List targetList = new ArrayList();
            get_store().find_all_element_users(NODE$0, targetList);
            NodeDocument.Node[] result = new NodeDocument.Node[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "node" element
     */
    public NodeDocument.Node getNodeArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            NodeDocument.Node target = null;
            // A zero-based i past the last node, such as i = 2 when only two exist, makes the
            // lookup return null, which becomes IndexOutOfBoundsException.
            target = (NodeDocument.Node)get_store().find_element_user(NODE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "node" element
     */
    public int sizeOfNodeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(NODE$0);
        }
    }
    
    /**
     * Sets array of all "node" element
     */
    public void setNodeArray(NodeDocument.Node[] nodeArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The base class arraySetterHelper handles the whole array against the node key.
            arraySetterHelper(nodeArray, NODE$0);
        }
    }
    
    /**
     * Sets ith "node" element
     */
    public void setNodeArray(int i, NodeDocument.Node node)
    {
        synchronized (monitor())
        {
            check_orphaned();
            NodeDocument.Node target = null;
            // The indexed setter only overwrites an existing node and never appends, throwing when
            // index i is empty.
            target = (NodeDocument.Node)get_store().find_element_user(NODE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(node);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "node" element
     */
    public NodeDocument.Node insertNewNode(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            NodeDocument.Node target = null;
            // Places a new empty node at position i and returns it for the caller to fill.
            target = (NodeDocument.Node)get_store().insert_element_user(NODE$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "node" element
     */
    public NodeDocument.Node addNewNode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            NodeDocument.Node target = null;
            // Appends a new empty node after the existing ones, so its index equals the count read
            // just before the call.
            target = (NodeDocument.Node)get_store().add_element_user(NODE$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "node" element
     */
    public void removeNode(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The index goes straight to the store without a range check in this method.
            get_store().remove_element(NODE$0, i);
        }
    }
    
    /**
     * Gets the "name" attribute
     */
    public java.lang.String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // A missing name attribute gives null rather than an empty string.
            target = (SimpleValue)get_store().find_attribute_user(NAME$2);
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
    public XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Here the name attribute is typed as XmlString, while the name attribute of
            // AuditPropertyImpl is typed as XmlNCName.
            target = (XmlString)get_store().find_attribute_user(NAME$2);
            return target;
        }
    }
    
    /**
     * Sets the "name" attribute
     */
    public void setName(java.lang.String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // The attribute is added only when it is absent, so setting name again overwrites the
            // same attribute.
            target = (SimpleValue)get_store().find_attribute_user(NAME$2);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(NAME$2);
            }
            target.setStringValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(NAME$2);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(NAME$2);
            }
            target.set(name);
        }
    }
}
