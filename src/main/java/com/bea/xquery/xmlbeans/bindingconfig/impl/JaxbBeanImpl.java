/*
 * Exposes the repeated particle-property and qname-property children of a jaxb-bean binding
 * element as typed arrays backed by the XML store rather than by Java fields. Each accessor takes
 * the shared monitor lock, checks that the object is still attached, then reads or edits children
 * in the store by element QName and position. Edits therefore show up at once in the underlying
 * XML. The two child kinds are served by parallel method sets that differ only in the QName
 * constant and the cast type.
 */
package com.bea.xquery.xmlbeans.bindingconfig.impl;

import javax.xml.namespace.QName;

/**
 * An XML jaxb-bean(@http://xml.apache.org/xmlbeans/binding-config).
 *
 * This is a complex type.
 */
public class JaxbBeanImpl extends BindingTypeImpl implements com.bea.xquery.xmlbeans.bindingconfig.JaxbBean
{
    /**
     * The schema type is passed through to the superclass, which binds this object to its store;
     * no local state is kept.
     */
    public JaxbBeanImpl(org.apache.xmlbeans.SchemaType sType) {
        super(sType);
    }
    
    /**
     * Each store lookup in the particle-property methods is keyed by this namespace-qualified
     * name, so it must match the schema element exactly or no children will be found.
     */
    private static final QName PARTICLEPROPERTY$0 = 
        new QName("http://xml.apache.org/xmlbeans/binding-config", "particle-property");
    /**
     * Plays the same role as PARTICLEPROPERTY$0 for the qname-property children.
     */
    private static final QName QNAMEPROPERTY$2 = 
        new QName("http://xml.apache.org/xmlbeans/binding-config", "qname-property");
    
    
    /**
     * Gets array of all "particle-property" elements
     */
    public com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty[] getParticlePropertyArray()
    {
        // Locking on the shared monitor keeps the store from changing during the lookup or edit.
        synchronized(monitor())
        {
            // Checks that this object is still attached before the store is touched, so a detached
            // bean is not read as empty.
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // The store fills targetList in place with every child of this name; if there are
            // none, the result is an empty array rather than null.
            get_store().find_all_element_users(PARTICLEPROPERTY$0, targetList);
            // The array is sized to match the list exactly, so toArray fills this same typed array
            // instead of allocating a new one.
            com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty[] result = new com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    
    /**
     * Gets ith "particle-property" element
     */
    public com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty getParticlePropertyArray(int i)
    {
        synchronized(monitor())
        {
            check_orphaned();
            com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty target = null;

            // Position i is counted only among particle-property children and ignores
            // qname-property siblings.
            target = (com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty)get_store().find_element_user(
                    PARTICLEPROPERTY$0, i);
            // A missing position comes back from the store as null and is reported here as
            // IndexOutOfBoundsException, so callers never receive null.
            if (( target == null))
                throw new IndexOutOfBoundsException();
            return target;
        }
    }

    
    /**
     * Returns number of "particle-property" element
     */
    public int sizeOfParticlePropertyArray()
    {
        synchronized(monitor())
        {
            check_orphaned();
            // Counts live in the store, so the value can change between this call and a later
            // indexed access made outside the lock.
            return get_store().count_elements(PARTICLEPROPERTY$0);
        }
    }

    
    /**
     * Sets array of all "particle-property" element
     */
    public void setParticlePropertyArray(com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty[] particleArray)
    {
        synchronized(monitor())
        {
            check_orphaned();
            // Replacement of the whole particle-property set is handed to the inherited helper,
            // keyed by this element name.
            this.arraySetterHelper(particleArray, PARTICLEPROPERTY$0);
        }
    }

    
    /**
     * Sets ith "particle-property" element
     */
    public void setParticlePropertyArray(int i, com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty particleProperty)
    {
        synchronized(monitor())
        {
            check_orphaned();
            com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty target = null;
            // The element at position i must already exist; this setter does not append.
            target = (com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty)get_store().find_element_user(
                    PARTICLEPROPERTY$0, i);

            if (( target == null))
                throw new IndexOutOfBoundsException();

            // The given value is copied into the existing element, so the caller's object stays
            // separate from this tree.
            target.set(particleProperty);
        }
    }

    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "particle-property" element
     */
    public com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty insertNewParticleProperty(int i)
    {
        synchronized(monitor())
        {
            check_orphaned();
            com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty target = null;
            // The returned object is the new child already placed in the tree, so the caller fills
            // it in directly.
            target = (com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty)get_store().insert_element_user(
                    PARTICLEPROPERTY$0, i);
            return target;
        }
    }

    
    /**
     * Appends and returns a new empty value (as xml) as the last "particle-property" element
     */
    public com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty addNewParticleProperty()
    {
        synchronized(monitor())
        {
            check_orphaned();
            com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty target = null;
            // Unlike insertNewParticleProperty, no position is needed because the new child goes
            // after the existing ones of this name.
            target = (com.bea.xquery.xmlbeans.bindingconfig.ParticleProperty)get_store().add_element_user(
                    PARTICLEPROPERTY$0);
            return target;
        }
    }

    
    /**
     * Removes the ith "particle-property" element
     */
    public void removeParticleProperty(int i)
    {
        synchronized(monitor())
        {
            check_orphaned();
            // Later particle-property children move down one position, so indexes obtained earlier
            // may no longer be valid.
            get_store().remove_element(PARTICLEPROPERTY$0, i);
        }
    }

    
    /**
     * Gets array of all "qname-property" elements
     */
    public com.bea.xquery.xmlbeans.bindingconfig.QnameProperty[] getQnamePropertyArray()
    {
        synchronized(monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Works the same way as the particle-property array getter, returning an empty array
            // when there are no children.
            get_store().find_all_element_users(QNAMEPROPERTY$2, targetList);
            com.bea.xquery.xmlbeans.bindingconfig.QnameProperty[] result = new com.bea.xquery.xmlbeans.bindingconfig.QnameProperty[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    
    /**
     * Gets ith "qname-property" element
     */
    public com.bea.xquery.xmlbeans.bindingconfig.QnameProperty getQnamePropertyArray(int i)
    {
        synchronized(monitor())
        {
            check_orphaned();
            com.bea.xquery.xmlbeans.bindingconfig.QnameProperty target = null;

            // Positions count only qname-property children.
            target = (com.bea.xquery.xmlbeans.bindingconfig.QnameProperty)get_store().find_element_user(
                    QNAMEPROPERTY$2, i);
            // A null from the store means there is no element at that position.
            if (( target == null))
                throw new IndexOutOfBoundsException();
            return target;
        }
    }

    
    /**
     * Returns number of "qname-property" element
     */
    public int sizeOfQnamePropertyArray()
    {
        synchronized(monitor())
        {
            check_orphaned();
            return get_store().count_elements(QNAMEPROPERTY$2);
        }
    }

    
    /**
     * Sets array of all "qname-property" element
     */
    public void setQnamePropertyArray(com.bea.xquery.xmlbeans.bindingconfig.QnameProperty[] qnameArray)
    {
        synchronized(monitor())
        {
            check_orphaned();
            // Same delegation as setParticlePropertyArray, keyed by the qname-property name.
            this.arraySetterHelper(qnameArray, QNAMEPROPERTY$2);
        }
    }

    
    /**
     * Sets ith "qname-property" element
     */
    public void setQnamePropertyArray(int i, com.bea.xquery.xmlbeans.bindingconfig.QnameProperty qnameProperty)
    {
        synchronized(monitor())
        {
            check_orphaned();
            com.bea.xquery.xmlbeans.bindingconfig.QnameProperty target = null;
            target = (com.bea.xquery.xmlbeans.bindingconfig.QnameProperty)get_store().find_element_user(
                    QNAMEPROPERTY$2, i);

            // As with particle properties, the setter fails rather than creating a missing
            // element.
            if (( target == null))
                throw new IndexOutOfBoundsException();

            // Copies the given value into the element already at position i.
            target.set(qnameProperty);
        }
    }

    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "qname-property" element
     */
    public com.bea.xquery.xmlbeans.bindingconfig.QnameProperty insertNewQnameProperty(int i)
    {
        synchronized(monitor())
        {
            check_orphaned();
            com.bea.xquery.xmlbeans.bindingconfig.QnameProperty target = null;
            // The new empty child is inserted at position i among the qname-property children.
            target = (com.bea.xquery.xmlbeans.bindingconfig.QnameProperty)get_store().insert_element_user(
                    QNAMEPROPERTY$2, i);
            return target;
        }
    }

    
    /**
     * Appends and returns a new empty value (as xml) as the last "qname-property" element
     */
    public com.bea.xquery.xmlbeans.bindingconfig.QnameProperty addNewQnameProperty()
    {
        synchronized(monitor())
        {
            check_orphaned();
            com.bea.xquery.xmlbeans.bindingconfig.QnameProperty target = null;
            // The new empty child is appended after the existing qname-property children.
            target = (com.bea.xquery.xmlbeans.bindingconfig.QnameProperty)get_store().add_element_user(
                    QNAMEPROPERTY$2);
            return target;
        }
    }

    
    /**
     * Removes the ith "qname-property" element
     */
    public void removeQnameProperty(int i)
    {
        synchronized(monitor())
        {
            check_orphaned();
            // Removing shifts the positions of all later qname-property children.
            get_store().remove_element(QNAMEPROPERTY$2, i);
        }
    }
}
