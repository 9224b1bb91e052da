/*
 * Binds a complex type with four child elements: xpath, QueryRef and defaultValue hold strings,
 * and useTag holds a boolean. Each property has a plain getter and setter plus an XML-typed pair,
 * and all of them work on the first child element with the matching name in the underlying store.
 * QueryRef, defaultValue and useTag also offer isSet and unset, while xpath does not. Every method
 * locks the object's monitor and calls check_orphaned before touching the store, so concurrent
 * callers on the same document are serialised.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.AdminResource;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlBoolean;
import com.bea.xml.XmlString;

import javax.xml.namespace.QName;

/**
        * An XML AdminResource(@http://www.bea.com/ld/management/configfile).
        *
        * This is a complex type.
        */
public class AdminResourceImpl extends XmlComplexContentImpl
        implements AdminResource {
    /**
     * The schema type is supplied by whoever creates the instance, normally the XMLBeans type
     * loader. It is passed straight to the base class, which holds the store these accessors use.
     */
    public AdminResourceImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * All four names share the configfile namespace. Lookups match on namespace and local name
     * together, so an element with the same local name in another namespace is never found by
     * these accessors.
     */
    private static final QName XPATH
            = new QName("http://www.bea.com/ld/management/configfile", "xpath");
    private static final QName QUERYREF
            = new QName("http://www.bea.com/ld/management/configfile", "QueryRef");
    private static final QName DEFAULTVALUE
            = new QName("http://www.bea.com/ld/management/configfile", "defaultValue");
    private static final QName USETAG
            = new QName("http://www.bea.com/ld/management/configfile", "useTag");

    /**
     * Gets the "xpath" element
     */
    public java.lang.String getXpath() {
        // The monitor and the orphan check come before any store access. This pattern repeats in
        // every accessor of the class.
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Index 0 selects the first xpath child. When there is none, the lookup yields null
            // and the getter returns null instead of throwing.
            target = (SimpleValue) get_store().find_element_user(XPATH, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "xpath" element
     */
    public XmlString xgetXpath() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the store-backed XmlString itself, so changes made through it alter this
            // document. It is null when the element is absent.
            target = (XmlString) get_store().find_element_user(XPATH, 0);
            return target;
        }
    }

    /**
     * Sets the "xpath" element
     */
    public void setXpath(java.lang.String xpath) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Looks up the existing element before adding one, so repeated calls to setXpath
            // overwrite the same child instead of piling up duplicates.
            target = (SimpleValue) get_store().find_element_user(XPATH, 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(XPATH);
            }
            target.setStringValue(xpath);
        }
    }

    /**
     * Sets (as xml) the "xpath" element
     */
    public void xsetXpath(XmlString xpath) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(XPATH, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(XPATH);
            }
            // set copies the value of the given XmlString into this document's element. The
            // argument object itself does not become part of the tree.
            target.set(xpath);
        }
    }

    /**
     * Gets the "QueryRef" element
     */
    public java.lang.String getQueryRef() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(QUERYREF, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "QueryRef" element
     */
    public XmlString xgetQueryRef() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(QUERYREF, 0);
            return target;
        }
    }

    /**
     * True if has "QueryRef" element
     */
    public boolean isSetQueryRef() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence means at least one QueryRef child exists. Its value is not inspected, so an
            // empty element still counts as set.
            return get_store().count_elements(QUERYREF) != 0;
        }
    }

    /**
     * Sets the "QueryRef" element
     */
    public void setQueryRef(java.lang.String queryRef) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(QUERYREF, 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(QUERYREF);
            }
            target.setStringValue(queryRef);
        }
    }

    /**
     * Sets (as xml) the "QueryRef" element
     */
    public void xsetQueryRef(XmlString queryRef) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(QUERYREF, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(QUERYREF);
            }
            target.set(queryRef);
        }
    }

    /**
     * Unsets the "QueryRef" element
     */
    public void unsetQueryRef() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first QueryRef child. After this call, getQueryRef returns null as
            // long as no other QueryRef child remains.
            get_store().remove_element(QUERYREF, 0);
        }
    }

    /**
     * Gets the "defaultValue" element
     */
    public java.lang.String getDefaultValue() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(DEFAULTVALUE, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "defaultValue" element
     */
    public XmlString xgetDefaultValue() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(DEFAULTVALUE, 0);
            return target;
        }
    }

    /**
     * True if has "defaultValue" element
     */
    public boolean isSetDefaultValue() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(DEFAULTVALUE) != 0;
        }
    }

    /**
     * Sets the "defaultValue" element
     */
    public void setDefaultValue(java.lang.String defaultValue) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(DEFAULTVALUE, 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(DEFAULTVALUE);
            }
            // Writes the string into the first defaultValue child, which the preceding lines
            // create if it is missing.
            target.setStringValue(defaultValue);
        }
    }

    /**
     * Sets (as xml) the "defaultValue" element
     */
    public void xsetDefaultValue(XmlString defaultValue) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(DEFAULTVALUE, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(DEFAULTVALUE);
            }
            target.set(defaultValue);
        }
    }

    /**
     * Unsets the "defaultValue" element
     */
    public void unsetDefaultValue() {
        synchronized (monitor()) {
            check_orphaned();
            // Removing the first defaultValue child makes isSetDefaultValue return false when that
            // was the only one.
            get_store().remove_element(DEFAULTVALUE, 0);
        }
    }

    /**
     * Gets the "useTag" element
     */
    public boolean getUseTag() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(USETAG, 0);
            // A missing useTag reads as false, which is indistinguishable from an explicit false.
            // Use isSetUseTag when that difference matters.
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "useTag" element
     */
    public XmlBoolean xgetUseTag() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_element_user(USETAG, 0);
            return target;
        }
    }

    /**
     * True if has "useTag" element
     */
    public boolean isSetUseTag() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(USETAG) != 0;
        }
    }

    /**
     * Sets the "useTag" element
     */
    public void setUseTag(boolean useTag) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(USETAG, 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(USETAG);
            }
            // Stores the boolean as the element's text value, creating the element first if it was
            // absent.
            target.setBooleanValue(useTag);
        }
    }

    /**
     * Sets (as xml) the "useTag" element
     */
    public void xsetUseTag(XmlBoolean useTag) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_element_user(USETAG, 0);
            if (target == null) {
                target = (XmlBoolean) get_store().add_element_user(USETAG);
            }
            target.set(useTag);
        }
    }

    /**
     * Unsets the "useTag" element
     */
    public void unsetUseTag() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getUseTag falls back to false unless another useTag child remains.
            get_store().remove_element(USETAG, 0);
        }
    }
}
