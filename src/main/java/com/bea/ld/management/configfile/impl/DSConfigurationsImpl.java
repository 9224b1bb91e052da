/*
 * Exposes the repeated DSConfiguration child elements of a DSConfigurations XML node as an indexed
 * list, backed by the XML store returned by get_store(). Every accessor takes the monitor() lock
 * and calls check_orphaned() before touching the store, so a find-then-change step inside one
 * method is not interleaved with other calls on the same lock. Callers grow the list with
 * addNewDSConfiguration or insertNewDSConfiguration. They then read or overwrite positions with
 * the indexed get and set, which both throw when that position does not exist.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.DSConfiguration;
import com.bea.ld.management.configfile.DSConfigurations;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * An XML DSConfigurations(@http://www.bea.com/ld/management/configfile).
 *
 * This is a complex type.
 */
public class DSConfigurationsImpl extends XmlComplexContentImpl implements DSConfigurations
{
    
    public DSConfigurationsImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Element name matched by every store lookup below. It carries the configfile namespace, so a
     * DSConfiguration child in another namespace, or in none, is neither found nor counted.
     */
    private static final QName DSCONFIGURATION$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "DSConfiguration");
    
    
    /**
     * Gets array of all "DSConfiguration" elements
     */
    public DSConfiguration[] getDSConfigurationArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // A fresh list and array are built on each call, so resizing the returned array or
            // reassigning its slots does not add or remove elements in the document.
            List targetList = new ArrayList();
            get_store().find_all_element_users(DSCONFIGURATION$0, targetList);
            DSConfiguration[] result = new DSConfiguration[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "DSConfiguration" element
     */
    public DSConfiguration getDSConfigurationArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.DSConfiguration target = null;
            target = (com.bea.ld.management.configfile.DSConfiguration)get_store().find_element_user(DSCONFIGURATION$0, i);
            // The store gives null for an index at or past the end. For example, with two
            // elements, i = 2 ends here with IndexOutOfBoundsException.
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return (DSConfiguration)target;
        }
    }
    
    /**
     * Returns number of "DSConfiguration" element
     */
    public int sizeOfDSConfigurationArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(DSCONFIGURATION$0);
        }
    }
    
    /**
     * Sets array of all "DSConfiguration" element
     */
    public void setDSConfigurationArray(DSConfiguration[] dsConfigurationArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            arraySetterHelper(dsConfigurationArray, DSCONFIGURATION$0);
        }
    }
    
    /**
     * Sets ith "DSConfiguration" element
     */
    public void setDSConfigurationArray(int i, DSConfiguration dsConfiguration)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.DSConfiguration target = null;
            target = (com.bea.ld.management.configfile.DSConfiguration)get_store().find_element_user(DSCONFIGURATION$0, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            // The element already at i keeps its place and only its content is set from the
            // argument through set(). Position i must already exist, so to extend the list call
            // addNewDSConfiguration first.
            target.set(dsConfiguration);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "DSConfiguration" element
     */
    public DSConfiguration insertNewDSConfiguration(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.DSConfiguration target = null;
            // Elements from position i onward move up by one. With three elements, inserting at 1
            // makes the old element 1 become element 2, and the new empty element is returned at
            // 1.
            target = (com.bea.ld.management.configfile.DSConfiguration)get_store().insert_element_user(DSCONFIGURATION$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "DSConfiguration" element
     */
    public DSConfiguration addNewDSConfiguration()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.DSConfiguration target = null;
            // Appends after the current last element, so the new element's index equals the size
            // counted just before the call.
            target = (com.bea.ld.management.configfile.DSConfiguration)get_store().add_element_user(DSCONFIGURATION$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "DSConfiguration" element
     */
    public void removeDSConfiguration(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(DSCONFIGURATION$0, i);
        }
    }
}
