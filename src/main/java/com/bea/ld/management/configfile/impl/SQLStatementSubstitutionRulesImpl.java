/*
 * Exposes a repeating DataSource child of one XML element as an indexed list kept in the base
 * class's store. Each method locks monitor() and calls check_orphaned() before using the store.
 * Whole-array reads copy the current children into a new Java array, indexed reads and writes
 * throw IndexOutOfBoundsException for positions with no element, and insert, add and remove change
 * the list in place.
 */
package com.bea.ld.management.configfile.impl;

/**
 * An XML SQLStatementSubstitutionRules(@http://www.bea.com/ld/management/configfile).
 *
 * This is a complex type.
 */
public class SQLStatementSubstitutionRulesImpl extends com.bea.xbean.values.XmlComplexContentImpl implements com.bea.ld.management.configfile.SQLStatementSubstitutionRules
{
    private static final javax.xml.namespace.QName DATASOURCE$0 = 
        new javax.xml.namespace.QName("http://www.bea.com/ld/management/configfile", "DataSource");
    
    
    public SQLStatementSubstitutionRulesImpl(com.bea.xml.SchemaType sType)
    {
        super(sType);
    }
    
    
    /**
     * Gets array of all "DataSource" elements
     */
    public com.bea.ld.management.configfile.DataSource[] getDataSourceArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Collects every DataSource child into a temporary list, then copies it into an array
            // of exactly that size; with no DataSource children the result is an empty array, not
            // null.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(DATASOURCE$0, targetList);
            com.bea.ld.management.configfile.DataSource[] result = new com.bea.ld.management.configfile.DataSource[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    
    /**
     * Gets ith "DataSource" element
     */
    public com.bea.ld.management.configfile.DataSource getDataSourceArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.DataSource target = null;
            // An index with no element makes the lookup return null, which is turned into
            // IndexOutOfBoundsException; for example, with two DataSource children
            // getDataSourceArray(2) throws.
            target = (com.bea.ld.management.configfile.DataSource)get_store().find_element_user(DATASOURCE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    
    /**
     * Returns number of "DataSource" element
     */
    public int sizeOfDataSourceArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count comes straight from the store at call time, so it reflects any insert, add
            // or remove made earlier.
            return get_store().count_elements(DATASOURCE$0);
        }
    }
    
    
    /**
     * Sets array of all "DataSource" element
     */
    public void setDataSourceArray(com.bea.ld.management.configfile.DataSource[] dataSourceArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Replaces the whole list from the given array via arraySetterHelper in one call made
            // under the same lock.
            arraySetterHelper(dataSourceArray, DATASOURCE$0);
        }
    }
    
    
    /**
     * Sets ith "DataSource" element
     */
    public void setDataSourceArray(int i, com.bea.ld.management.configfile.DataSource dataSource)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.DataSource target = null;
            // Unlike the single-valued setters, this indexed setter never creates an element: an
            // index past the last child throws instead of appending.
            target = (com.bea.ld.management.configfile.DataSource)get_store().find_element_user(DATASOURCE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(dataSource);
        }
    }
    
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "DataSource" element
     */
    public com.bea.ld.management.configfile.DataSource insertNewDataSource(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.DataSource target = null;
            // Returns the new empty DataSource created at position i so the caller can fill it in
            // afterwards.
            target = (com.bea.ld.management.configfile.DataSource)get_store().insert_element_user(DATASOURCE$0, i);
            return target;
        }
    }
    
    
    /**
     * Appends and returns a new empty value (as xml) as the last "DataSource" element
     */
    public com.bea.ld.management.configfile.DataSource addNewDataSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.DataSource target = null;
            // Appends after the current last DataSource and returns it, so a caller can build
            // entries without knowing the count.
            target = (com.bea.ld.management.configfile.DataSource)get_store().add_element_user(DATASOURCE$0);
            return target;
        }
    }
    
    
    /**
     * Removes the ith "DataSource" element
     */
    public void removeDataSource(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes by position; after removal, later indexes in this list refer to different
            // elements than before.
            get_store().remove_element(DATASOURCE$0, i);
        }
    }
}
