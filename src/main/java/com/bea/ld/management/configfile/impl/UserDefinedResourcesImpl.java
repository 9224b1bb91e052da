/*
 * Exposes a repeating UserDefinedResource child as a list of strings kept in the base class's
 * store. Plain methods convert each element to and from java.lang.String, while x-prefixed methods
 * return or assign the typed XmlString elements. Each method locks monitor() and calls
 * check_orphaned() first. Indexed getters and setters throw IndexOutOfBoundsException when no
 * element exists at the position, while insert and add create a new element before writing its
 * text.
 */
package com.bea.ld.management.configfile.impl;

/**
 * An XML UserDefinedResources(@http://www.bea.com/ld/management/configfile).
 *
 * This is a complex type.
 */
public class UserDefinedResourcesImpl extends com.bea.xbean.values.XmlComplexContentImpl implements com.bea.ld.management.configfile.UserDefinedResources
{
    private static final javax.xml.namespace.QName USERDEFINEDRESOURCE$0 = 
        new javax.xml.namespace.QName("http://www.bea.com/ld/management/configfile", "UserDefinedResource");
    
    
    public UserDefinedResourcesImpl(com.bea.xml.SchemaType sType)
    {
        super(sType);
    }
    
    
    /**
     * Gets array of all "UserDefinedResource" elements
     */
    public java.lang.String[] getUserDefinedResourceArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Gathers all UserDefinedResource children in document order, as returned by the
            // store, then converts them one by one.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(USERDEFINEDRESOURCE$0, targetList);
            java.lang.String[] result = new java.lang.String[targetList.size()];
            // Each element is read through getStringValue(), so the returned array holds plain
            // strings, not the XML objects; with no children the result is an empty array.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((com.bea.xml.SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    
    /**
     * Gets ith "UserDefinedResource" element
     */
    public java.lang.String getUserDefinedResourceArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // A missing position is reported as IndexOutOfBoundsException; for example, with three
            // children, index 3 throws while index 2 returns the last string.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(USERDEFINEDRESOURCE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    
    /**
     * Gets (as xml) array of all "UserDefinedResource" elements
     */
    public com.bea.xml.XmlString[] xgetUserDefinedResourceArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(USERDEFINEDRESOURCE$0, targetList);
            // The XML form copies the element objects themselves into a typed array of the same
            // length, with no string conversion.
            com.bea.xml.XmlString[] result = new com.bea.xml.XmlString[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    
    /**
     * Gets (as xml) ith "UserDefinedResource" element
     */
    public com.bea.xml.XmlString xgetUserDefinedResourceArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            // Same bounds rule as the string getter: a null lookup becomes
            // IndexOutOfBoundsException instead of a null return.
            target = (com.bea.xml.XmlString)get_store().find_element_user(USERDEFINEDRESOURCE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    
    /**
     * Returns number of "UserDefinedResource" element
     */
    public int sizeOfUserDefinedResourceArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count comes straight from the store, so it changes after any add, insert or
            // remove.
            return get_store().count_elements(USERDEFINEDRESOURCE$0);
        }
    }
    
    
    /**
     * Sets array of all "UserDefinedResource" element
     */
    public void setUserDefinedResourceArray(java.lang.String[] userDefinedResourceArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Replaces the whole list from the string array through arraySetterHelper under the
            // lock.
            arraySetterHelper(userDefinedResourceArray, USERDEFINEDRESOURCE$0);
        }
    }
    
    
    /**
     * Sets ith "UserDefinedResource" element
     */
    public void setUserDefinedResourceArray(int i, java.lang.String userDefinedResource)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Only overwrites an existing element; it never appends, so positions from the current
            // size upward throw.
            target = (com.bea.xml.SimpleValue)get_store().find_element_user(USERDEFINEDRESOURCE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(userDefinedResource);
        }
    }
    
    
    /**
     * Sets (as xml) array of all "UserDefinedResource" element
     */
    public void xsetUserDefinedResourceArray(com.bea.xml.XmlString[] userDefinedResourceArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Replaces the whole list from the XmlString array, using the same helper as the
            // string version.
            arraySetterHelper(userDefinedResourceArray, USERDEFINEDRESOURCE$0);
        }
    }
    
    
    /**
     * Sets (as xml) ith "UserDefinedResource" element
     */
    public void xsetUserDefinedResourceArray(int i, com.bea.xml.XmlString userDefinedResource)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            // Assigns the given XmlString's value into the existing element at i, throwing when
            // there is none.
            target = (com.bea.xml.XmlString)get_store().find_element_user(USERDEFINEDRESOURCE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(userDefinedResource);
        }
    }
    
    
    /**
     * Inserts the value as the ith "UserDefinedResource" element
     */
    public void insertUserDefinedResource(int i, java.lang.String userDefinedResource)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // First creates an element at position i, then writes its text, so the new entry
            // already holds the value when the method returns.
            target = (com.bea.xml.SimpleValue)get_store().insert_element_user(USERDEFINEDRESOURCE$0, i);
            target.setStringValue(userDefinedResource);
        }
    }
    
    
    /**
     * Appends the value as the last "UserDefinedResource" element
     */
    public void addUserDefinedResource(java.lang.String userDefinedResource)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            // Appends a new element after the current last one and sets its text in the same
            // locked block.
            target = (com.bea.xml.SimpleValue)get_store().add_element_user(USERDEFINEDRESOURCE$0);
            target.setStringValue(userDefinedResource);
        }
    }
    
    
    /**
     * Removes the ith "UserDefinedResource" element
     */
    public void removeUserDefinedResource(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the element at position i; later entries then answer to lower indexes.
            get_store().remove_element(USERDEFINEDRESOURCE$0, i);
        }
    }
}
