/*
 * Binds a document whose body is a single AuditGroup element. The document can be read,
 * overwritten by copying, or given a fresh empty AuditGroup to populate. All access is serialised
 * on the object's monitor after an orphan check.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.AuditGroupDocument;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;

import javax.xml.namespace.QName;

/**
        * A document containing one AuditGroup(@http://www.bea.com/ld/management/configfile) element.
        *
        * This is a complex type.
        */
public class AuditGroupDocumentImpl extends XmlComplexContentImpl implements AuditGroupDocument {
    public AuditGroupDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName AUDITGROUP
            = new QName("http://www.bea.com/ld/management/configfile", "AuditGroup");

    /**
     * Gets the "AuditGroup" element
     */
    public com.bea.ld.management.configfile.AuditGroupType getAuditGroup() {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AuditGroupType target = null;
            target = (com.bea.ld.management.configfile.AuditGroupType) get_store().find_element_user(AUDITGROUP, 0);
            // A document with no AuditGroup element yet returns null rather than throwing.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "AuditGroup" element
     */
    public void setAuditGroup(com.bea.ld.management.configfile.AuditGroupType auditGroup) {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AuditGroupType target = null;
            target = (com.bea.ld.management.configfile.AuditGroupType) get_store().find_element_user(AUDITGROUP, 0);
            // Reuses the existing AuditGroup when there is one and creates it only when absent.
            // The argument's content is then copied in.
            if (target == null) {
                target = (com.bea.ld.management.configfile.AuditGroupType) get_store().add_element_user(AUDITGROUP);
            }
            target.set(auditGroup);
        }
    }

    /**
     * Appends and returns a new empty "AuditGroup" element
     */
    public com.bea.ld.management.configfile.AuditGroupType addNewAuditGroup() {
        synchronized (monitor()) {
            check_orphaned();
            com.bea.ld.management.configfile.AuditGroupType target = null;
            // Appends without checking whether an AuditGroup already exists. The returned empty
            // element is live and is meant to be filled in by the caller.
            target = (com.bea.ld.management.configfile.AuditGroupType) get_store().add_element_user(AUDITGROUP);
            return target;
        }
    }
}
