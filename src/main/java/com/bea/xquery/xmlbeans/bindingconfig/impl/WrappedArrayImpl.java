/*
 * Reads and writes the item-type, array-rank and element-qname child elements of a wrapped-array
 * binding entry, finding each child in the store from get_store() by its QName constant. Every
 * method takes the monitor() lock and calls check_orphaned() before touching the store. Setters
 * reuse the first matching child if one exists and otherwise append one. Getters return null or 0
 * when the child is absent, and the isSet and unset methods let callers test for the child and
 * remove it.
 */
package com.bea.xquery.xmlbeans.bindingconfig.impl;

import com.bea.xquery.xmlbeans.bindingconfig.Mapping;
import com.bea.xquery.xmlbeans.bindingconfig.WrappedArray;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlQName;

public class WrappedArrayImpl extends BindingTypeImpl implements WrappedArray
{
    public WrappedArrayImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * All three child names share the binding-config namespace and differ only in local part;
     * accessors pass index 0, so only the first child of each name is read or replaced.
     */
    private static final QName ITEM_TYPE$0 = 
        new QName(
                "http://xml.apache.org/xmlbeans/binding-config",
                "item-type");
    
    private static final QName ARRAY_RANK$2 = 
            new QName(
                    "http://xml.apache.org/xmlbeans/binding-config",
                    "array-rank");

    private static final QName ELEMENT_QNAME$4 = 
            new QName(
                    "http://xml.apache.org/xmlbeans/binding-config",
                    "element-qname");
    
    
    public Mapping getItemType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Mapping target = null;
            // Index 0 picks the first item-type child; if addNewItemType has appended more, the
            // later ones are never returned here.
            target = (Mapping)get_store().find_element_user(ITEM_TYPE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    
    public void setItemType(Mapping itemType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Mapping target = null;
            target = (Mapping)get_store().find_element_user(ITEM_TYPE$0, 0);
            // Find-or-create keeps one item-type child across repeated calls, and the given
            // Mapping is then passed to set on that child.
            if (target == null)
            {
                target = (Mapping)get_store().add_element_user(ITEM_TYPE$0);
            }
            target.set(itemType);
        }
    }

    
    public Mapping addNewItemType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Mapping target = null;
            // Unlike setItemType this always appends, so calling it when an item-type child
            // already exists leaves two, and getItemType still returns the first.
            target = (Mapping)get_store().add_element_user(ITEM_TYPE$0);
            return target;
        }
    }


	
    public int getArrayRank()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ARRAY_RANK$2, 0);
            // An absent rank reads as 0, the same as a stored 0, so callers that need the
            // difference must check isSetArrayRank first.
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }

	
    public XmlInt xgetArrayRank()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlInt target = null;
            // With no fallback here, an absent rank yields null rather than 0.
            target = (XmlInt)get_store().find_element_user(ARRAY_RANK$2, 0);
            return target;
        }
    }

	
    public boolean isSetArrayRank()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence means a count above zero, so two rank children also count as set.
            return get_store().count_elements(ARRAY_RANK$2) != 0;
        }
    }

	
    public void setArrayRank(int arrayRank)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ARRAY_RANK$2, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(ARRAY_RANK$2);
            }
            // For example, setArrayRank(2) with no rank child appends one holding 2, and a later
            // setArrayRank(3) overwrites that same child instead of adding a second.
            target.setIntValue(arrayRank);
        }
    }

 	
    public void xsetArrayRank(XmlInt arrayRank)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlInt target = null;
            target = (XmlInt)get_store().find_element_user(ARRAY_RANK$2, 0);
            if (target == null)
            {
                target = (XmlInt)get_store().add_element_user(ARRAY_RANK$2);
            }
            target.set(arrayRank);
        }
    }

	
    public void unsetArrayRank()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first array-rank child, the one the getters read.
            get_store().remove_element(ARRAY_RANK$2, 0);
        }
    }
    
    

    
    public QName getElementQname()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ELEMENT_QNAME$4, 0);
            // An absent element-qname yields null; isSetElementQname reports whether the child
            // exists at all.
            if (target == null)
            {
                return null;
            }
            return target.getQNameValue();
        }
    }

	
    public XmlQName xgetElementQname()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlQName target = null;
            target = (XmlQName)get_store().find_element_user(ELEMENT_QNAME$4, 0);
            return target;
        }
    }

	
    public boolean isSetElementQname()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ELEMENT_QNAME$4) != 0;
        }
    }

	
    public void setElementQname(QName elementQname)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ELEMENT_QNAME$4, 0);
            // Same find-or-create step as the rank setters, so repeated calls never add a second
            // element-qname child.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(ELEMENT_QNAME$4);
            }
            target.setQNameValue(elementQname);
        }
    }

 	
    public void xsetElementQname(XmlQName elementQname)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlQName target = null;
            target = (XmlQName)get_store().find_element_user(ELEMENT_QNAME$4, 0);
            if (target == null)
            {
                target = (XmlQName)get_store().add_element_user(ELEMENT_QNAME$4);
            }
            target.set(elementQname);
        }
    }

	
    public void unsetElementQname()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first element-qname child, matching the index the getters and
            // setters use.
            get_store().remove_element(ELEMENT_QNAME$4, 0);
        }
    }    
}
