/*
 * Wraps an XML document whose root is a single collectionNativeProperties element in the
 * urn:index.ld.bea.com namespace, and exposes that element's five unqualified attributes as typed
 * Java values. The outer class reads, replaces or appends the root element in its XMLBeans store.
 * The nested class does the same for the attributes. Each accessor locks the store's monitor,
 * checks that the object is still attached, finds the node by its QName, and creates the node only
 * when a setter needs one. Plain getters and setters convert between the stored text and a String,
 * List, enum or boolean, while the x-prefixed pairs return or accept the schema-typed XML value
 * itself.
 */
package com.bea.ld.index.impl;

import com.bea.ld.index.CollectionNativePropertiesDocument;
import com.bea.ld.index.ContentKindType;
import com.bea.ld.index.DataSourcesType;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML collectionNativeProperties(@urn:index.ld.bea.com).
 *
 * This is a complex type.
 */
public class CollectionNativePropertiesDocumentImpl extends XmlComplexContentImpl implements CollectionNativePropertiesDocument
{
    
    /**
     * The XMLBeans type system supplies the schema type when it builds an instance for this
     * document, and the constructor passes it unchanged to the complex-content base class.
     */
    public CollectionNativePropertiesDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name used to find the root element. Unlike the attribute names in the nested
     * class, it carries the namespace, so a root element with no namespace or a different one is
     * not matched.
     */
    private static final QName COLLECTIONNATIVEPROPERTIES$0 = 
        new QName("urn:index.ld.bea.com", "collectionNativeProperties");
    
    
    /**
     * Gets the "collectionNativeProperties" element
     */
    public CollectionNativePropertiesDocument.CollectionNativeProperties getCollectionNativeProperties()
    {
        // Every accessor holds the store's monitor, so the find-then-create steps below run as one
        // unit when several threads share a document.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its underlying store, before any store
            // call is made.
            check_orphaned();
            CollectionNativePropertiesDocument.CollectionNativeProperties target = null;
            // Index 0 selects the first matching child. If addNewCollectionNativeProperties has
            // created more than one, the later elements are never seen here.
            target = (CollectionNativePropertiesDocument.CollectionNativeProperties)get_store().find_element_user(COLLECTIONNATIVEPROPERTIES$0, 0);
            // An absent root element gives null, so callers must test the result before using it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "collectionNativeProperties" element
     */
    public void setCollectionNativeProperties(CollectionNativePropertiesDocument.CollectionNativeProperties collectionNativeProperties)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CollectionNativePropertiesDocument.CollectionNativeProperties target = null;
            // Reuses the first existing element when there is one, so setting twice replaces its
            // contents instead of adding a second root element.
            target = (CollectionNativePropertiesDocument.CollectionNativeProperties)get_store().find_element_user(COLLECTIONNATIVEPROPERTIES$0, 0);
            if (target == null)
            {
                target = (CollectionNativePropertiesDocument.CollectionNativeProperties)get_store().add_element_user(COLLECTIONNATIVEPROPERTIES$0);
            }
            // Copies the contents of the argument into the stored element; the argument object
            // itself does not become part of this document.
            target.set(collectionNativeProperties);
        }
    }
    
    /**
     * Appends and returns a new empty "collectionNativeProperties" element
     */
    public CollectionNativePropertiesDocument.CollectionNativeProperties addNewCollectionNativeProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CollectionNativePropertiesDocument.CollectionNativeProperties target = null;
            // Appends without looking for an existing element. Calling this when one is already
            // present leaves two elements, and the getter keeps returning the first.
            target = (CollectionNativePropertiesDocument.CollectionNativeProperties)get_store().add_element_user(COLLECTIONNATIVEPROPERTIES$0);
            return target;
        }
    }
    /**
     * An XML collectionNativeProperties(@urn:index.ld.bea.com).
     *
     * This is a complex type.
     */
    public static class CollectionNativePropertiesImpl extends XmlComplexContentImpl
        implements CollectionNativePropertiesDocument.CollectionNativeProperties
    {
        
        /**
         * The type system builds this for the element's content and passes the schema type
         * straight to the base class.
         */
        public CollectionNativePropertiesImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * All five attribute names use the empty namespace, so they match only unqualified
         * attributes on the element.
         */
        private static final QName CONTENTLOCATORS$0 = 
            new QName("", "contentLocators");
        private static final QName CONTENTLOCATOR$2 = 
            new QName("", "contentLocator");
        private static final QName METACONTENTLOCATOR$4 = 
            new QName("", "metaContentLocator");
        private static final QName CONTENTKIND$6 = 
            new QName("", "contentKind");
        private static final QName USESSOURCEBINDINGPROVIDER$8 = 
            new QName("", "usesSourceBindingProvider");
        
        
        /**
         * Gets the "contentLocators" attribute
         */
        public List getContentLocators()
        {
            // Holds the monitor so that the lookup and the list conversion see one consistent
            // state of the store.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The attribute node is read as a generic simple value, so its text can be
                // converted to a List without going through the DataSourcesType wrapper.
                target = (SimpleValue)get_store().find_attribute_user(CONTENTLOCATORS$0);
                if (target == null)
                {
                    // Returns null, not an empty list, when the attribute is absent.
                    return null;
                }
                // Splits the attribute text into list items; as in any XML Schema list type, an
                // attribute holding two whitespace-separated tokens comes back as a List of two
                // items.
                return target.getListValue();
            }
        }
        
        /**
         * Gets (as xml) the "contentLocators" attribute
         */
        public DataSourcesType xgetContentLocators()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DataSourcesType target = null;
                // Returns the live typed node, or null when the attribute is absent; changes made
                // through that node act on this document.
                target = (DataSourcesType)get_store().find_attribute_user(CONTENTLOCATORS$0);
                return target;
            }
        }
        
        /**
         * True if has "contentLocators" attribute
         */
        public boolean isSetContentLocators()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only when the attribute is actually present in the document.
                return get_store().find_attribute_user(CONTENTLOCATORS$0) != null;
            }
        }
        
        /**
         * Sets the "contentLocators" attribute
         */
        public void setContentLocators(List contentLocators)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CONTENTLOCATORS$0);
                // Creates the attribute on the first set; later calls find it and overwrite the
                // same node.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(CONTENTLOCATORS$0);
                }
                // Writes the list items as the attribute's text, replacing any earlier value.
                target.setListValue(contentLocators);
            }
        }
        
        /**
         * Sets (as xml) the "contentLocators" attribute
         */
        public void xsetContentLocators(DataSourcesType contentLocators)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DataSourcesType target = null;
                target = (DataSourcesType)get_store().find_attribute_user(CONTENTLOCATORS$0);
                if (target == null)
                {
                    target = (DataSourcesType)get_store().add_attribute_user(CONTENTLOCATORS$0);
                }
                // Copies the value of the given typed object into the attribute node rather than
                // attaching the object itself.
                target.set(contentLocators);
            }
        }
        
        /**
         * Unsets the "contentLocators" attribute
         */
        public void unsetContentLocators()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, both getters return null and isSetContentLocators returns false.
                get_store().remove_attribute(CONTENTLOCATORS$0);
            }
        }
        
        /**
         * Gets the "contentLocator" attribute
         */
        public String getContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CONTENTLOCATOR$2);
                if (target == null)
                {
                    return null;
                }
                // Returns the raw attribute text, or null above when the attribute is absent.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "contentLocator" attribute
         */
        public XmlString xgetContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(CONTENTLOCATOR$2);
                // Null when the attribute is absent; otherwise the live node in this document.
                return target;
            }
        }
        
        /**
         * True if has "contentLocator" attribute
         */
        public boolean isSetContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(CONTENTLOCATOR$2) != null;
            }
        }
        
        /**
         * Sets the "contentLocator" attribute
         */
        public void setContentLocator(String contentLocator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CONTENTLOCATOR$2);
                // Find-or-create keeps at most one contentLocator attribute, so repeated sets
                // overwrite rather than duplicate it.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(CONTENTLOCATOR$2);
                }
                target.setStringValue(contentLocator);
            }
        }
        
        /**
         * Sets (as xml) the "contentLocator" attribute
         */
        public void xsetContentLocator(XmlString contentLocator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(CONTENTLOCATOR$2);
                // Same find-or-create step as the String setter, but it copies a typed XmlString
                // value.
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(CONTENTLOCATOR$2);
                }
                target.set(contentLocator);
            }
        }
        
        /**
         * Unsets the "contentLocator" attribute
         */
        public void unsetContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Afterwards getContentLocator and xgetContentLocator return null.
                get_store().remove_attribute(CONTENTLOCATOR$2);
            }
        }
        
        /**
         * Gets the "metaContentLocator" attribute
         */
        public String getMetaContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Follows the same lookup as getContentLocator, applied to the metaContentLocator
                // attribute.
                target = (SimpleValue)get_store().find_attribute_user(METACONTENTLOCATOR$4);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "metaContentLocator" attribute
         */
        public XmlString xgetMetaContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Null when the attribute is absent; otherwise the live node.
                target = (XmlString)get_store().find_attribute_user(METACONTENTLOCATOR$4);
                return target;
            }
        }
        
        /**
         * True if has "metaContentLocator" attribute
         */
        public boolean isSetMetaContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only when metaContentLocator is present in the document.
                return get_store().find_attribute_user(METACONTENTLOCATOR$4) != null;
            }
        }
        
        /**
         * Sets the "metaContentLocator" attribute
         */
        public void setMetaContentLocator(String metaContentLocator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(METACONTENTLOCATOR$4);
                // Creates the attribute only when it is missing, so it is never duplicated.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(METACONTENTLOCATOR$4);
                }
                target.setStringValue(metaContentLocator);
            }
        }
        
        /**
         * Sets (as xml) the "metaContentLocator" attribute
         */
        public void xsetMetaContentLocator(XmlString metaContentLocator)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(METACONTENTLOCATOR$4);
                // Copies the typed value into the node found or created here.
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(METACONTENTLOCATOR$4);
                }
                target.set(metaContentLocator);
            }
        }
        
        /**
         * Unsets the "metaContentLocator" attribute
         */
        public void unsetMetaContentLocator()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Afterwards isSetMetaContentLocator returns false and both getters return null.
                get_store().remove_attribute(METACONTENTLOCATOR$4);
            }
        }
        
        /**
         * Gets the "contentKind" attribute
         */
        public ContentKindType.Enum getContentKind()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CONTENTKIND$6);
                // An absent contentKind attribute yields null rather than a default constant.
                if (target == null)
                {
                    return null;
                }
                // Maps the stored text to the matching ContentKindType.Enum constant of the
                // enumeration.
                return (ContentKindType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "contentKind" attribute
         */
        public ContentKindType xgetContentKind()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ContentKindType target = null;
                // Returns the typed enumeration node, or null when the attribute is absent.
                target = (ContentKindType)get_store().find_attribute_user(CONTENTKIND$6);
                return target;
            }
        }
        
        /**
         * Sets the "contentKind" attribute
         */
        public void setContentKind(ContentKindType.Enum contentKind)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CONTENTKIND$6);
                // Find-or-create keeps a single contentKind attribute.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(CONTENTKIND$6);
                }
                // Stores the string form of the given enum constant as the attribute text.
                target.setEnumValue(contentKind);
            }
        }
        
        /**
         * Sets (as xml) the "contentKind" attribute
         */
        public void xsetContentKind(ContentKindType contentKind)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ContentKindType target = null;
                target = (ContentKindType)get_store().find_attribute_user(CONTENTKIND$6);
                if (target == null)
                {
                    target = (ContentKindType)get_store().add_attribute_user(CONTENTKIND$6);
                }
                // Copies the typed value's content into the attribute node.
                target.set(contentKind);
            }
        }
        
        /**
         * Gets the "usesSourceBindingProvider" attribute
         */
        public boolean getUsesSourceBindingProvider()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The attribute actually present in the document takes precedence over any
                // default.
                target = (SimpleValue)get_store().find_attribute_user(USESSOURCEBINDINGPROVIDER$8);
                if (target == null)
                {
                    // When the attribute is absent, falls back to the default the schema declares
                    // for it, if it declares one.
                    target = (SimpleValue)get_default_attribute_value(USESSOURCEBINDINGPROVIDER$8);
                }
                // With neither a present attribute nor a schema default, the result is false. For
                // example, an element without this attribute reads as false, unless the schema
                // declares a default of true; then it reads as true while
                // isSetUsesSourceBindingProvider still returns false.
                if (target == null)
                {
                    return false;
                }
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "usesSourceBindingProvider" attribute
         */
        public XmlBoolean xgetUsesSourceBindingProvider()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(USESSOURCEBINDINGPROVIDER$8);
                if (target == null)
                {
                    // Because of this fallback, a non-null result does not prove the attribute is
                    // in the document; use isSetUsesSourceBindingProvider for that.
                    target = (XmlBoolean)get_default_attribute_value(USESSOURCEBINDINGPROVIDER$8);
                }
                // Null only when the attribute is absent and the schema gives no default.
                return target;
            }
        }
        
        /**
         * True if has "usesSourceBindingProvider" attribute
         */
        public boolean isSetUsesSourceBindingProvider()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Ignores the schema default, unlike the two getters above.
                return get_store().find_attribute_user(USESSOURCEBINDINGPROVIDER$8) != null;
            }
        }
        
        /**
         * Sets the "usesSourceBindingProvider" attribute
         */
        public void setUsesSourceBindingProvider(boolean usesSourceBindingProvider)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(USESSOURCEBINDINGPROVIDER$8);
                // Creates the attribute on the first set so that later calls overwrite it.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(USESSOURCEBINDINGPROVIDER$8);
                }
                // Stores the boolean as the attribute's text.
                target.setBooleanValue(usesSourceBindingProvider);
            }
        }
        
        /**
         * Sets (as xml) the "usesSourceBindingProvider" attribute
         */
        public void xsetUsesSourceBindingProvider(XmlBoolean usesSourceBindingProvider)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(USESSOURCEBINDINGPROVIDER$8);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_attribute_user(USESSOURCEBINDINGPROVIDER$8);
                }
                // Copies the typed boolean value into the node found or created here.
                target.set(usesSourceBindingProvider);
            }
        }
        
        /**
         * Unsets the "usesSourceBindingProvider" attribute
         */
        public void unsetUsesSourceBindingProvider()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, the getters fall back to the schema default, or to false or null
                // when there is none.
                get_store().remove_attribute(USESSOURCEBINDINGPROVIDER$8);
            }
        }
    }
}
