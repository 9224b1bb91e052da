/*
 * Binds a document whose root is a catalog element in the urn:sql.index.ld.bea.com namespace. The
 * nested CatalogImpl binds that catalog's repeated schema child elements and its unqualified name
 * attribute. The outer class reaches the catalog by position 0 in its store. CatalogImpl offers
 * list-style, index-based access to the schema children and a string view of name. Every method
 * except the constructors locks monitor() and calls check_orphaned before touching the store.
 */
package com.bea.ld.index.sql.impl;

/**
 * An XML document.
 *
 * This is a complex type.
 */
public class CatalogDocumentImpl extends com.bea.xbean.values.XmlComplexContentImpl implements com.bea.ld.index.sql.CatalogDocument
{
    
    public CatalogDocumentImpl(com.bea.xml.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The catalog element is namespace-qualified, unlike CatalogImpl's name attribute, which uses
     * the empty namespace.
     */
    private static final javax.xml.namespace.QName CATALOG$0 = 
        new javax.xml.namespace.QName("urn:sql.index.ld.bea.com", "catalog");
    
    
    /**
     * Gets the "catalog" element
     */
    public com.bea.ld.index.sql.CatalogDocument.Catalog getCatalog()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.index.sql.CatalogDocument.Catalog target = null;
            // Index 0 selects the first catalog child. When there is none, the store returns null,
            // which is passed on to the caller.
            target = (com.bea.ld.index.sql.CatalogDocument.Catalog)get_store().find_element_user(CATALOG$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "catalog" element
     */
    public void setCatalog(com.bea.ld.index.sql.CatalogDocument.Catalog catalog)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.index.sql.CatalogDocument.Catalog target = null;
            // setCatalog reuses the first catalog if there is one and otherwise appends a new
            // element, then transfers the argument's value into that target. As a result, repeated
            // setCatalog calls leave a single catalog element.
            target = (com.bea.ld.index.sql.CatalogDocument.Catalog)get_store().find_element_user(CATALOG$0, 0);
            if (target == null)
            {
                target = (com.bea.ld.index.sql.CatalogDocument.Catalog)get_store().add_element_user(CATALOG$0);
            }
            target.set(catalog);
        }
    }
    
    /**
     * Appends and returns a new empty "catalog" element
     */
    public com.bea.ld.index.sql.CatalogDocument.Catalog addNewCatalog()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.index.sql.CatalogDocument.Catalog target = null;
            // This appends unconditionally, without looking for an existing catalog the way
            // setCatalog does.
            target = (com.bea.ld.index.sql.CatalogDocument.Catalog)get_store().add_element_user(CATALOG$0);
            return target;
        }
    }
    
    /**
     * An XML catalog(@urn:sql.index.ld.bea.com).
     *
     * This is a complex type.
     */
    public static class CatalogImpl extends com.bea.xbean.values.XmlComplexContentImpl implements com.bea.ld.index.sql.CatalogDocument.Catalog
    {
        
        public CatalogImpl(com.bea.xml.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Schema children carry the urn:sql.index.ld.bea.com namespace, while name is matched as
         * an unqualified attribute.
         */
        private static final javax.xml.namespace.QName SCHEMA$0 = 
            new javax.xml.namespace.QName("urn:sql.index.ld.bea.com", "schema");
        private static final javax.xml.namespace.QName NAME$2 = 
            new javax.xml.namespace.QName("", "name");
        
        
        /**
         * Gets array of all "schema" elements
         */
        public com.bea.ld.index.sql.SchemaDocument.Schema[] getSchemaArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Every schema child is gathered into a temporary list and then copied into an
                // array sized to that list. With no schema children the result is an empty array,
                // never null.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(SCHEMA$0, targetList);
                com.bea.ld.index.sql.SchemaDocument.Schema[] result = new com.bea.ld.index.sql.SchemaDocument.Schema[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "schema" element
         */
        public com.bea.ld.index.sql.SchemaDocument.Schema getSchemaArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.SchemaDocument.Schema target = null;
                target = (com.bea.ld.index.sql.SchemaDocument.Schema)get_store().find_element_user(SCHEMA$0, i);
                if (target == null)
                {
                    // An index with no matching element is reported as IndexOutOfBoundsException
                    // instead of returning null. For example, with three schema children
                    // (positions 0 to 2), index 3 throws.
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
                // The count is taken directly from the store, so it stays current after inserts
                // and removals.
                return get_store().count_elements(SCHEMA$0);
            }
        }
        
        /**
         * Sets array of all "schema" element
         */
        public void setSchemaArray(com.bea.ld.index.sql.SchemaDocument.Schema[] schemaArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper makes the schema children match the given array, all under the
                // same lock.
                arraySetterHelper(schemaArray, SCHEMA$0);
            }
        }
        
        /**
         * Sets ith "schema" element
         */
        public void setSchemaArray(int i, com.bea.ld.index.sql.SchemaDocument.Schema schema)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.SchemaDocument.Schema target = null;
                // This replaces the value at an existing position only. i must be below
                // sizeOfSchemaArray(), because nothing is appended for a missing index.
                target = (com.bea.ld.index.sql.SchemaDocument.Schema)get_store().find_element_user(SCHEMA$0, i);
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
        public com.bea.ld.index.sql.SchemaDocument.Schema insertNewSchema(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.SchemaDocument.Schema target = null;
                // This inserts at position i and shifts later schema children one place toward the
                // end. For example, with three children, insertNewSchema(1) moves the old second
                // child to index 2.
                target = (com.bea.ld.index.sql.SchemaDocument.Schema)get_store().insert_element_user(SCHEMA$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "schema" element
         */
        public com.bea.ld.index.sql.SchemaDocument.Schema addNewSchema()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.index.sql.SchemaDocument.Schema target = null;
                // This appends after all existing schema children and returns the new, empty
                // element so the caller can fill it in.
                target = (com.bea.ld.index.sql.SchemaDocument.Schema)get_store().add_element_user(SCHEMA$0);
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
                // After removal, later schema children move down one index.
                get_store().remove_element(SCHEMA$0, i);
            }
        }
        
        /**
         * Gets the "name" attribute
         */
        public java.lang.String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.xml.SimpleValue target = null;
                target = (com.bea.xml.SimpleValue)get_store().find_attribute_user(NAME$2);
                if (target == null)
                {
                    // With no name attribute, the getter returns null, not an empty string.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "name" attribute
         */
        public com.bea.xml.XmlString xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.xml.XmlString target = null;
                // This returns the store's XmlString object itself, or null when name is absent.
                target = (com.bea.xml.XmlString)get_store().find_attribute_user(NAME$2);
                return target;
            }
        }
        
        /**
         * Sets the "name" attribute
         */
        public void setName(java.lang.String name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.xml.SimpleValue target = null;
                target = (com.bea.xml.SimpleValue)get_store().find_attribute_user(NAME$2);
                // The name attribute is created when absent, so the following write always has a
                // target.
                if (target == null)
                {
                    target = (com.bea.xml.SimpleValue)get_store().add_attribute_user(NAME$2);
                }
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(com.bea.xml.XmlString name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.xml.XmlString target = null;
                target = (com.bea.xml.XmlString)get_store().find_attribute_user(NAME$2);
                if (target == null)
                {
                    // This is the same find-or-create step, used by the XML-typed setter.
                    target = (com.bea.xml.XmlString)get_store().add_attribute_user(NAME$2);
                }
                target.set(name);
            }
        }
    }
}
