/*
 * Binds a physicalSources document in the configfile namespace to an XMLBeans store. The outer
 * document type reaches its one root element through get, set and addNew. The nested
 * PhysicalSourcesImpl handles the repeated physicalSource children as a zero-based indexed array.
 * Every accessor locks the object's monitor, checks that the object is still attached, and then
 * delegates to the store by qualified name. Apart from the static QNames, all state lives in the
 * store. The usual build order is addNewPhysicalSources on the document, then addNewPhysicalSource
 * or insertNewPhysicalSource on the returned element.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.PhysicalSourceDocument;
import com.bea.ld.management.configfile.PhysicalSourcesDocument;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * An XML physicalSources(@http://www.bea.com/ld/management/configfile).
 *
 * This is a document type.
 */
public class PhysicalSourcesDocumentImpl extends XmlComplexContentImpl implements PhysicalSourcesDocument
{
    /**
     * Qualified name of the root element; the getter, the setter and addNew all look up the same
     * store entry with it.
     */
    private static final QName PHYSICALSOURCES$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "physicalSources");
    
    /**
     * The schema type is passed straight to the XMLBeans base class, which ties this instance to
     * the element it represents.
     */
    public PhysicalSourcesDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "physicalSources" element
     */
    public PhysicalSources getPhysicalSources()
    {
        // Holding the shared monitor keeps the lookup atomic against other threads that change the
        // same store.
        synchronized (monitor())
        {
            check_orphaned();
            PhysicalSources target = null;
            // Index 0 selects the first root element; when none exists the store returns null, and
            // that null is passed on to the caller.
            target = (PhysicalSources)get_store().find_element_user(PHYSICALSOURCES$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "physicalSources" element
     */
    public void setPhysicalSources(PhysicalSources physicalSources)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PhysicalSources target = null;
            // The setter reuses an existing root element and only creates one when the lookup
            // finds nothing, so calling it again does not duplicate the root.
            target = (PhysicalSources)get_store().find_element_user(PHYSICALSOURCES$0, 0);
            if (target == null)
            {
                target = (PhysicalSources)get_store().add_element_user(PHYSICALSOURCES$0);
            }
            // set copies the argument's content into the target node; the caller's object is not
            // attached to this document.
            target.set(physicalSources);
        }
    }
    
    /**
     * Appends and returns a new empty "physicalSources" element
     */
    public PhysicalSources addNewPhysicalSources()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PhysicalSources target = null;
            // The element is added unconditionally, so calling this after a root already exists
            // gives a second physicalSources element.
            target = (PhysicalSources)get_store().add_element_user(PHYSICALSOURCES$0);
            return target;
        }
    }
    /**
     * An XML physicalSources(@http://www.bea.com/ld/management/configfile).
     *
     * This is a complex type.
     */
    public static class PhysicalSourcesImpl extends XmlComplexContentImpl implements PhysicalSources
    {
        /**
         * One QName serves every physicalSource child, so all index arguments below count
         * positions among those children only.
         */
        private static final QName PHYSICALSOURCE$0 = 
            new QName("http://www.bea.com/ld/management/configfile", "physicalSource");
        
        /**
         * The schema type goes to the base class, as in the outer constructor.
         */
        public PhysicalSourcesImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets array of all "physicalSource" elements
         */
        public PhysicalSourceDocument.PhysicalSource[] getPhysicalSourceArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                // The store fills targetList in document order; with no children the resulting
                // array has length 0 rather than being null.
                get_store().find_all_element_users(PHYSICALSOURCE$0, targetList);
                PhysicalSourceDocument.PhysicalSource[] result = new PhysicalSourceDocument.PhysicalSource[targetList.size()];
                // Because the array is already sized to the list, toArray fills it in place and
                // returns that same array.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "physicalSource" element
         */
        public PhysicalSourceDocument.PhysicalSource getPhysicalSourceArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PhysicalSourceDocument.PhysicalSource target = null;
                // Indexes are zero-based: with three children, i = 2 finds the last one and i = 3
                // yields null.
                target = (PhysicalSourceDocument.PhysicalSource)get_store().find_element_user(PHYSICALSOURCE$0, i);
                if (target == null)
                {
                    // A missing child becomes IndexOutOfBoundsException instead of a null return,
                    // unlike the root getter above.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "physicalSource" element
         */
        public int sizeOfPhysicalSourceArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The count covers only physicalSource children, so it gives the valid index range
                // 0 to count-1 for the indexed accessors.
                return get_store().count_elements(PHYSICALSOURCE$0);
            }
        }
        
        /**
         * Sets array of all "physicalSource" element
         */
        public void setPhysicalSourceArray(PhysicalSourceDocument.PhysicalSource[] physicalSourceArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper makes the children match the given array, so the whole list of
                // physicalSource elements is replaced.
                arraySetterHelper(physicalSourceArray, PHYSICALSOURCE$0);
            }
        }
        
        /**
         * Sets ith "physicalSource" element
         */
        public void setPhysicalSourceArray(int i, PhysicalSourceDocument.PhysicalSource physicalSource)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PhysicalSourceDocument.PhysicalSource target = null;
                // Unlike the root setter, the indexed setter never appends; the slot must already
                // exist.
                target = (PhysicalSourceDocument.PhysicalSource)get_store().find_element_user(PHYSICALSOURCE$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // The argument's content is copied over the existing child, which keeps that
                // child's position.
                target.set(physicalSource);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "physicalSource" element
         */
        public PhysicalSourceDocument.PhysicalSource insertNewPhysicalSource(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PhysicalSourceDocument.PhysicalSource target = null;
                // The new child is placed at position i: with children A and B, i = 1 gives A,
                // new, B.
                target = (PhysicalSourceDocument.PhysicalSource)get_store().insert_element_user(PHYSICALSOURCE$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "physicalSource" element
         */
        public PhysicalSourceDocument.PhysicalSource addNewPhysicalSource()
        {
            synchronized (monitor())
            {
                check_orphaned();
                PhysicalSourceDocument.PhysicalSource target = null;
                // The new child always goes after the existing physicalSource children, so with
                // two present it lands at index 2.
                target = (PhysicalSourceDocument.PhysicalSource)get_store().add_element_user(PHYSICALSOURCE$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "physicalSource" element
         */
        public void removePhysicalSource(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing shifts later children down by one, so an index held across this call
                // points at a different element afterwards.
                get_store().remove_element(PHYSICALSOURCE$0, i);
            }
        }
    }
}
