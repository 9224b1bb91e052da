/*
 * Extends the inherited RelationalOrSimpleTypeImpl binding with one unqualified parameterName
 * attribute, read and written either as a Java String or as an XmlString. Each accessor locks
 * monitor(), calls check_orphaned, and finds the attribute in the store. Getters return null when
 * the attribute is missing, and setters add it first.
 */
package com.bea.ld.index.sql.impl;

import javax.xml.namespace.QName;

/**
 * An XML parameter.
 *
 * This is a complex type.
 */
public class ParameterTypeImpl extends RelationalOrSimpleTypeImpl implements com.bea.ld.index.sql.ParameterType
{
    
    public ParameterTypeImpl(com.bea.xml.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The empty namespace URI means only an unqualified parameterName attribute matches.
     */
    private static final QName PARAMETERNAME = 
        new QName("", "parameterName");
    
    /**
     * Gets the "parameterName" attribute
     */
    public String getParameterName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            target = (com.bea.xml.SimpleValue)
				get_store().find_attribute_user(PARAMETERNAME);
            if (target == null)
            {
                // A missing attribute gives null, so callers can tell an absent name from an empty
                // one.
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "parameterName" attribute
     */
    public com.bea.xml.XmlString xgetParameterName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            target = (com.bea.xml.XmlString)
				get_store().find_attribute_user(PARAMETERNAME);
            return target;
        }
    }

    /**
     * Sets the "parameterName" attribute
     */
    public void setParameterName(String parameterName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.SimpleValue target = null;
            target = (com.bea.xml.SimpleValue)
				get_store().find_attribute_user(PARAMETERNAME);
            // Because the check and the add happen under one monitor() lock, two setters holding
            // it cannot both create the attribute.
            if (target == null)
            {
                target = (com.bea.xml.SimpleValue)get_store().add_attribute_user(PARAMETERNAME);
            }
            target.setStringValue(parameterName);
        }
    }
    
    /**
     * Sets (as xml) the "parameterName" attribute
     */
    public void xsetParameterName(com.bea.xml.XmlString parameterName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.xml.XmlString target = null;
            target = (com.bea.xml.XmlString)
				get_store().find_attribute_user(PARAMETERNAME);
            // This is the same find-or-create step, typed as XmlString for the schema-typed
            // setter.
            if (target == null)
            {
                target = (com.bea.xml.XmlString)
					get_store().add_attribute_user(PARAMETERNAME);
            }
            target.set(parameterName);
        }
    }
}
