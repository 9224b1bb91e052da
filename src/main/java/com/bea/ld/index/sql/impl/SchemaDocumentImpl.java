/*
 * Exposes the schema document element in namespace urn:sql.index.ld.bea.com through accessors over
 * the XML store reached by get_store(). The outer class reads and writes a single root schema
 * element at position 0. The nested SchemaImpl gives that element an indexed list of sqlObject
 * children and an unqualified name attribute. Every accessor wraps its store calls in synchronized
 * (monitor()) and calls check_orphaned() first. Setters look a node up and add one only when the
 * lookup returns null, while the addNew and insertNew methods create a node without looking first.
 */
package com.bea.ld.index.sql.impl;

import com.bea.ld.index.sql.SchemaDocument;
import com.bea.ld.index.sql.SqlObjectDocument;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlString;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * An XML document type.
 * Localname: schema
 * Namespace: urn:sql.index.ld.bea.com
 * Java type: com.bea.ld.index.sql.SchemaDocument
 */
public class SchemaDocumentImpl extends XmlComplexContentImpl implements SchemaDocument
{
    /**
     * Qualified with the index namespace, unlike the name attribute of SchemaImpl, which lives in
     * the empty namespace; lookups match on both parts of the QName.
     */
    private static final QName SCHEMA = new QName("urn:sql.index.ld.bea.com", "schema");
    
    public SchemaDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "schema" element
     */
    public SchemaDocument.Schema getSchema()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Object target = null;
            // The document carries one root element, so position 0 is the only slot read; when the
            // store has none, the caller gets null and must test for it before use.
            SchemaDocument.Schema x = (SchemaDocument.Schema)get_store().find_element_user(SCHEMA, 0);
            if (x == null)
            {
                return null;
            }
            return x;
        }
    }
    
    /**
     * Sets the "schema" element
     */
    public void setSchema(SchemaDocument.Schema schema)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Object target = null;
            // Reuses the existing root if there is one; add_element_user runs only when the lookup
            // returns null, so repeated calls keep a single schema element.
            SchemaDocument.Schema x = (SchemaDocument.Schema)get_store().find_element_user(SCHEMA, 0);
            if (x == null)
            {
                x = (SchemaDocument.Schema)get_store().add_element_user(SCHEMA);
            }
            // The value is written through set on the node held by the store, so the tree keeps
            // that node at its position whether it was found or just created.
            x.set(schema);
        }
    }
    
    /**
     * Appends and returns a new empty "schema" element
     */
    public SchemaDocument.Schema addNewSchema()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Object target = null;
            // Unlike setSchema, this appends without looking first: calling it on a document that
            // already has a schema leaves two, and getSchema still returns the one at position 0.
            SchemaDocument.Schema y = (SchemaDocument.Schema)get_store().add_element_user(SCHEMA);
            return y;
        }
    }
    /**
     * An XML schema(@urn:sql.index.ld.bea.com).
     *
     * This is a complex type.
     */
    public static class SchemaImpl extends XmlComplexContentImpl implements SchemaDocument.Schema
    {
        private static final QName SQLOBJECT = new QName("urn:sql.index.ld.bea.com", "sqlObject");
        /**
         * Empty namespace: name is an unqualified attribute, while sqlObject children are
         * qualified with the index namespace.
         */
        private static final QName NAME = new QName("", "name");
        
        public SchemaImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets array of all "sqlObject" elements
         */
        public SqlObjectDocument.SqlObject[] getSqlObjectArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                // All sqlObject children are gathered into a list, then copied into a new typed
                // array; with no children the result is a zero-length array, never null.
                get_store().find_all_element_users(SQLOBJECT, targetList);
                SqlObjectDocument.SqlObject[] result = new SqlObjectDocument.SqlObject[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "sqlObject" element
         */
        public SqlObjectDocument.SqlObject getSqlObjectArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // A null from the store for position i is turned into IndexOutOfBoundsException;
                // with two sqlObject children, i = 0 and 1 succeed and i = 2 throws.
                SqlObjectDocument.SqlObject x = (SqlObjectDocument.SqlObject)get_store().find_element_user(SQLOBJECT, i);
                if (x == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return x;
            }
        }
        
        /**
         * Returns number of "sqlObject" element
         */
        public int sizeOfSqlObjectArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(SQLOBJECT);
            }
        }
        
        /**
         * Sets array of all "sqlObject" element
         */
        public void setSqlObjectArray(SqlObjectDocument.SqlObject[] sqlObjectArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The whole sequence goes to the base class helper in one call, whereas the
                // indexed overload below can only overwrite a slot that already exists.
                arraySetterHelper(sqlObjectArray, SQLOBJECT);
            }
        }
        
        /**
         * Sets ith "sqlObject" element
         */
        public void setSqlObjectArray(int i, SqlObjectDocument.SqlObject sqlObject)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // Only overwrites an existing child and never appends; to grow the list use
                // addNewSqlObject or insertNewSqlObject.
                SqlObjectDocument.SqlObject x = (SqlObjectDocument.SqlObject)get_store().find_element_user(SQLOBJECT, i);
                if (x == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                x.set(sqlObject);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "sqlObject" element
         */
        public SqlObjectDocument.SqlObject insertNewSqlObject(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                // The new element takes position i and the later ones move back by one: inserting
                // at 0 into [A, B] gives [new, A, B].
                SqlObjectDocument.SqlObject x = (SqlObjectDocument.SqlObject)get_store().insert_element_user(SQLOBJECT, i);
                return x;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "sqlObject" element
         */
        public SqlObjectDocument.SqlObject addNewSqlObject()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                SqlObjectDocument.SqlObject x = (SqlObjectDocument.SqlObject)get_store().add_element_user(SQLOBJECT);
                return x;
            }
        }
        
        /**
         * Removes the ith "sqlObject" element
         */
        public void removeSqlObject(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later children move forward after removal, so an index the caller held past i
                // now points to the next element.
                get_store().remove_element(SQLOBJECT, i);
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
                Object target = null;
                // A missing attribute yields null rather than an empty string; no schema default
                // is consulted here.
                SimpleValue x = (SimpleValue)get_store().find_attribute_user(NAME);
                if (x == null)
                {
                    return null;
                }
                return x.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "name" attribute
         */
        public XmlString xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                XmlString x = (XmlString)get_store().find_attribute_user(NAME);
                return x;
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
                Object target = null;
                // Attributes are unique per name, so the node is created only when absent and
                // later calls overwrite the same one.
                SimpleValue x = (SimpleValue)get_store().find_attribute_user(NAME);
                if (x == null)
                {
                    x = (SimpleValue)get_store().add_attribute_user(NAME);
                }
                x.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(XmlString name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Object target = null;
                XmlString x = (XmlString)get_store().find_attribute_user(NAME);
                if (x == null)
                {
                    x = (XmlString)get_store().add_attribute_user(NAME);
                }
                x.set(name);
            }
        }
    }
}
