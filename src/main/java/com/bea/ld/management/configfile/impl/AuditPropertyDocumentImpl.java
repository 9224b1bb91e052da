/*
 * Maps a configuration document whose root is one AuditProperty element onto typed Java objects,
 * with nested classes for the AuditProperty content, its contentType attribute value, its Defaults
 * element and each Parameter inside Defaults. Each accessor takes the monitor() lock, calls
 * check_orphaned(), then reads or writes the underlying XML store through get_store(), keyed by
 * one of the static QName constants. Plain getters return null when the node is missing. Plain
 * setters reuse the first matching node and add one only when none exists, while addNew methods
 * add a node without looking for an existing one. Element keys carry the configfile namespace; the
 * name, uid and contentType attribute keys use the empty namespace.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.AuditPropertyDocument;
import com.bea.ld.management.configfile.SeverityLevelType;
import com.bea.xbean.values.JavaQNameHolderEx;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlAnySimpleType;
import com.bea.xml.XmlNCName;
import com.bea.xml.XmlString;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A document containing one AuditProperty(@http://www.bea.com/ld/management/configfile) element.
 *
 * This is a complex type.
 */
public class AuditPropertyDocumentImpl extends XmlComplexContentImpl implements AuditPropertyDocument
{
    /**
     * Store key for the root element; all three document-level accessors use it, so changing the
     * namespace or local name changes what every one of them finds and creates.
     */
    private static final QName AUDITPROPERTY$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "AuditProperty");
    
    /**
     * The schema type is handed straight to the base class, which ties this object to the
     * AuditProperty document type it was built for.
     */
    public AuditPropertyDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "AuditProperty" element
     */
    public AuditPropertyDocument.AuditProperty getAuditProperty()
    {
        // Holding the monitor() lock for the whole lookup keeps another thread that uses the same
        // lock from adding or removing the element between the find and the return;
        // check_orphaned() runs first, before the store is touched.
        synchronized (monitor())
        {
            check_orphaned();
            AuditPropertyDocument.AuditProperty target = null;
            // Index 0 selects the first AuditProperty child; when the store has none, the lookup
            // yields null and the caller receives null rather than an exception.
            target = (AuditPropertyDocument.AuditProperty)get_store().find_element_user(AUDITPROPERTY$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "AuditProperty" element
     */
    public void setAuditProperty(AuditPropertyDocument.AuditProperty auditProperty)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AuditPropertyDocument.AuditProperty target = null;
            // Find-or-create: the element is added only when no first element exists, so calling
            // this setter repeatedly keeps writing into index 0 instead of appending siblings.
            target = (AuditPropertyDocument.AuditProperty)get_store().find_element_user(AUDITPROPERTY$0, 0);
            if (target == null)
            {
                target = (AuditPropertyDocument.AuditProperty)get_store().add_element_user(AUDITPROPERTY$0);
            }
            // The argument's value is written into the store node found or added above.
            target.set(auditProperty);
        }
    }
    
    /**
     * Appends and returns a new empty "AuditProperty" element
     */
    public AuditPropertyDocument.AuditProperty addNewAuditProperty()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AuditPropertyDocument.AuditProperty target = null;
            // Unlike setAuditProperty this adds without a lookup, so calling it when an
            // AuditProperty already exists leaves two of them, and getAuditProperty still reads
            // only the first.
            target = (AuditPropertyDocument.AuditProperty)get_store().add_element_user(AUDITPROPERTY$0);
            return target;
        }
    }
    /**
     * An XML AuditProperty(@http://www.bea.com/ld/management/configfile).
     *
     * This is a complex type.
     */
    public static class AuditPropertyImpl extends XmlComplexContentImpl implements AuditPropertyDocument.AuditProperty
    {
        /**
         * Element keys in the configfile namespace for the three child elements; each getter and
         * setter below looks its node up by exactly one of these.
         */
        private static final QName DESCRIPTION$0 = 
            new QName("http://www.bea.com/ld/management/configfile", "Description");
        private static final QName INTRINSICSEVERITY$2 = 
            new QName("http://www.bea.com/ld/management/configfile", "IntrinsicSeverity");
        private static final QName DEFAULTS$4 = 
            new QName("http://www.bea.com/ld/management/configfile", "Defaults");
        /**
         * Attribute keys have an empty namespace URI, so they match unprefixed attributes; the
         * name attribute here and the name element in ParameterImpl are different QNames even
         * though both are called name.
         */
        private static final QName NAME$6 = 
            new QName("", "name");
        private static final QName UID$8 = 
            new QName("", "uid");
        private static final QName CONTENTTYPE$10 = 
            new QName("", "contentType");
        
        public AuditPropertyImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the "Description" element
         */
        public java.lang.String getDescription()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The node is looked up as a generic SimpleValue so that its text can be read as a
                // Java String; xgetDescription returns the same node typed as XmlString instead.
                target = (SimpleValue)get_store().find_element_user(DESCRIPTION$0, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns the element's text content; a missing element gives null, which callers
                // can tell apart from an element that is present but empty.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Description" element
         */
        public XmlString xgetDescription()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // No null branch is needed: a missing element simply passes null through to the
                // caller.
                target = (XmlString)get_store().find_element_user(DESCRIPTION$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Description" element
         */
        public void setDescription(java.lang.String description)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Same find-or-create order as the other setters, so a Description that already
                // exists is overwritten in place and never duplicated.
                target = (SimpleValue)get_store().find_element_user(DESCRIPTION$0, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(DESCRIPTION$0);
                }
                target.setStringValue(description);
            }
        }
        
        /**
         * Sets (as xml) the "Description" element
         */
        public void xsetDescription(XmlString description)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Typed variant of setDescription: the lookup and creation are identical, only the
                // value is written as an XmlString through set() rather than as a Java String.
                target = (XmlString)get_store().find_element_user(DESCRIPTION$0, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(DESCRIPTION$0);
                }
                target.set(description);
            }
        }
        
        /**
         * Gets the "IntrinsicSeverity" element
         */
        public SeverityLevelType.Enum getIntrinsicSeverity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // IntrinsicSeverity is stored as a simple value restricted to SeverityLevelType,
                // and this getter reads it back as the enumeration constant.
                target = (SimpleValue)get_store().find_element_user(INTRINSICSEVERITY$2, 0);
                if (target == null)
                {
                    return null;
                }
                // getEnumValue() gives the node's enumeration value, cast to
                // SeverityLevelType.Enum; when the element is missing the null branch above
                // returns first.
                return (SeverityLevelType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "IntrinsicSeverity" element
         */
        public SeverityLevelType xgetIntrinsicSeverity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SeverityLevelType target = null;
                // Returns the node itself as SeverityLevelType, or null when absent, for callers
                // that need the XML object rather than the enum constant.
                target = (SeverityLevelType)get_store().find_element_user(INTRINSICSEVERITY$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "IntrinsicSeverity" element
         */
        public void setIntrinsicSeverity(SeverityLevelType.Enum intrinsicSeverity)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(INTRINSICSEVERITY$2, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(INTRINSICSEVERITY$2);
                }
                // setEnumValue() writes the enum constant into the element found or added just
                // above.
                target.setEnumValue(intrinsicSeverity);
            }
        }
        
        /**
         * Sets (as xml) the "IntrinsicSeverity" element
         */
        public void xsetIntrinsicSeverity(SeverityLevelType intrinsicSeverity)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SeverityLevelType target = null;
                target = (SeverityLevelType)get_store().find_element_user(INTRINSICSEVERITY$2, 0);
                if (target == null)
                {
                    // Creates the element typed as SeverityLevelType when missing, then copies the
                    // given XML value into it with set().
                    target = (SeverityLevelType)get_store().add_element_user(INTRINSICSEVERITY$2);
                }
                target.set(intrinsicSeverity);
            }
        }
        
        /**
         * Gets the "Defaults" element
         */
        public AuditPropertyDocument.AuditProperty.Defaults getDefaults()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AuditPropertyDocument.AuditProperty.Defaults target = null;
                // Defaults is complex content, so the store node is returned as is; callers
                // navigate its Parameter children through the returned object.
                target = (AuditPropertyDocument.AuditProperty.Defaults)get_store().find_element_user(DEFAULTS$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Defaults" element
         */
        public void setDefaults(AuditPropertyDocument.AuditProperty.Defaults defaults)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AuditPropertyDocument.AuditProperty.Defaults target = null;
                target = (AuditPropertyDocument.AuditProperty.Defaults)get_store().find_element_user(DEFAULTS$4, 0);
                if (target == null)
                {
                    target = (AuditPropertyDocument.AuditProperty.Defaults)get_store().add_element_user(DEFAULTS$4);
                }
                // Writes the given Defaults value into the first Defaults element, creating it
                // first when there is none.
                target.set(defaults);
            }
        }
        
        /**
         * Appends and returns a new empty "Defaults" element
         */
        public AuditPropertyDocument.AuditProperty.Defaults addNewDefaults()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AuditPropertyDocument.AuditProperty.Defaults target = null;
                // Adds a Defaults element without checking for an existing one; on an
                // AuditProperty that has none, this is the way to get an empty Defaults to fill
                // with Parameter children.
                target = (AuditPropertyDocument.AuditProperty.Defaults)get_store().add_element_user(DEFAULTS$4);
                return target;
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
                SimpleValue target = null;
                // Attribute lookups take no index because an attribute name can occur at most once
                // on an element.
                target = (SimpleValue)get_store().find_attribute_user(NAME$6);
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
        public XmlNCName xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNCName target = null;
                // Typed variant of getName: the name attribute is exposed as XmlNCName, the
                // schema's no-colon name type, or null when the attribute is absent.
                target = (XmlNCName)get_store().find_attribute_user(NAME$6);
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
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME$6);
                if (target == null)
                {
                    // Adds the name attribute only when it is absent, then sets its string value.
                    target = (SimpleValue)get_store().add_attribute_user(NAME$6);
                }
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(XmlNCName name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNCName target = null;
                target = (XmlNCName)get_store().find_attribute_user(NAME$6);
                if (target == null)
                {
                    target = (XmlNCName)get_store().add_attribute_user(NAME$6);
                }
                target.set(name);
            }
        }
        
        /**
         * Gets the "uid" attribute
         */
        public XmlAnySimpleType getUid()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // uid has the most general simple type, so the node itself is returned and the
                // caller reads its lexical value through that object.
                target = (XmlAnySimpleType)get_store().find_attribute_user(UID$8);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "uid" attribute
         */
        public void setUid(XmlAnySimpleType uid)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                target = (XmlAnySimpleType)get_store().find_attribute_user(UID$8);
                if (target == null)
                {
                    target = (XmlAnySimpleType)get_store().add_attribute_user(UID$8);
                }
                // Writes the given value into the uid attribute, which is created first when it is
                // missing.
                target.set(uid);
            }
        }
        
        /**
         * Appends and returns a new empty "uid" attribute
         */
        public XmlAnySimpleType addNewUid()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnySimpleType target = null;
                // Unlike setUid this skips the lookup and returns the node from add_attribute_user
                // directly for the caller to fill in.
                target = (XmlAnySimpleType)get_store().add_attribute_user(UID$8);
                return target;
            }
        }
        
        /**
         * Gets the "contentType" attribute
         */
        public javax.xml.namespace.QName getContentType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // contentType holds a QName, so the getter goes through SimpleValue to read it
                // back as a javax.xml.namespace.QName.
                target = (SimpleValue)get_store().find_attribute_user(CONTENTTYPE$10);
                if (target == null)
                {
                    return null;
                }
                // getQNameValue() gives the attribute's value as a namespace URI plus local part;
                // an absent attribute returns null from the branch above.
                return target.getQNameValue();
            }
        }
        
        /**
         * Gets (as xml) the "contentType" attribute
         */
        public AuditPropertyDocument.AuditProperty.ContentType xgetContentType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AuditPropertyDocument.AuditProperty.ContentType target = null;
                // Returns the attribute node typed as ContentType, implemented by ContentTypeImpl
                // below, or null when absent.
                target = (AuditPropertyDocument.AuditProperty.ContentType)get_store().find_attribute_user(CONTENTTYPE$10);
                return target;
            }
        }
        
        /**
         * True if has "contentType" attribute
         */
        public boolean isSetContentType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Only tests whether the attribute node exists; it does not read or check the
                // value.
                return get_store().find_attribute_user(CONTENTTYPE$10) != null;
            }
        }
        
        /**
         * Sets the "contentType" attribute
         */
        public void setContentType(javax.xml.namespace.QName contentType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CONTENTTYPE$10);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(CONTENTTYPE$10);
                }
                // setQNameValue() stores the QName, with the attribute created first when it is
                // missing.
                target.setQNameValue(contentType);
            }
        }
        
        /**
         * Sets (as xml) the "contentType" attribute
         */
        public void xsetContentType(AuditPropertyDocument.AuditProperty.ContentType contentType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AuditPropertyDocument.AuditProperty.ContentType target = null;
                target = (AuditPropertyDocument.AuditProperty.ContentType)get_store().find_attribute_user(CONTENTTYPE$10);
                if (target == null)
                {
                    // When absent, the attribute is created typed as ContentType before the given
                    // value is copied in with set().
                    target = (AuditPropertyDocument.AuditProperty.ContentType)get_store().add_attribute_user(CONTENTTYPE$10);
                }
                target.set(contentType);
            }
        }
        
        /**
         * Unsets the "contentType" attribute
         */
        public void unsetContentType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getContentType and xgetContentType return null and
                // isSetContentType returns false until the attribute is set again.
                get_store().remove_attribute(CONTENTTYPE$10);
            }
        }
        /**
         * An XML contentType(@).
         *
         * This is an atomic type holding a QName value.
         */
        public static class ContentTypeImpl extends JavaQNameHolderEx implements AuditPropertyDocument.AuditProperty.ContentType
        {
            /**
             * The public constructor always passes false as the second base-class argument; the
             * protected one below forwards its flag unchanged for subclasses.
             */
            public ContentTypeImpl(SchemaType sType)
            {
                super(sType, false);
            }
            
            protected ContentTypeImpl(SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
        /**
         * An XML Defaults(@http://www.bea.com/ld/management/configfile).
         *
         * This is a complex type.
         */
        public static class DefaultsImpl extends XmlComplexContentImpl implements AuditPropertyDocument.AuditProperty.Defaults
        {
            /**
             * Store key for the repeated Parameter child; every method of DefaultsImpl reads or
             * changes the list of elements with this name.
             */
            private static final QName PARAMETER$0 = 
                new QName("http://www.bea.com/ld/management/configfile", "Parameter");
            
            public DefaultsImpl(SchemaType sType)
            {
                super(sType);
            }
            
            /**
             * Gets array of all "Parameter" elements
             */
            public AuditPropertyDocument.AuditProperty.Defaults.Parameter[] getParameterArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // The store fills a list with all Parameter nodes in document order, and an
                    // array of exactly that size is then filled from the list; with three
                    // Parameter elements the result has length 3, and with none it is an empty
                    // array rather than null.
                    List targetList = new ArrayList();
                    get_store().find_all_element_users(PARAMETER$0, targetList);
                    AuditPropertyDocument.AuditProperty.Defaults.Parameter[] result = new AuditPropertyDocument.AuditProperty.Defaults.Parameter[targetList.size()];
                    targetList.toArray(result);
                    return result;
                }
            }
            
            /**
             * Gets ith "Parameter" element
             */
            public AuditPropertyDocument.AuditProperty.Defaults.Parameter getParameterArray(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    AuditPropertyDocument.AuditProperty.Defaults.Parameter target = null;
                    // Index i is zero-based; when the store has nothing there, for example i = 3
                    // with only three Parameters (indices 0 to 2), the lookup returns null and
                    // this turns it into an IndexOutOfBoundsException.
                    target = (AuditPropertyDocument.AuditProperty.Defaults.Parameter)get_store().find_element_user(PARAMETER$0, i);
                    if (target == null)
                    {
                        throw new IndexOutOfBoundsException();
                    }
                    return target;
                }
            }
            
            /**
             * Returns number of "Parameter" element
             */
            public int sizeOfParameterArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // The count comes straight from the store, so it reflects the current number
                    // of Parameter children, including any added by insertNewParameter or
                    // addNewParameter.
                    return get_store().count_elements(PARAMETER$0);
                }
            }
            
            /**
             * Sets array of all "Parameter" element
             */
            public void setParameterArray(AuditPropertyDocument.AuditProperty.Defaults.Parameter[] parameterArray)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // The whole array is handed to the base class arraySetterHelper together with
                    // the Parameter key; this class does no per-element work itself.
                    arraySetterHelper(parameterArray, PARAMETER$0);
                }
            }
            
            /**
             * Sets ith "Parameter" element
             */
            public void setParameterArray(int i, AuditPropertyDocument.AuditProperty.Defaults.Parameter parameter)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    AuditPropertyDocument.AuditProperty.Defaults.Parameter target = null;
                    // Unlike the single-valued setters this never creates a node: i must name an
                    // existing Parameter, otherwise IndexOutOfBoundsException is thrown and the
                    // store is left unchanged.
                    target = (AuditPropertyDocument.AuditProperty.Defaults.Parameter)get_store().find_element_user(PARAMETER$0, i);
                    if (target == null)
                    {
                        throw new IndexOutOfBoundsException();
                    }
                    target.set(parameter);
                }
            }
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "Parameter" element
             */
            public AuditPropertyDocument.AuditProperty.Defaults.Parameter insertNewParameter(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    AuditPropertyDocument.AuditProperty.Defaults.Parameter target = null;
                    // Puts a new empty Parameter at position i and returns it for the caller to
                    // fill in.
                    target = (AuditPropertyDocument.AuditProperty.Defaults.Parameter)get_store().insert_element_user(PARAMETER$0, i);
                    return target;
                }
            }
            
            /**
             * Appends and returns a new empty value (as xml) as the last "Parameter" element
             */
            public AuditPropertyDocument.AuditProperty.Defaults.Parameter addNewParameter()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    AuditPropertyDocument.AuditProperty.Defaults.Parameter target = null;
                    // Appends after the existing Parameters, so the new node's index equals the
                    // sizeOfParameterArray() value read just before the call.
                    target = (AuditPropertyDocument.AuditProperty.Defaults.Parameter)get_store().add_element_user(PARAMETER$0);
                    return target;
                }
            }
            
            /**
             * Removes the ith "Parameter" element
             */
            public void removeParameter(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // The index goes straight to the store; this method does not check i against
                    // the count itself.
                    get_store().remove_element(PARAMETER$0, i);
                }
            }
            /**
             * An XML Parameter(@http://www.bea.com/ld/management/configfile).
             *
             * This is a complex type.
             */
            public static class ParameterImpl extends XmlComplexContentImpl implements AuditPropertyDocument.AuditProperty.Defaults.Parameter
            {
                /**
                 * Here name and value are child elements in the configfile namespace, not
                 * attributes, so these keys differ from the empty-namespace name attribute key of
                 * AuditPropertyImpl.
                 */
                private static final QName NAME$0 = 
                    new QName("http://www.bea.com/ld/management/configfile", "name");
                private static final QName VALUE$2 = 
                    new QName("http://www.bea.com/ld/management/configfile", "value");
                
                public ParameterImpl(SchemaType sType)
                {
                    super(sType);
                }
                
                /**
                 * Gets the "name" element
                 */
                public java.lang.String getName()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        SimpleValue target = null;
                        // Reads the first name element as text, or null when the Parameter has no
                        // name element.
                        target = (SimpleValue)get_store().find_element_user(NAME$0, 0);
                        if (target == null)
                        {
                            return null;
                        }
                        return target.getStringValue();
                    }
                }
                
                /**
                 * Gets (as xml) the "name" element
                 */
                public XmlNCName xgetName()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        XmlNCName target = null;
                        // Returns the name element typed as XmlNCName, or null when it is missing.
                        target = (XmlNCName)get_store().find_element_user(NAME$0, 0);
                        return target;
                    }
                }
                
                /**
                 * Sets the "name" element
                 */
                public void setName(java.lang.String name)
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        SimpleValue target = null;
                        target = (SimpleValue)get_store().find_element_user(NAME$0, 0);
                        if (target == null)
                        {
                            // Creates the name element only when there is none, so a repeated
                            // setName overwrites the first one.
                            target = (SimpleValue)get_store().add_element_user(NAME$0);
                        }
                        target.setStringValue(name);
                    }
                }
                
                /**
                 * Sets (as xml) the "name" element
                 */
                public void xsetName(XmlNCName name)
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        XmlNCName target = null;
                        target = (XmlNCName)get_store().find_element_user(NAME$0, 0);
                        if (target == null)
                        {
                            target = (XmlNCName)get_store().add_element_user(NAME$0);
                        }
                        target.set(name);
                    }
                }
                
                /**
                 * Gets the "value" element
                 */
                public XmlAnySimpleType getValue()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        XmlAnySimpleType target = null;
                        // value has the most general simple type, so the node itself is returned,
                        // or null when the Parameter has no value element.
                        target = (XmlAnySimpleType)get_store().find_element_user(VALUE$2, 0);
                        if (target == null)
                        {
                            return null;
                        }
                        return target;
                    }
                }
                
                /**
                 * Sets the "value" element
                 */
                public void setValue(XmlAnySimpleType value)
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        XmlAnySimpleType target = null;
                        target = (XmlAnySimpleType)get_store().find_element_user(VALUE$2, 0);
                        if (target == null)
                        {
                            // Adds the value element only when it is missing, then writes the
                            // given value into it with set().
                            target = (XmlAnySimpleType)get_store().add_element_user(VALUE$2);
                        }
                        target.set(value);
                    }
                }
                
                /**
                 * Appends and returns a new empty "value" element
                 */
                public XmlAnySimpleType addNewValue()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        XmlAnySimpleType target = null;
                        // Adds a value element without looking for an existing one and returns it
                        // empty for the caller to fill.
                        target = (XmlAnySimpleType)get_store().add_element_user(VALUE$2);
                        return target;
                    }
                }
            }
        }
    }
}
