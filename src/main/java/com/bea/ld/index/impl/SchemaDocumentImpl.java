/*
 * Binds a schema document to its XML store: the outer class manages the single schema root
 * element, and SchemaImpl reads and writes its location and targetNamespace attributes. Each
 * accessor takes the store's shared monitor, checks that the object is still attached, then finds
 * or creates the attribute by qualified name, so no values are held in fields. Only
 * targetNamespace can be tested for presence and removed.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.SchemaDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.impl.values.XmlObjectBase;

/**
 * A document containing one schema(@urn:index.ld.bea.com) element.
 *
 * This is a complex type.
 */
public class SchemaDocumentImpl extends XmlComplexContentImpl implements SchemaDocument
{
    private static final long serialVersionUID = 1L;
    
    public SchemaDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Root element name in the index namespace; getSchema, setSchema and addNewSchema all look it
     * up by this name.
     */
    private static final QName SCHEMA$0 = 
        new QName("urn:index.ld.bea.com", "schema");
    
    
    /**
     * Gets the "schema" element
     */
    public SchemaDocument.Schema getSchema()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SchemaDocument.Schema target = null;
            target = (SchemaDocument.Schema)get_store().find_element_user(SCHEMA$0, 0);
            // Null when the document has no schema element, so callers check before using the
            // result.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "schema" element
     */
    public void setSchema(SchemaDocument.Schema schema)
    {
        // Adds the schema element at position 0 when it is missing, otherwise overwrites it, so
        // there is never more than one.
        generatedSetterHelperImpl(schema, SCHEMA$0, 0, XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "schema" element
     */
    public SchemaDocument.Schema addNewSchema()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SchemaDocument.Schema target = null;
            // Returns the new element empty; its attributes are set through SchemaImpl afterwards.
            target = (SchemaDocument.Schema)get_store().add_element_user(SCHEMA$0);
            return target;
        }
    }
    /**
     * An XML schema(@urn:index.ld.bea.com).
     *
     * This is a complex type.
     */
    public static class SchemaImpl extends XmlComplexContentImpl implements SchemaDocument.Schema
    {
        private static final long serialVersionUID = 1L;
        
        public SchemaImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The empty namespace URI means both names match only unqualified attributes.
         */
        private static final QName LOCATION$0 = 
            new QName("", "location");
        private static final QName TARGETNAMESPACE$2 = 
            new QName("", "targetNamespace");
        
        
        /**
         * Gets the "location" attribute
         */
        public java.lang.String getLocation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(LOCATION$0);
                // An absent location gives null; an empty one gives an empty string.
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "location" attribute
         */
        public XmlString xgetLocation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Returns the attribute object held by the element, or null when it is absent.
                target = (XmlString)get_store().find_attribute_user(LOCATION$0);
                return target;
            }
        }
        
        /**
         * Sets the "location" attribute
         */
        public void setLocation(java.lang.String location)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(LOCATION$0);
                // Lookup comes before any add, so the element never ends up with two location
                // attributes.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(LOCATION$0);
                }
                target.setStringValue(location);
            }
        }
        
        /**
         * Sets (as xml) the "location" attribute
         */
        public void xsetLocation(XmlString location)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(LOCATION$0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(LOCATION$0);
                }
                // Writes the typed value into the attribute found or created above.
                target.set(location);
            }
        }
        
        /**
         * Gets the "targetNamespace" attribute
         */
        public java.lang.String getTargetNamespace()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Same null-on-absent rule as getLocation.
                target = (SimpleValue)get_store().find_attribute_user(TARGETNAMESPACE$2);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "targetNamespace" attribute
         */
        public XmlString xgetTargetNamespace()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(TARGETNAMESPACE$2);
                return target;
            }
        }
        
        /**
         * True if has "targetNamespace" attribute
         */
        public boolean isSetTargetNamespace()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True whenever the attribute exists, even with empty text.
                return get_store().find_attribute_user(TARGETNAMESPACE$2) != null;
            }
        }
        
        /**
         * Sets the "targetNamespace" attribute
         */
        public void setTargetNamespace(java.lang.String targetNamespace)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(TARGETNAMESPACE$2);
                if (target == null)
                {
                    // Added only when missing, then overwritten on later calls.
                    target = (SimpleValue)get_store().add_attribute_user(TARGETNAMESPACE$2);
                }
                target.setStringValue(targetNamespace);
            }
        }
        
        /**
         * Sets (as xml) the "targetNamespace" attribute
         */
        public void xsetTargetNamespace(XmlString targetNamespace)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(TARGETNAMESPACE$2);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(TARGETNAMESPACE$2);
                }
                // Writes the given XmlString's value into this element's own attribute.
                target.set(targetNamespace);
            }
        }
        
        /**
         * Unsets the "targetNamespace" attribute
         */
        public void unsetTargetNamespace()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getTargetNamespace returns null and isSetTargetNamespace returns
                // false.
                get_store().remove_attribute(TARGETNAMESPACE$2);
            }
        }
    }
}
