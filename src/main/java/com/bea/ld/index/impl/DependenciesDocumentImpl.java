/*
 * Wraps an XML document whose root is a single dependencies element in the urn:index.ld.bea.com
 * namespace, whose content is two repeating lists of child elements, functionCollection and
 * schema. The outer class reads, replaces or appends the root element. For each list, the nested
 * class offers a whole-array read and write, indexed get and set, a count, insert at a position,
 * append and remove, all acting on the shared XMLBeans store under its monitor. Indexes count only
 * children with the matching name, in document order, so the two lists are numbered independently.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.DependenciesDocument;
import com.bea.ld.index.FunctionCollectionDocument;
import com.bea.ld.index.SchemaDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML dependencies(@urn:index.ld.bea.com).
 *
 * This is a complex type.
 */
public class DependenciesDocumentImpl extends XmlComplexContentImpl implements DependenciesDocument
{
    
    /**
     * The type system supplies the schema type and the constructor passes it unchanged to the base
     * class.
     */
    public DependenciesDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Namespace-qualified name used to find the root element.
     */
    private static final QName DEPENDENCIES$0 = 
        new QName("urn:index.ld.bea.com", "dependencies");
    
    
    /**
     * Gets the "dependencies" element
     */
    public DependenciesDocument.Dependencies getDependencies()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DependenciesDocument.Dependencies target = null;
            // Index 0 selects the first matching child; if addNewDependencies has created more
            // than one, the later elements are never returned here.
            target = (DependenciesDocument.Dependencies)get_store().find_element_user(DEPENDENCIES$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "dependencies" element
     */
    public void setDependencies(DependenciesDocument.Dependencies dependencies)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DependenciesDocument.Dependencies target = null;
            // Reuses the first existing element so that a repeated set replaces its contents
            // instead of adding a second root element.
            target = (DependenciesDocument.Dependencies)get_store().find_element_user(DEPENDENCIES$0, 0);
            if (target == null)
            {
                target = (DependenciesDocument.Dependencies)get_store().add_element_user(DEPENDENCIES$0);
            }
            // Copies the argument's contents into the stored element; the argument object itself
            // is not attached.
            target.set(dependencies);
        }
    }
    
    /**
     * Appends and returns a new empty "dependencies" element
     */
    public DependenciesDocument.Dependencies addNewDependencies()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DependenciesDocument.Dependencies target = null;
            // Appends even when a dependencies element already exists, leaving two elements of
            // which the getter sees only the first.
            target = (DependenciesDocument.Dependencies)get_store().add_element_user(DEPENDENCIES$0);
            return target;
        }
    }
    /**
     * An XML dependencies(@urn:index.ld.bea.com).
     *
     * This is a complex type.
     */
    public static class DependenciesImpl extends XmlComplexContentImpl implements DependenciesDocument.Dependencies
    {
        
        /**
         * Built by the type system for the element's content; the schema type goes straight to the
         * base class.
         */
        public DependenciesImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Both child names are qualified with the same namespace as the root, so unqualified
         * children with these local names are not matched.
         */
        private static final QName FUNCTIONCOLLECTION$0 = 
            new QName("urn:index.ld.bea.com", "functionCollection");
        private static final QName SCHEMA$2 = 
            new QName("urn:index.ld.bea.com", "schema");
        
        
        /**
         * Gets array of all "functionCollection" elements
         */
        public FunctionCollectionDocument.FunctionCollection[] getFunctionCollectionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Collects every functionCollection child in document order; with none, the result
                // is a zero-length array, not null.
                List targetList = new ArrayList();
                get_store().find_all_element_users(FUNCTIONCOLLECTION$0, targetList);
                FunctionCollectionDocument.FunctionCollection[] result = new FunctionCollectionDocument.FunctionCollection[targetList.size()];
                // The array is a snapshot, so later inserts or removals do not change it, although
                // its elements are the live nodes.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "functionCollection" element
         */
        public FunctionCollectionDocument.FunctionCollection getFunctionCollectionArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                FunctionCollectionDocument.FunctionCollection target = null;
                target = (FunctionCollectionDocument.FunctionCollection)get_store().find_element_user(FUNCTIONCOLLECTION$0, i);
                // Indexes run from 0 to sizeOfFunctionCollectionArray() minus 1. For example, with
                // two children, index 2 finds nothing and throws.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "functionCollection" element
         */
        public int sizeOfFunctionCollectionArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only functionCollection children; schema children do not affect this
                // number.
                return get_store().count_elements(FUNCTIONCOLLECTION$0);
            }
        }
        
        /**
         * Sets array of all "functionCollection" element
         */
        public void setFunctionCollectionArray(FunctionCollectionDocument.FunctionCollection[] functionCollectionArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the functionCollection children match the given array. For example, with
                // three stored and an array of two, two remain and they hold the array's contents.
                arraySetterHelper(functionCollectionArray, FUNCTIONCOLLECTION$0);
            }
        }
        
        /**
         * Sets ith "functionCollection" element
         */
        public void setFunctionCollectionArray(int i, FunctionCollectionDocument.FunctionCollection functionCollection)
        {
            synchronized (monitor())
            {
                check_orphaned();
                FunctionCollectionDocument.FunctionCollection target = null;
                target = (FunctionCollectionDocument.FunctionCollection)get_store().find_element_user(FUNCTIONCOLLECTION$0, i);
                // Only replaces an existing child; to grow the list, use
                // insertNewFunctionCollection or addNewFunctionCollection.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(functionCollection);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "functionCollection" element
         */
        public FunctionCollectionDocument.FunctionCollection insertNewFunctionCollection(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                FunctionCollectionDocument.FunctionCollection target = null;
                // Places the new empty child at position i and shifts later ones up. For example,
                // with three children, inserting at 1 moves the old child 1 to index 2.
                target = (FunctionCollectionDocument.FunctionCollection)get_store().insert_element_user(FUNCTIONCOLLECTION$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "functionCollection" element
         */
        public FunctionCollectionDocument.FunctionCollection addNewFunctionCollection()
        {
            synchronized (monitor())
            {
                check_orphaned();
                FunctionCollectionDocument.FunctionCollection target = null;
                // Appends after the last functionCollection child, so its index equals the count
                // before the call.
                target = (FunctionCollectionDocument.FunctionCollection)get_store().add_element_user(FUNCTIONCOLLECTION$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "functionCollection" element
         */
        public void removeFunctionCollection(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later functionCollection children shift down by one, so indexes held from
                // earlier calls no longer point to the same elements.
                get_store().remove_element(FUNCTIONCOLLECTION$0, i);
            }
        }
        
        /**
         * Gets array of all "schema" elements
         */
        public SchemaDocument.Schema[] getSchemaArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Same collection step as for functionCollection: document order, and a
                // zero-length array when there are no schema children.
                List targetList = new ArrayList();
                get_store().find_all_element_users(SCHEMA$2, targetList);
                SchemaDocument.Schema[] result = new SchemaDocument.Schema[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "schema" element
         */
        public SchemaDocument.Schema getSchemaArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SchemaDocument.Schema target = null;
                // Valid indexes run from 0 to sizeOfSchemaArray() minus 1; any other index throws.
                target = (SchemaDocument.Schema)get_store().find_element_user(SCHEMA$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "schema" element
         */
        public int sizeOfSchemaArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only schema children, independently of the functionCollection list.
                return get_store().count_elements(SCHEMA$2);
            }
        }
        
        /**
         * Sets array of all "schema" element
         */
        public void setSchemaArray(SchemaDocument.Schema[] schemaArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the schema children match the given array in number and content.
                arraySetterHelper(schemaArray, SCHEMA$2);
            }
        }
        
        /**
         * Sets ith "schema" element
         */
        public void setSchemaArray(int i, SchemaDocument.Schema schema)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SchemaDocument.Schema target = null;
                target = (SchemaDocument.Schema)get_store().find_element_user(SCHEMA$2, i);
                // Setting requires an existing child at position i; otherwise it throws instead of
                // appending.
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(schema);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "schema" element
         */
        public SchemaDocument.Schema insertNewSchema(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SchemaDocument.Schema target = null;
                // The new empty child takes position i, and the children from i onward move up
                // one.
                target = (SchemaDocument.Schema)get_store().insert_element_user(SCHEMA$2, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "schema" element
         */
        public SchemaDocument.Schema addNewSchema()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SchemaDocument.Schema target = null;
                // Appends after the last schema child and returns the new empty node for the
                // caller to fill.
                target = (SchemaDocument.Schema)get_store().add_element_user(SCHEMA$2);
                return target;
            }
        }
        
        /**
         * Removes the ith "schema" element
         */
        public void removeSchema(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing shifts later schema children down by one index.
                get_store().remove_element(SCHEMA$2, i);
            }
        }
    }
}
