package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.Properties;
import com.bea.ld.management.configfile.Property;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * An XML Properties(@http://www.bea.com/ld/management/configfile).
 *
 * This is a complex type.
 */
public class PropertiesImpl extends XmlComplexContentImpl implements Properties
{
    /**
     * The repeated child; all methods address its occurrences by position.
     */
    private static final QName PROPERTY$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "Property");
    
    public PropertiesImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets array of all "Property" elements
     */
    public Property[] getPropertyArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Returns a new array sized to the current count; with no Property children it is
            // zero-length, not null.
            List targetList = new ArrayList();
            get_store().find_all_element_users(PROPERTY$0, targetList);
            Property[] result = new Property[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "Property" element
     */
    public Property getPropertyArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Property target = null;
            // An index with no element gives null, which becomes IndexOutOfBoundsException.
            target = (Property)get_store().find_element_user(PROPERTY$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "Property" element
     */
    public int sizeOfPropertyArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(PROPERTY$0);
        }
    }
    
    /**
     * Sets array of all "Property" element
     */
    public void setPropertyArray(Property[] propertyArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Replaces every Property child so the children match the given array, in order.
            arraySetterHelper(propertyArray, PROPERTY$0);
        }
    }
    
    /**
     * Sets ith "Property" element
     */
    public void setPropertyArray(int i, Property property)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Property target = null;
            // Only overwrites an existing position; use insertNewProperty or addNewProperty to
            // grow the list.
            target = (Property)get_store().find_element_user(PROPERTY$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(property);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "Property" element
     */
    public Property insertNewProperty(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Property target = null;
            // Elements at i and beyond shift up by one, so [a, b] with i = 0 becomes [new, a, b].
            target = (Property)get_store().insert_element_user(PROPERTY$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "Property" element
     */
    public Property addNewProperty()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Property target = null;
            target = (Property)get_store().add_element_user(PROPERTY$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "Property" element
     */
    public void removeProperty(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later elements shift down, invalidating any indices held from before this call.
            get_store().remove_element(PROPERTY$0, i);
        }
    }
}
