/*
 * Binds one XML complex element to typed Java accessors: six boolean child elements and one
 * enumerated severity child, all in the same configfile namespace, each found by a constant QName.
 * Every accessor takes the shared monitor lock and checks that the bean is still attached to its
 * store. It then looks up the first child element with that name. Plain getters turn the stored
 * text into a Java value and fall back to false or null when the element is absent, while the
 * x-getters return the XML object found, or null. Setters create the element only when it is
 * missing, so repeated sets rewrite one element instead of appending more.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.GlobalPropertiesConfigurationType;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlBoolean;

import javax.xml.namespace.QName;

/**
 * Each property is stored only in the underlying XML store reached through get_store(), never in
 * Java fields, so two beans over the same element see the same values.
 */
public class GlobalPropertiesConfigurationTypeImpl extends XmlComplexContentImpl implements GlobalPropertiesConfigurationType {
    /**
     * The seven QNames share one namespace URI and differ only in local name; lookups match on
     * both parts, so a child in another namespace is not found.
     */
    private static final QName IS_ENABLED_QNAME = new QName(
        "http://www.bea.com/ld/management/configfile", "isEnabled");
    private static final QName AUDIT_EVALUATION_QNAME = new QName(
        "http://www.bea.com/ld/management/configfile", "auditEvaluation");
    private static final QName AUDIT_CONFIGURATION_QNAME = new QName(
        "http://www.bea.com/ld/management/configfile", "auditConfiguration");
    private static final QName AUDIT_UPDATES_QNAME = new QName(
        "http://www.bea.com/ld/management/configfile", "auditUpdates");
    private static final QName SEVERITY_LEVEL_QNAME = new QName(
        "http://www.bea.com/ld/management/configfile", "severityLevel");
    private static final QName ASYNCHRONOUS_QNAME = new QName(
        "http://www.bea.com/ld/management/configfile", "asynchronous");
    private static final QName IS_LOGGED_QNAME = new QName(
        "http://www.bea.com/ld/management/configfile", "isLogged");
        
    public GlobalPropertiesConfigurationTypeImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Gets the "isEnabled" element
     */
    public boolean getIsEnabled() {
        // Locking on monitor() makes the lookup and any read or create happen as one step with
        // respect to other threads using the same document.
        synchronized (monitor())
        {
            // check_orphaned throws when this bean no longer belongs to a live store, so a stale
            // reference fails before reading anything.
            check_orphaned();
            SimpleValue target = null;
            // Index 0 selects the first child with this name; if the XML holds duplicates, only
            // the first is ever read by this getter.
            target = (SimpleValue)get_store().find_element_user(IS_ENABLED_QNAME, 0);
            if (target == null)
            {
                // A missing element reads as false, so this getter cannot tell "absent" from an
                // explicit false; xgetIsEnabled returning null is how to tell them apart.
                return false;
            }
            // The value follows xs:boolean lexical rules, so stored text "1" and "true" both come
            // back as true.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "isEnabled" element
     */
    public XmlBoolean xgetIsEnabled() {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // No default is applied here: an absent element yields null instead of the false
            // returned by getIsEnabled.
            target = (XmlBoolean)get_store().find_element_user(IS_ENABLED_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "isEnabled" element
     */
    public void setIsEnabled(boolean isEnabled) {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(IS_ENABLED_QNAME, 0);
            // The find-then-add step keeps this setter from ever making a second isEnabled
            // element.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(IS_ENABLED_QNAME);
            }
            // Example: on a bean with no isEnabled child, setIsEnabled(true) first creates the
            // element, then writes true into it; a second call only overwrites that value.
            target.setBooleanValue(isEnabled);
        }
    }
    
    /**
     * Sets (as xml) the "isEnabled" element
     */
    public void xsetIsEnabled(XmlBoolean isEnabled) {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(IS_ENABLED_QNAME, 0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_element_user(IS_ENABLED_QNAME);
            }
            // The argument's value is written into the element held by the store; the argument
            // object itself is not inserted into the tree.
            target.set(isEnabled);
        }
    }
    
    /**
     * Gets the "auditEvaluation" element
     */
    public boolean getAuditEvaluation() {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(AUDIT_EVALUATION_QNAME, 0);
            if (target == null)
            {
                // Same default as isEnabled: absent and false are indistinguishable through this
                // getter.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "auditEvaluation" element
     */
    public XmlBoolean xgetAuditEvaluation() {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(AUDIT_EVALUATION_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "auditEvaluation" element
     */
    public void setAuditEvaluation(boolean auditEvaluation) {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(AUDIT_EVALUATION_QNAME, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(AUDIT_EVALUATION_QNAME);
            }
            // Because the element is created before the value is written, the call always leaves
            // exactly one readable auditEvaluation element behind when none existed.
            target.setBooleanValue(auditEvaluation);
        }
    }
    
    /**
     * Sets (as xml) the "auditEvaluation" element
     */
    public void xsetAuditEvaluation(XmlBoolean auditEvaluation) {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(AUDIT_EVALUATION_QNAME, 0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_element_user(AUDIT_EVALUATION_QNAME);
            }
            // Only the first auditEvaluation element is updated if duplicates exist, matching the
            // index 0 used by the getters.
            target.set(auditEvaluation);
        }
    }
    
    /**
     * Gets the "auditConfiguration" element
     */
    public boolean getAuditConfiguration() {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(AUDIT_CONFIGURATION_QNAME, 0);
            if (target == null)
            {
                // An absent auditConfiguration element reads as false.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "auditConfiguration" element
     */
    public XmlBoolean xgetAuditConfiguration() {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(AUDIT_CONFIGURATION_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "auditConfiguration" element
     */
    public void setAuditConfiguration(boolean auditConfiguration) {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(AUDIT_CONFIGURATION_QNAME, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(AUDIT_CONFIGURATION_QNAME);
            }
            // setAuditConfiguration and xsetAuditConfiguration write to the same element, so the
            // last call of either wins.
            target.setBooleanValue(auditConfiguration);
        }
    }
    
    /**
     * Sets (as xml) the "auditConfiguration" element
     */
    public void xsetAuditConfiguration(XmlBoolean auditConfiguration) {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(AUDIT_CONFIGURATION_QNAME, 0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_element_user(AUDIT_CONFIGURATION_QNAME);
            }
            target.set(auditConfiguration);
        }
    }
    
    /**
     * Gets the "auditUpdates" element
     */
    public boolean getAuditUpdates() {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(AUDIT_UPDATES_QNAME, 0);
            if (target == null)
            {
                return false;
            }
            // Returns the parsed boolean of the first auditUpdates element only.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "auditUpdates" element
     */
    public XmlBoolean xgetAuditUpdates() {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(AUDIT_UPDATES_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "auditUpdates" element
     */
    public void setAuditUpdates(boolean auditUpdates) {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(AUDIT_UPDATES_QNAME, 0);
            if (target == null)
            {
                // Created only on the first set; later sets reuse this element.
                target = (SimpleValue)get_store().add_element_user(AUDIT_UPDATES_QNAME);
            }
            target.setBooleanValue(auditUpdates);
        }
    }
    
    /**
     * Sets (as xml) the "auditUpdates" element
     */
    public void xsetAuditUpdates(XmlBoolean auditUpdates) {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(AUDIT_UPDATES_QNAME, 0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_element_user(AUDIT_UPDATES_QNAME);
            }
            target.set(auditUpdates);
        }
    }
    
    /**
     * Gets the "severityLevel" element
     */
    public com.bea.ld.management.configfile.SeverityLevelType.Enum getSeverityLevel() {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(SEVERITY_LEVEL_QNAME, 0);
            if (target == null)
            {
                // Unlike the boolean getters, a missing severity element yields null, not a
                // default level.
                return null;
            }
            // getEnumValue gives a general string-enum object, which is cast to the generated
            // SeverityLevelType.Enum so callers can compare against its constants.
            return (com.bea.ld.management.configfile.SeverityLevelType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "severityLevel" element
     */
    public com.bea.ld.management.configfile.SeverityLevelType xgetSeverityLevel() {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.SeverityLevelType target = null;
            // The x-getter returns the schema-typed SeverityLevelType object, not the Enum, for
            // callers that need the XML value itself; null when absent.
            target = (com.bea.ld.management.configfile.SeverityLevelType)get_store().find_element_user(SEVERITY_LEVEL_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "severityLevel" element
     */
    public void setSeverityLevel(com.bea.ld.management.configfile.SeverityLevelType.Enum severityLevel) {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(SEVERITY_LEVEL_QNAME, 0);
            if (target == null)
            {
                // The severity element is created on demand here just as the boolean elements are.
                target = (SimpleValue)get_store().add_element_user(SEVERITY_LEVEL_QNAME);
            }
            // The enum's string form becomes the element's text.
            target.setEnumValue(severityLevel);
        }
    }
    
    /**
     * Sets (as xml) the "severityLevel" element
     */
    public void xsetSeverityLevel(com.bea.ld.management.configfile.SeverityLevelType severityLevel) {
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.SeverityLevelType target = null;
            target = (com.bea.ld.management.configfile.SeverityLevelType)get_store().find_element_user(SEVERITY_LEVEL_QNAME, 0);
            if (target == null)
            {
                // The new element is cast to SeverityLevelType, so the later set works on the
                // schema-typed object.
                target = (com.bea.ld.management.configfile.SeverityLevelType)get_store().add_element_user(SEVERITY_LEVEL_QNAME);
            }
            target.set(severityLevel);
        }
    }
    
    /**
     * Gets the "asynchronous" element
     */
    public boolean getAsynchronous() {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ASYNCHRONOUS_QNAME, 0);
            if (target == null)
            {
                // An absent asynchronous element reads as false.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "asynchronous" element
     */
    public XmlBoolean xgetAsynchronous() {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(ASYNCHRONOUS_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "asynchronous" element
     */
    public void setAsynchronous(boolean asynchronous) {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ASYNCHRONOUS_QNAME, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(ASYNCHRONOUS_QNAME);
            }
            // Writes the boolean into the first asynchronous element, created if missing.
            target.setBooleanValue(asynchronous);
        }
    }
    
    /**
     * Sets (as xml) the "asynchronous" element
     */
    public void xsetAsynchronous(XmlBoolean asynchronous) {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(ASYNCHRONOUS_QNAME, 0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_element_user(ASYNCHRONOUS_QNAME);
            }
            target.set(asynchronous);
        }
    }
    
    /**
     * Gets the "isLogged" element
     */
    public boolean getIsLogged() {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(IS_LOGGED_QNAME, 0);
            if (target == null)
            {
                // An absent isLogged element reads as false; use xgetIsLogged to detect absence.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "isLogged" element
     */
    public XmlBoolean xgetIsLogged() {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(IS_LOGGED_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "isLogged" element
     */
    public void setIsLogged(boolean isLogged) {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(IS_LOGGED_QNAME, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(IS_LOGGED_QNAME);
            }
            // Each call rewrites the same single isLogged element.
            target.setBooleanValue(isLogged);
        }
    }
    
    /**
     * Sets (as xml) the "isLogged" element
     */
    public void xsetIsLogged(XmlBoolean isLogged) {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(IS_LOGGED_QNAME, 0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_element_user(IS_LOGGED_QNAME);
            }
            // Copies the given XmlBoolean's value into the store's isLogged element, created above
            // if it was missing.
            target.set(isLogged);
        }
    }
}
