/*
 * Binds a recursive complex type: an AuditGroup holds a list of nested AuditGroup children, a
 * separate list of AuditProperty children, and an optional "name" attribute. Each list has the
 * same set of operations: an array snapshot, indexed get and set, a count, replace-all, insert,
 * append and remove. The two lists are kept independently in the store. The name attribute has
 * string and XmlNCName accessors. Every method locks the object's monitor and checks for orphaning
 * before touching the store.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.AuditGroupType;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlNCName;

import javax.xml.namespace.QName;

/**
        * An XML AuditGroup(@http://www.bea.com/ld/management/configfile).
        *
        * This is a complex type.
        */
public class AuditGroupTypeImpl extends XmlComplexContentImpl
        implements AuditGroupType {
    public AuditGroupTypeImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName AUDITGROUP
            = new QName("http://www.bea.com/ld/management/configfile", "AuditGroup");
    private static final QName AUDITPROPERTY
            = new QName("http://www.bea.com/ld/management/configfile", "AuditProperty");
    /**
     * The empty namespace URI makes "name" an unqualified attribute, unlike the child elements,
     * which live in the configfile namespace.
     */
    private static final QName NAME
            = new QName("", "name");

    /**
     * Gets array of all "AuditGroup" elements
     */
    public com.bea.ld.management.configfile.AuditGroupType[] getAuditGroupArray() {
        synchronized (monitor()) {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Only direct AuditGroup children are gathered. Groups nested deeper stay reachable
            // through each child's own getAuditGroupArray.
            get_store().find_all_element_users(AUDITGROUP, targetList);
            com.bea.ld.management.configfile.AuditGroupType[] result = new com.bea.ld.management.configfile.AuditGroupType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "AuditGroup" element
     */
    public com.bea.ld.management.configfile.AuditGroupType getAuditGroupArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AuditGroupType target = null;
            target = (com.bea.ld.management.configfile.AuditGroupType) get_store().find_element_user(AUDITGROUP, i);
            // With three nested groups, indexes 0 to 2 resolve, and index 3 finds nothing and
            // throws IndexOutOfBoundsException.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "AuditGroup" element
     */
    public int sizeOfAuditGroupArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(AUDITGROUP);
        }
    }

    /**
     * Sets array of all "AuditGroup" element
     */
    public void setAuditGroupArray(com.bea.ld.management.configfile.AuditGroupType[] auditGroupArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces all nested AuditGroup children with the given array. AuditProperty children
            // are managed separately and are left alone by this call.
            arraySetterHelper(auditGroupArray, AUDITGROUP);
        }
    }

    /**
     * Sets ith "AuditGroup" element
     */
    public void setAuditGroupArray(int i, com.bea.ld.management.configfile.AuditGroupType auditGroup) {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AuditGroupType target = null;
            target = (com.bea.ld.management.configfile.AuditGroupType) get_store().find_element_user(AUDITGROUP, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Copies the argument's content, including its own nested groups, into the existing
            // child at index i.
            target.set(auditGroup);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "AuditGroup" element
     */
    public com.bea.ld.management.configfile.AuditGroupType insertNewAuditGroup(int i) {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AuditGroupType target = null;
            // Returns the newly created empty group at position i, ready for the caller to add a
            // name, properties or further nested groups.
            target = (com.bea.ld.management.configfile.AuditGroupType) get_store().insert_element_user(AUDITGROUP, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "AuditGroup" element
     */
    public com.bea.ld.management.configfile.AuditGroupType addNewAuditGroup() {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AuditGroupType target = null;
            target = (com.bea.ld.management.configfile.AuditGroupType) get_store().add_element_user(AUDITGROUP);
            return target;
        }
    }

    /**
     * Removes the ith "AuditGroup" element
     */
    public void removeAuditGroup(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removing a nested group also drops everything below it, since its subtree goes with
            // the element.
            get_store().remove_element(AUDITGROUP, i);
        }
    }

    /**
     * Gets array of all "AuditProperty" elements
     */
    public com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty[] getAuditPropertyArray() {
        synchronized (monitor()) {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // AuditProperty children form their own list, with indexes and counts separate from
            // the AuditGroup children.
            get_store().find_all_element_users(AUDITPROPERTY, targetList);
            com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty[] result = new com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "AuditProperty" element
     */
    public com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty getAuditPropertyArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty target = null;
            // The index counts only AuditProperty children. An index beyond their count throws,
            // however many nested groups exist.
            target = (com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty) get_store().find_element_user(AUDITPROPERTY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "AuditProperty" element
     */
    public int sizeOfAuditPropertyArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(AUDITPROPERTY);
        }
    }

    /**
     * Sets array of all "AuditProperty" element
     */
    public void setAuditPropertyArray(com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty[] auditPropertyArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces only the AuditProperty list, leaving nested groups and the name attribute
            // as they are.
            arraySetterHelper(auditPropertyArray, AUDITPROPERTY);
        }
    }

    /**
     * Sets ith "AuditProperty" element
     */
    public void setAuditPropertyArray(int i, com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty auditProperty) {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty target = null;
            target = (com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty) get_store().find_element_user(AUDITPROPERTY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // The given property's content is copied into the element at index i rather than
            // attached.
            target.set(auditProperty);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "AuditProperty" element
     */
    public com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty insertNewAuditProperty(int i) {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty target = null;
            target = (com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty) get_store().insert_element_user(AUDITPROPERTY, i);
            // Inserts a new empty AuditProperty at index i and returns it for the caller to fill
            // in.
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "AuditProperty" element
     */
    public com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty addNewAuditProperty() {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty target = null;
            target = (com.bea.ld.management.configfile.AuditPropertyDocument.AuditProperty) get_store().add_element_user(AUDITPROPERTY);
            return target;
        }
    }

    /**
     * Removes the ith "AuditProperty" element
     */
    public void removeAuditProperty(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the AuditProperty at index i, reducing sizeOfAuditPropertyArray by one.
            get_store().remove_element(AUDITPROPERTY, i);
        }
    }

    /**
     * Gets the "name" attribute
     */
    public java.lang.String getName() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Attributes are looked up by name alone, with no index, because an element carries at
            // most one attribute of a given name.
            target = (SimpleValue) get_store().find_attribute_user(NAME);
            if (target == null) {
                // An absent name attribute reads as null.
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "name" attribute
     */
    public XmlNCName xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName) get_store().find_attribute_user(NAME);
            return target;
        }
    }

    /**
     * Sets the "name" attribute
     */
    public void setName(java.lang.String name) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(NAME);
            if (target == null) {
                // Adds the attribute only when it is missing, so setting the name again overwrites
                // the existing value.
                target = (SimpleValue) get_store().add_attribute_user(NAME);
            }
            target.setStringValue(name);
        }
    }

    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(XmlNCName name) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName) get_store().find_attribute_user(NAME);
            if (target == null) {
                target = (XmlNCName) get_store().add_attribute_user(NAME);
            }
            // Copies the XmlNCName value into the attribute. The argument object does not become
            // part of the tree.
            target.set(name);
        }
    }
}
