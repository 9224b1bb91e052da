/*
 * Binds an accessStep XML element to typed Java accessors over its two unqualified attributes:
 * name, a QName, and kind, an enumeration held as AccessStepKindType. Every accessor locks
 * monitor(), calls check_orphaned, and then looks the attribute up in the backing store by its
 * QName constant. Getters return null when the attribute is absent, while setters create it on
 * first use and then write into it. The plain methods take and return Java values (QName, Enum),
 * and the x-prefixed ones work with the schema-typed XML value objects.
 */
package com.bea.ld.index.sql.impl;

/**
 * An XML accessStep.
 *
 * This is a complex type.
 */
public class AccessStepTypeImpl extends com.bea.xbean.values.XmlComplexContentImpl implements com.bea.ld.index.sql.AccessStepType
{
    
    public AccessStepTypeImpl(com.bea.xml.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both attribute names use the empty namespace URI, so they match only unqualified attributes
     * on the element.
     */
    private static final javax.xml.namespace.QName NAME$0 = 
        new javax.xml.namespace.QName("", "name");
    private static final javax.xml.namespace.QName KIND$2 = 
        new javax.xml.namespace.QName("", "kind");
    
    
    /**
     * Gets the "name" attribute
     */
    public javax.xml.namespace.QName getName()
    {
        // The lookup and the read happen while holding monitor(), so they form one step for any
        // other code that locks the same monitor.
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            target = (com.bea.xml.SimpleValue)get_store().find_attribute_user(NAME$0);
            if (target == null)
            {
                // An absent attribute yields null rather than a default value.
                return null;
            }
            return target.getQNameValue();
        }
    }
    
    /**
     * Gets (as xml) the "name" attribute
     */
    public com.bea.xml.XmlQName xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlQName target = null;
            // Unlike getName, this returns the store's own XmlQName object instead of its value,
            // and it is null when the attribute is missing.
            target = (com.bea.xml.XmlQName)get_store().find_attribute_user(NAME$0);
            return target;
        }
    }
    
    /**
     * Sets the "name" attribute
     */
    public void setName(javax.xml.namespace.QName name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            target = (com.bea.xml.SimpleValue)get_store().find_attribute_user(NAME$0);
            // A missing attribute is created before the write, so setName works whether or not
            // name was present. Because the check and the add share one lock, two setters holding
            // the same monitor cannot both add it.
            if (target == null)
            {
                target = (com.bea.xml.SimpleValue)get_store().add_attribute_user(NAME$0);
            }
            target.setQNameValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(com.bea.xml.XmlQName name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlQName target = null;
            target = (com.bea.xml.XmlQName)get_store().find_attribute_user(NAME$0);
            if (target == null)
            {
                target = (com.bea.xml.XmlQName)get_store().add_attribute_user(NAME$0);
            }
            target.set(name);
        }
    }
    
    /**
     * Gets the "kind" attribute
     */
    public com.bea.ld.index.sql.AccessStepKindType.Enum getKind()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            target = (com.bea.xml.SimpleValue)get_store().find_attribute_user(KIND$2);
            if (target == null)
            {
                return null;
            }
            // The stored enum value is narrowed to AccessStepKindType.Enum, the type that setKind
            // writes.
            return (com.bea.ld.index.sql.AccessStepKindType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "kind" attribute
     */
    public com.bea.ld.index.sql.AccessStepKindType xgetKind()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.index.sql.AccessStepKindType target = null;
            target = (com.bea.ld.index.sql.AccessStepKindType)get_store().find_attribute_user(KIND$2);
            return target;
        }
    }
    
    /**
     * Sets the "kind" attribute
     */
    public void setKind(com.bea.ld.index.sql.AccessStepKindType.Enum kind)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            target = (com.bea.xml.SimpleValue)get_store().find_attribute_user(KIND$2);
            if (target == null)
            {
                target = (com.bea.xml.SimpleValue)get_store().add_attribute_user(KIND$2);
            }
            target.setEnumValue(kind);
        }
    }
    
    /**
     * Sets (as xml) the "kind" attribute
     */
    public void xsetKind(com.bea.ld.index.sql.AccessStepKindType kind)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.index.sql.AccessStepKindType target = null;
            target = (com.bea.ld.index.sql.AccessStepKindType)get_store().find_attribute_user(KIND$2);
            if (target == null)
            {
                // This follows the same find-or-create pattern as xsetName, but the target is
                // typed as AccessStepKindType, so set receives a value of the attribute's schema
                // type.
                target = (com.bea.ld.index.sql.AccessStepKindType)get_store().add_attribute_user(KIND$2);
            }
            target.set(kind);
        }
    }
}
