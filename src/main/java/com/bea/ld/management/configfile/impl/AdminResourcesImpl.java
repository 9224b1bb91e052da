/*
 * Binds a complex type whose only content is a repeating list of AdminResource child elements. The
 * list can be read as an array snapshot or by index, counted, replaced wholesale or at one
 * position, grown by inserting or appending new empty entries, and shrunk by index. Every
 * operation runs under the object's monitor after an orphan check.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.AdminResources;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;

import javax.xml.namespace.QName;

/**
        * An XML AdminResources(@http://www.bea.com/ld/management/configfile).
        *
        * This is a complex type.
        */
public class AdminResourcesImpl extends XmlComplexContentImpl
        implements AdminResources {
    public AdminResourcesImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName ADMINRESOURCE
            = new QName("http://www.bea.com/ld/management/configfile", "AdminResource");

    /**
     * Gets array of all "AdminResource" elements
     */
    public com.bea.ld.management.configfile.AdminResource[] getAdminResourceArray() {
        synchronized (monitor()) {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Collects every matching child into a new list and copies it into a fresh array.
            // Later additions or removals do not change an array already returned, though each
            // element in it is still the live child object.
            get_store().find_all_element_users(ADMINRESOURCE, targetList);
            com.bea.ld.management.configfile.AdminResource[] result = new com.bea.ld.management.configfile.AdminResource[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "AdminResource" element
     */
    public com.bea.ld.management.configfile.AdminResource getAdminResourceArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AdminResource target = null;
            target = (com.bea.ld.management.configfile.AdminResource) get_store().find_element_user(ADMINRESOURCE, i);
            // The store yields null for an index with no element. For example, with two entries,
            // index 2 gets null and raises IndexOutOfBoundsException.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "AdminResource" element
     */
    public int sizeOfAdminResourceArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(ADMINRESOURCE);
        }
    }

    /**
     * Sets array of all "AdminResource" element
     */
    public void setAdminResourceArray(com.bea.ld.management.configfile.AdminResource[] adminResourceArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces the entire AdminResource list with the contents of the given array, leaving
            // afterwards as many children as the array holds.
            arraySetterHelper(adminResourceArray, ADMINRESOURCE);
        }
    }

    /**
     * Sets ith "AdminResource" element
     */
    public void setAdminResourceArray(int i, com.bea.ld.management.configfile.AdminResource adminResource) {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AdminResource target = null;
            target = (com.bea.ld.management.configfile.AdminResource) get_store().find_element_user(ADMINRESOURCE, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given resource's content into the existing element at index i, so the
            // argument is not attached itself. An out-of-range index throws before any change is
            // made.
            target.set(adminResource);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "AdminResource" element
     */
    public com.bea.ld.management.configfile.AdminResource insertNewAdminResource(int i) {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AdminResource target = null;
            // The new element is empty and becomes entry i. The returned object is live, so fill
            // it in after the call.
            target = (com.bea.ld.management.configfile.AdminResource) get_store().insert_element_user(ADMINRESOURCE, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "AdminResource" element
     */
    public com.bea.ld.management.configfile.AdminResource addNewAdminResource() {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AdminResource target = null;
            target = (com.bea.ld.management.configfile.AdminResource) get_store().add_element_user(ADMINRESOURCE);
            return target;
        }
    }

    /**
     * Removes the ith "AdminResource" element
     */
    public void removeAdminResource(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Drops the entry at index i, so sizeOfAdminResourceArray falls by one.
            get_store().remove_element(ADMINRESOURCE, i);
        }
    }
}
