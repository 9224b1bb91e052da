/*
 * Backs a binding-table XML element with an XMLBeans store and exposes its repeated binding-type
 * children as an indexed array. Each accessor locks the object's monitor, calls check_orphaned,
 * then reads or edits child elements through get_store(), matching them by one shared QName. The
 * index-based getter and setter throw IndexOutOfBoundsException when the store finds no child at
 * the given position.
 */
package com.bea.xquery.xmlbeans.bindingconfig.impl;

import com.bea.xquery.xmlbeans.bindingconfig.BindingTable;
import com.bea.xquery.xmlbeans.bindingconfig.BindingType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML binding-table(@http://xml.apache.org/xmlbeans/binding-config).
 *
 * This is a complex type.
 */
public class BindingTableImpl extends XmlComplexContentImpl implements BindingTable
{
    public BindingTableImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Every store lookup below matches children by this name and namespace, so changing it would
     * make the methods miss binding-type elements already in a document.
     */
    private static final javax.xml.namespace.QName BINDINGTYPE$0 =
        new javax.xml.namespace.QName("http://xml.apache.org/xmlbeans/binding-config", "binding-type");


    /**
     * Gets array of all "binding-type" elements
     */
    public  BindingType[] getBindingTypeArray()
    {
	synchronized (monitor())
	{
	    check_orphaned();
	    java.util.List targetList = new java.util.ArrayList();
	    // The store adds matching children to targetList in document order, and the result array
	    // is built fresh on each call, so adding or removing children later does not change an
	    // array already returned.
	    get_store().find_all_element_users(BINDINGTYPE$0, targetList);
	    BindingType[] result = new BindingType[targetList.size()];
	    targetList.toArray(result);
	    return result;
	}
    }

    /**
     * Gets ith "binding-type" element
     */
    public  BindingType getBindingTypeArray(int i)
    {
	synchronized (monitor())
	{
	    check_orphaned();
	    com.bea.xquery.xmlbeans.bindingconfig.BindingType target = null;
	    target = (com.bea.xquery.xmlbeans.bindingconfig.BindingType)get_store().find_element_user(BINDINGTYPE$0, i);
	    // A null target means there is no child at position i; with two children, i of 2 throws
	    // here.
	    if (target == null)
	    {
		throw new IndexOutOfBoundsException();
	    }
	    return target;
	}
    }

    /**
     * Returns number of "binding-type" element
     */
    public  int sizeOfBindingTypeArray()
    {
	synchronized (monitor())
	{
	    check_orphaned();
	    return get_store().count_elements(BINDINGTYPE$0);
	}
    }

    /**
     * Sets array of all "binding-type" element
     */
    public  void setBindingTypeArray( BindingType[] bindingTypeArray)
    {
	synchronized (monitor())
	{
	    check_orphaned();
	    // Replaces the whole set of binding-type children with the given array in one step under
	    // the lock.
	    arraySetterHelper(bindingTypeArray, BINDINGTYPE$0);
	}
    }

    /**
     * Sets ith "binding-type" element
     */
    public  void setBindingTypeArray(int i, com.bea.xquery.xmlbeans.bindingconfig.BindingType bindingType)
    {
	synchronized (monitor())
	{
	    check_orphaned();
	    com.bea.xquery.xmlbeans.bindingconfig.BindingType target = null;
	    target = (com.bea.xquery.xmlbeans.bindingconfig.BindingType)get_store().find_element_user(BINDINGTYPE$0, i);
	    if (target == null)
	    {
		throw new IndexOutOfBoundsException();
	    }
	    // Copies the given value into the existing child at i rather than inserting, so the child
	    // count stays the same.
	    target.set(bindingType);
	}
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "binding-type" element
     */
    public  com.bea.xquery.xmlbeans.bindingconfig.BindingType insertNewBindingType(int i)
    {
	synchronized (monitor())
	{
	    check_orphaned();
	    com.bea.xquery.xmlbeans.bindingconfig.BindingType target = null;
	    // The new empty child takes position i, pushing the old i-th child and later ones back by
	    // one.
	    target = (com.bea.xquery.xmlbeans.bindingconfig.BindingType)get_store().insert_element_user(BINDINGTYPE$0, i);
	    return target;
	}
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "binding-type" element
     */
    public  com.bea.xquery.xmlbeans.bindingconfig.BindingType addNewBindingType()
    {
	synchronized (monitor())
	{
	    check_orphaned();
	    com.bea.xquery.xmlbeans.bindingconfig.BindingType target = null;
	    // Appends after the last binding-type child, so its index equals the previous
	    // sizeOfBindingTypeArray().
	    target = (com.bea.xquery.xmlbeans.bindingconfig.BindingType)get_store().add_element_user(BINDINGTYPE$0);
	    return target;
	}
    }

    /**
     * Removes the ith "binding-type" element
     */
    public  void removeBindingType(int i)
    {
	synchronized (monitor())
	{
	    check_orphaned();
	    // Later children shift down after removal; removing index 0 from three children leaves
	    // indices 0 and 1.
	    get_store().remove_element(BINDINGTYPE$0, i);
	}
    }
}
