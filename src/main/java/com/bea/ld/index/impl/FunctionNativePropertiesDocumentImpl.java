/*
 * Binds a document whose root is the functionNativeProperties element in the urn:index.ld.bea.com
 * namespace, and binds that element with five unqualified attributes: name, three container levels
 * and style. The outer class finds, replaces or appends the root. The nested class gives each
 * attribute a String getter, a live typed getter and matching setters, and style is read and
 * written as a FunctionStyleType enumeration value instead of text. Name and the container
 * attributes also have isSet and unset methods, while style has neither, and all access runs
 * through the XMLBeans store under the document's monitor after an attachment check.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.FunctionNativePropertiesDocument;
import com.bea.ld.index.FunctionStyleType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.impl.values.XmlObjectBase;

/**
 * A document containing one functionNativeProperties(@urn:index.ld.bea.com) element.
 *
 * This is a complex type.
 */
public class FunctionNativePropertiesDocumentImpl extends XmlComplexContentImpl implements FunctionNativePropertiesDocument
{
    private static final long serialVersionUID = 1L;
    
    public FunctionNativePropertiesDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Namespace-qualified name of the root; only a child with exactly this namespace and local
     * name is found or written.
     */
    private static final QName FUNCTIONNATIVEPROPERTIES$0 = 
        new QName("urn:index.ld.bea.com", "functionNativeProperties");
    
    
    /**
     * Gets the "functionNativeProperties" element
     */
    public FunctionNativePropertiesDocument.FunctionNativeProperties getFunctionNativeProperties()
    {
        // Held for the whole lookup so another thread using the same document cannot change the
        // children between the attachment check and the find.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, for example after its
            // element was removed, rather than reading from a store it no longer belongs to.
            check_orphaned();
            FunctionNativePropertiesDocument.FunctionNativeProperties target = null;
            // Index 0 selects the first matching child; the store returns null when there is none,
            // and that null is returned as is.
            target = (FunctionNativePropertiesDocument.FunctionNativeProperties)get_store().find_element_user(FUNCTIONNATIVEPROPERTIES$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "functionNativeProperties" element
     */
    public void setFunctionNativeProperties(FunctionNativePropertiesDocument.FunctionNativeProperties functionNativeProperties)
    {
        // Singleton mode reuses the element at index 0 or creates it, then writes the argument
        // there; the inherited helper takes the monitor and checks attachment itself.
        generatedSetterHelperImpl(functionNativeProperties, FUNCTIONNATIVEPROPERTIES$0, 0, XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "functionNativeProperties" element
     */
    public FunctionNativePropertiesDocument.FunctionNativeProperties addNewFunctionNativeProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            FunctionNativePropertiesDocument.FunctionNativeProperties target = null;
            // Always appends a fresh empty element; on a document that already has one, a second
            // is added and getFunctionNativeProperties still returns the first.
            target = (FunctionNativePropertiesDocument.FunctionNativeProperties)get_store().add_element_user(FUNCTIONNATIVEPROPERTIES$0);
            return target;
        }
    }
    /**
     * An XML functionNativeProperties(@urn:index.ld.bea.com).
     *
     * This is a complex type.
     */
    public static class FunctionNativePropertiesImpl extends XmlComplexContentImpl implements FunctionNativePropertiesDocument.FunctionNativeProperties
    {
        private static final long serialVersionUID = 1L;
        
        public FunctionNativePropertiesImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * All five attribute names use the empty namespace, so they match only unprefixed
         * attributes on the element.
         */
        private static final QName NAME$0 = 
            new QName("", "name");
        private static final QName LEVEL1CONTAINER$2 = 
            new QName("", "level1Container");
        private static final QName LEVEL2CONTAINER$4 = 
            new QName("", "level2Container");
        private static final QName LEVEL3CONTAINER$6 = 
            new QName("", "level3Container");
        private static final QName STYLE$8 = 
            new QName("", "style");
        
        
        /**
         * Gets the "name" attribute
         */
        public java.lang.String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The store hands back the attribute object or null; null maps to a null String,
                // while a present attribute with empty text yields an empty string.
                target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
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
                XmlString target = null;
                // Returns the live typed attribute, so changing it changes the document; it is
                // null when the attribute is absent, and reading never creates it.
                target = (XmlString)get_store().find_attribute_user(NAME$0);
                return target;
            }
        }
        
        /**
         * True if has "name" attribute
         */
        public boolean isSetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // A pure presence test: an attribute whose value is empty still counts as set.
                return get_store().find_attribute_user(NAME$0) != null;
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
                SimpleValue target = null;
                // Find first and add only when missing, so the element never carries two name
                // attributes; the value is written on either path.
                target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$0);
                }
                target.setStringValue(name);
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
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(NAME$0);
                }
                // Writes the value held by the given XmlString into this element's own name
                // attribute, found or created just above.
                target.set(name);
            }
        }
        
        /**
         * Unsets the "name" attribute
         */
        public void unsetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getName and xgetName return null and isSetName returns false
                // until a setter adds the attribute again.
                get_store().remove_attribute(NAME$0);
            }
        }
        
        /**
         * Gets the "level1Container" attribute
         */
        public java.lang.String getLevel1Container()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Same lookup as for name: null when level1Container is absent, otherwise its
                // text.
                target = (SimpleValue)get_store().find_attribute_user(LEVEL1CONTAINER$2);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "level1Container" attribute
         */
        public XmlString xgetLevel1Container()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(LEVEL1CONTAINER$2);
                return target;
            }
        }
        
        /**
         * True if has "level1Container" attribute
         */
        public boolean isSetLevel1Container()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True for any present level1Container, including one with empty text.
                return get_store().find_attribute_user(LEVEL1CONTAINER$2) != null;
            }
        }
        
        /**
         * Sets the "level1Container" attribute
         */
        public void setLevel1Container(java.lang.String level1Container)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(LEVEL1CONTAINER$2);
                if (target == null)
                {
                    // Created lazily on the first write of level1Container; later writes reuse the
                    // same attribute object.
                    target = (SimpleValue)get_store().add_attribute_user(LEVEL1CONTAINER$2);
                }
                target.setStringValue(level1Container);
            }
        }
        
        /**
         * Sets (as xml) the "level1Container" attribute
         */
        public void xsetLevel1Container(XmlString level1Container)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(LEVEL1CONTAINER$2);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(LEVEL1CONTAINER$2);
                }
                target.set(level1Container);
            }
        }
        
        /**
         * Unsets the "level1Container" attribute
         */
        public void unsetLevel1Container()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Afterwards getLevel1Container returns null and isSetLevel1Container returns
                // false.
                get_store().remove_attribute(LEVEL1CONTAINER$2);
            }
        }
        
        /**
         * Gets the "level2Container" attribute
         */
        public java.lang.String getLevel2Container()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The level2Container lookup follows the same rule: a missing attribute gives
                // null, not an empty string.
                target = (SimpleValue)get_store().find_attribute_user(LEVEL2CONTAINER$4);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "level2Container" attribute
         */
        public XmlString xgetLevel2Container()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(LEVEL2CONTAINER$4);
                return target;
            }
        }
        
        /**
         * True if has "level2Container" attribute
         */
        public boolean isSetLevel2Container()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(LEVEL2CONTAINER$4) != null;
            }
        }
        
        /**
         * Sets the "level2Container" attribute
         */
        public void setLevel2Container(java.lang.String level2Container)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(LEVEL2CONTAINER$4);
                if (target == null)
                {
                    // Added only when absent, so repeated calls overwrite one level2Container
                    // attribute rather than adding more.
                    target = (SimpleValue)get_store().add_attribute_user(LEVEL2CONTAINER$4);
                }
                target.setStringValue(level2Container);
            }
        }
        
        /**
         * Sets (as xml) the "level2Container" attribute
         */
        public void xsetLevel2Container(XmlString level2Container)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(LEVEL2CONTAINER$4);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(LEVEL2CONTAINER$4);
                }
                target.set(level2Container);
            }
        }
        
        /**
         * Unsets the "level2Container" attribute
         */
        public void unsetLevel2Container()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes level2Container only; the other container levels and name are left
                // unchanged.
                get_store().remove_attribute(LEVEL2CONTAINER$4);
            }
        }
        
        /**
         * Gets the "level3Container" attribute
         */
        public java.lang.String getLevel3Container()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Null when level3Container is absent; each container level is read independently,
                // so any of them may be missing while the others are present.
                target = (SimpleValue)get_store().find_attribute_user(LEVEL3CONTAINER$6);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "level3Container" attribute
         */
        public XmlString xgetLevel3Container()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(LEVEL3CONTAINER$6);
                return target;
            }
        }
        
        /**
         * True if has "level3Container" attribute
         */
        public boolean isSetLevel3Container()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(LEVEL3CONTAINER$6) != null;
            }
        }
        
        /**
         * Sets the "level3Container" attribute
         */
        public void setLevel3Container(java.lang.String level3Container)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(LEVEL3CONTAINER$6);
                if (target == null)
                {
                    // Created on the first write of level3Container, then its text is replaced
                    // with the argument.
                    target = (SimpleValue)get_store().add_attribute_user(LEVEL3CONTAINER$6);
                }
                target.setStringValue(level3Container);
            }
        }
        
        /**
         * Sets (as xml) the "level3Container" attribute
         */
        public void xsetLevel3Container(XmlString level3Container)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(LEVEL3CONTAINER$6);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(LEVEL3CONTAINER$6);
                }
                target.set(level3Container);
            }
        }
        
        /**
         * Unsets the "level3Container" attribute
         */
        public void unsetLevel3Container()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After this, isSetLevel3Container returns false and both getters for
                // level3Container return null.
                get_store().remove_attribute(LEVEL3CONTAINER$6);
            }
        }
        
        /**
         * Gets the "style" attribute
         */
        public FunctionStyleType.Enum getStyle()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(STYLE$8);
                if (target == null)
                {
                    return null;
                }
                // getEnumValue yields the library's enumeration object for the stored text, which
                // is cast to FunctionStyleType.Enum for callers.
                return (FunctionStyleType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "style" attribute
         */
        public FunctionStyleType xgetStyle()
        {
            synchronized (monitor())
            {
                check_orphaned();
                FunctionStyleType target = null;
                // Returns the attribute as the typed FunctionStyleType holder, or null when
                // absent; this is a read-only lookup that creates nothing.
                target = (FunctionStyleType)get_store().find_attribute_user(STYLE$8);
                return target;
            }
        }
        
        /**
         * Sets the "style" attribute
         */
        public void setStyle(FunctionStyleType.Enum style)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(STYLE$8);
                if (target == null)
                {
                    // Style has no unset method here, so once created this attribute is only
                    // rewritten, never removed, through this class.
                    target = (SimpleValue)get_store().add_attribute_user(STYLE$8);
                }
                // Stores the enumeration value rather than free text, so the attribute's text
                // becomes that value's string form.
                target.setEnumValue(style);
            }
        }
        
        /**
         * Sets (as xml) the "style" attribute
         */
        public void xsetStyle(FunctionStyleType style)
        {
            synchronized (monitor())
            {
                check_orphaned();
                FunctionStyleType target = null;
                target = (FunctionStyleType)get_store().find_attribute_user(STYLE$8);
                if (target == null)
                {
                    target = (FunctionStyleType)get_store().add_attribute_user(STYLE$8);
                }
                // Writes the value carried by the given FunctionStyleType into the attribute found
                // or created above.
                target.set(style);
            }
        }
    }
}
