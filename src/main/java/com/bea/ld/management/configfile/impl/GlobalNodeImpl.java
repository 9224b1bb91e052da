/*
 * Maps one XML element that holds a repeated list of node child elements and a single unqualified
 * name attribute. The node list has indexed get and set, which throw IndexOutOfBoundsException for
 * a missing index, plus whole-array get and set, count, insert, append and remove. The name
 * attribute has plain and x-prefixed get and set, and setting it creates the attribute on first
 * write. Every accessor locks monitor() and calls check_orphaned() before it reaches the store.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.GlobalNode;
import com.bea.ld.management.configfile.NodeDocument;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlString;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class GlobalNodeImpl extends XmlComplexContentImpl implements GlobalNode
{
    /**
     * Node children are matched in the configfile namespace, while the name attribute has no
     * namespace URI.
     */
    private static final QName NODE$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "node");
    private static final QName NAME$2 = 
        new QName("", "name");
    
    public GlobalNodeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gathers all node children into a new array sized to the count found, returning an empty
     * array rather than null when there are none.
     */
    public NodeDocument.Node[] getNodeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(NODE$0, targetList);
            NodeDocument.Node[] result = new NodeDocument.Node[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Throws IndexOutOfBoundsException instead of returning null when no node exists at i, for
     * example i = 0 on an element with no nodes.
     */
    public NodeDocument.Node getNodeArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            NodeDocument.Node target = null;
            target = (NodeDocument.Node)get_store().find_element_user(NODE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Counts the node children; valid indices for the indexed methods run from 0 to this count
     * minus one.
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
     * Replaces the whole node sequence with the given array through the base-class helper.
     */
    public void setNodeArray(NodeDocument.Node[] NodeArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            arraySetterHelper(NodeArray, NODE$0);
        }
    }
    
    /**
     * Overwrites the contents of the node already at i and never appends, so an index equal to
     * sizeOfNodeArray() throws IndexOutOfBoundsException.
     */
    public void setNodeArray(int i, NodeDocument.Node Node)
    {
        synchronized (monitor())
        {
            check_orphaned();
            NodeDocument.Node target = null;
            target = (NodeDocument.Node)get_store().find_element_user(NODE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(Node);
        }
    }
    
    /**
     * Inserts a new node child at position i and returns it for the caller to populate.
     */
    public NodeDocument.Node insertNewNode(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            NodeDocument.Node target = null;
            target = (NodeDocument.Node)get_store().insert_element_user(NODE$0, i);
            return target;
        }
    }
    
    /**
     * Appends a new node child after the existing ones and returns it.
     */
    public NodeDocument.Node addNewNode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            NodeDocument.Node target = null;
            target = (NodeDocument.Node)get_store().add_element_user(NODE$0);
            return target;
        }
    }
    
    /**
     * Removes the node child at index i.
     */
    public void removeNode(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(NODE$0, i);
        }
    }
    
    /**
     * Returns null when the name attribute is absent.
     */
    public String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NAME$2);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Returns the name attribute's value object, or null when the attribute is absent.
     */
    public XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(NAME$2);
            return target;
        }
    }
    
    /**
     * Find-or-create on the name attribute, then writes the string. This class has no unset
     * method, so the attribute stays once written.
     */
    public void setName(String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NAME$2);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(NAME$2);
            }
            target.setStringValue(name);
        }
    }
    
    /**
     * Creates the name attribute if missing, then assigns the given XmlString's contents.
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
