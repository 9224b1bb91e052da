/*
 * Binds a Property complex type whose three string child elements, name, value and type, are kept
 * in an XMLBeans store. Each child has a plain String getter and setter that use SimpleValue, plus
 * an x-prefixed pair that exposes the typed XmlString node itself. Only value and type have isSet
 * and unset, so name is handled as required and the other two as optional. Every accessor locks
 * the monitor and checks attachment. It then finds the first child with the matching QName and
 * creates that child on a set when it is absent.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.Property;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlString;

import javax.xml.namespace.QName;

/**
 * An XML Property(@http://www.bea.com/ld/management/configfile).
 *
 * This is a complex type.
 */
public class PropertyImpl extends XmlComplexContentImpl implements Property
{
    /**
     * Each child has its own QName, and every lookup uses index 0, so only the first occurrence of
     * a name is ever read or written.
     */
    private static final QName NAME$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "name");
    private static final QName VALUE$2 = 
        new QName("http://www.bea.com/ld/management/configfile", "value");
    private static final QName TYPE$4 = 
        new QName("http://www.bea.com/ld/management/configfile", "type");
    
    /**
     * The schema type goes to the XMLBeans base class, which binds this object to its node.
     */
    public PropertyImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "name" element
     */
    public java.lang.String getName()
    {
        // The monitor guards the find-then-read sequence so that another thread cannot remove the
        // node between the two steps.
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(NAME$0, 0);
            if (target == null)
            {
                // An absent name element yields null, not an empty string, so callers can tell
                // "missing" from "blank".
                return null;
            }
            // getStringValue returns the element's text converted to a Java String.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "name" element
     */
    public XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // This cast assumes the stored node is an XmlString; unlike getName, it returns the
            // node itself, or null when absent, with no null check.
            target = (XmlString)get_store().find_element_user(NAME$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "name" element
     */
    public void setName(java.lang.String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // The setter creates the element on first use, so setName on a fresh Property adds
            // exactly one name child.
            target = (SimpleValue)get_store().find_element_user(NAME$0, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(NAME$0);
            }
            // setStringValue writes the text into the found or created node.
            target.setStringValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" element
     */
    public void xsetName(XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(NAME$0, 0);
            if (target == null)
            {
                // Same create-if-absent rule as setName, but the content is copied from the given
                // XmlString node.
                target = (XmlString)get_store().add_element_user(NAME$0);
            }
            // set copies the argument's value; later changes to the argument do not reach this
            // element.
            target.set(name);
        }
    }
    
    /**
     * Gets the "value" element
     */
    public java.lang.String getValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // value is optional, so callers should expect null here whenever isSetValue is false.
            target = (SimpleValue)get_store().find_element_user(VALUE$2, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "value" element
     */
    public XmlString xgetValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(VALUE$2, 0);
            // The live node is returned, so writes through it change this property directly.
            return target;
        }
    }
    
    /**
     * True if has "value" element
     */
    public boolean isSetValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // A count above zero means present; it counts every value child, not just the first
            // one.
            return get_store().count_elements(VALUE$2) != 0;
        }
    }
    
    /**
     * Sets the "value" element
     */
    public void setValue(java.lang.String value)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Once created here, value stays present until unsetValue removes it.
            target = (SimpleValue)get_store().find_element_user(VALUE$2, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(VALUE$2);
            }
            target.setStringValue(value);
        }
    }
    
    /**
     * Sets (as xml) the "value" element
     */
    public void xsetValue(XmlString value)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(VALUE$2, 0);
            if (target == null)
            {
                // The missing value element is created before the copy, so a later isSetValue
                // returns true.
                target = (XmlString)get_store().add_element_user(VALUE$2);
            }
            target.set(value);
        }
    }
    
    /**
     * Unsets the "value" element
     */
    public void unsetValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Index 0 removes only the first value child, which is the one the getters read.
            get_store().remove_element(VALUE$2, 0);
        }
    }
    
    /**
     * Gets the "type" element
     */
    public java.lang.String getType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // type follows the same optional pattern as value, returning null when absent.
            target = (SimpleValue)get_store().find_element_user(TYPE$4, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "type" element
     */
    public XmlString xgetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns the live type node, or null, without converting it to a String.
            target = (XmlString)get_store().find_element_user(TYPE$4, 0);
            return target;
        }
    }
    
    /**
     * True if has "type" element
     */
    public boolean isSetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Gives true once any type element exists, whether it was made by setType, xsetType or
            // parsing.
            return get_store().count_elements(TYPE$4) != 0;
        }
    }
    
    /**
     * Sets the "type" element
     */
    public void setType(java.lang.String type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // The lookup or create step means repeated calls overwrite a single type element.
            target = (SimpleValue)get_store().find_element_user(TYPE$4, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(TYPE$4);
            }
            target.setStringValue(type);
        }
    }
    
    /**
     * Sets (as xml) the "type" element
     */
    public void xsetType(XmlString type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(TYPE$4, 0);
            if (target == null)
            {
                // The missing type element is created so that the copy below has a target.
                target = (XmlString)get_store().add_element_user(TYPE$4);
            }
            target.set(type);
        }
    }
    
    /**
     * Unsets the "type" element
     */
    public void unsetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getType and xgetType return null and isSetType is false unless
            // another type child remains.
            get_store().remove_element(TYPE$4, 0);
        }
    }
}
