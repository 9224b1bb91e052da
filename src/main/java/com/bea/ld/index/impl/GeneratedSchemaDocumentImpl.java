/*
 * Binds a document whose root is the generatedSchema element in the urn:index.ld.bea.com
 * namespace, and binds that element, whose only content handled here is an unqualified location
 * attribute. The outer class finds, replaces or appends the root element, and the nested class
 * reads and writes location as text or as a live XmlString. Each method locks the document's
 * monitor, or leaves that to the inherited setter helper, and checks that the object is still
 * attached before touching the store.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.GeneratedSchemaDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.impl.values.XmlObjectBase;

/**
 * A document containing one generatedSchema(@urn:index.ld.bea.com) element.
 *
 * This is a complex type.
 */
public class GeneratedSchemaDocumentImpl extends XmlComplexContentImpl implements GeneratedSchemaDocument
{
    private static final long serialVersionUID = 1L;
    
    public GeneratedSchemaDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the root; an element with the same local name in another namespace is
     * neither found nor written.
     */
    private static final QName GENERATEDSCHEMA$0 = 
        new QName("urn:index.ld.bea.com", "generatedSchema");
    
    
    /**
     * Gets the "generatedSchema" element
     */
    public GeneratedSchemaDocument.GeneratedSchema getGeneratedSchema()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GeneratedSchemaDocument.GeneratedSchema target = null;
            // First child with this name, or null when the document has none yet.
            target = (GeneratedSchemaDocument.GeneratedSchema)get_store().find_element_user(GENERATEDSCHEMA$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "generatedSchema" element
     */
    public void setGeneratedSchema(GeneratedSchemaDocument.GeneratedSchema generatedSchema)
    {
        // Reuses the element at index 0 or creates it, then writes the argument into it, so
        // repeated calls do not add more root elements.
        generatedSetterHelperImpl(generatedSchema, GENERATEDSCHEMA$0, 0, XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "generatedSchema" element
     */
    public GeneratedSchemaDocument.GeneratedSchema addNewGeneratedSchema()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GeneratedSchemaDocument.GeneratedSchema target = null;
            // Appends without looking for an existing element, so use it only on a document that
            // lacks one, since get keeps returning the first.
            target = (GeneratedSchemaDocument.GeneratedSchema)get_store().add_element_user(GENERATEDSCHEMA$0);
            return target;
        }
    }
    /**
     * An XML generatedSchema(@urn:index.ld.bea.com).
     *
     * This is a complex type.
     */
    public static class GeneratedSchemaImpl extends XmlComplexContentImpl implements GeneratedSchemaDocument.GeneratedSchema
    {
        private static final long serialVersionUID = 1L;
        
        public GeneratedSchemaImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Empty namespace: only an unprefixed location attribute is matched.
         */
        private static final QName LOCATION$0 = 
            new QName("", "location");
        
        
        /**
         * Gets the "location" attribute
         */
        public java.lang.String getLocation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Null from the store means there is no location attribute; a present but empty
                // one returns an empty string.
                target = (SimpleValue)get_store().find_attribute_user(LOCATION$0);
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
                // Live typed view of the attribute, so edits to it change the document; nothing is
                // created when it is absent.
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
                if (target == null)
                {
                    // Added on first write only; there is no unset here, so the attribute then
                    // stays on the element.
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
                target.set(location);
            }
        }
    }
}
