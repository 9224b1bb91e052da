/*
 * Binds a document whose root is the functionCollection element in the urn:index.ld.bea.com
 * namespace, and binds that element, which carries one unqualified location attribute. The outer
 * class finds, replaces or appends the root element. The nested class reads and writes location
 * either as a plain String or as a live XmlString. Every access goes through this object's
 * XMLBeans store under the document-wide monitor, after a check that the object is still attached,
 * so both classes see the same underlying XML.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.FunctionCollectionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.impl.values.XmlObjectBase;

/**
 * A document containing one functionCollection(@urn:index.ld.bea.com) element.
 *
 * This is a complex type.
 */
public class FunctionCollectionDocumentImpl extends XmlComplexContentImpl implements FunctionCollectionDocument
{
    private static final long serialVersionUID = 1L;
    
    public FunctionCollectionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified with the index namespace, so a functionCollection element in no namespace or in
     * another namespace is not matched by get and is not what set or addNew write.
     */
    private static final QName FUNCTIONCOLLECTION$0 = 
        new QName("urn:index.ld.bea.com", "functionCollection");
    
    
    /**
     * Gets the "functionCollection" element
     */
    public FunctionCollectionDocument.FunctionCollection getFunctionCollection()
    {
        synchronized (monitor())
        {
            check_orphaned();
            FunctionCollectionDocument.FunctionCollection target = null;
            // Looks up the first matching child (index 0); the store answers null when the
            // document has no such root, and that null is passed on to the caller.
            target = (FunctionCollectionDocument.FunctionCollection)get_store().find_element_user(FUNCTIONCOLLECTION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "functionCollection" element
     */
    public void setFunctionCollection(FunctionCollectionDocument.FunctionCollection functionCollection)
    {
        // Delegates to the inherited helper in singleton mode, which takes the element at index 0,
        // creating it when absent, and writes the argument into it; repeated calls reuse that
        // element instead of adding more, and the helper does its own locking and attachment
        // check.
        generatedSetterHelperImpl(functionCollection, FUNCTIONCOLLECTION$0, 0, XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "functionCollection" element
     */
    public FunctionCollectionDocument.FunctionCollection addNewFunctionCollection()
    {
        synchronized (monitor())
        {
            check_orphaned();
            FunctionCollectionDocument.FunctionCollection target = null;
            // Appends unconditionally, so call it only on a document without the element; a second
            // call adds another element while get keeps returning the first.
            target = (FunctionCollectionDocument.FunctionCollection)get_store().add_element_user(FUNCTIONCOLLECTION$0);
            return target;
        }
    }
    /**
     * An XML functionCollection(@urn:index.ld.bea.com).
     *
     * This is a complex type.
     */
    public static class FunctionCollectionImpl extends XmlComplexContentImpl implements FunctionCollectionDocument.FunctionCollection
    {
        private static final long serialVersionUID = 1L;
        
        public FunctionCollectionImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Empty namespace: location is an unqualified attribute, unlike the namespaced element
         * that holds it.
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
                // Null means the attribute is absent; a present attribute with an empty value
                // returns an empty string instead, so callers can tell the two cases apart.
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
                    // Created on first write; this class has no unset method, so once added the
                    // attribute can be changed but not removed through it.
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
                    // Same find-then-add order as setLocation, so the element never gets a second
                    // location attribute before the typed value is written.
                    target = (XmlString)get_store().add_attribute_user(LOCATION$0);
                }
                target.set(location);
            }
        }
    }
}
