package com.bea.xquery.xmlbeans.bindingconfig.impl;

/**
 * An XML particle-property(@http://xml.apache.org/xmlbeans/binding-config).
 *
 * This is a complex type.
 */
public class ParticlePropertyImpl extends BindingPropertyImpl implements com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty
{
    /**
     * Declares no members; all behaviour comes from BindingPropertyImpl.
     */
    public ParticlePropertyImpl(org.apache.xmlbeans.SchemaType sType) {
        super(sType);
    }
}
