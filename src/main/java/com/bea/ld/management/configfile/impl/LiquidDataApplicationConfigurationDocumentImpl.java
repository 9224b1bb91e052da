/*
 * Binds an XML configuration document to typed Java accessors. The outer class wraps the document
 * and reaches its single root element, and the nested class reads and writes that root's child
 * elements. Each accessor locks on monitor(), calls check_orphaned(), and then finds, appends,
 * counts or removes a child by its qualified name through get_store(). Setters reuse the first
 * matching child and append one only when none exists, so repeated sets rewrite one element, while
 * addNew methods always append. Getters return null, 0 or false for a missing element, and isSet
 * methods, where offered, tell absence apart from those defaults.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.AuditNode;
import com.bea.ld.management.configfile.DSConfigurations;
import com.bea.ld.management.configfile.GlobalNode;
import com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument;
import com.bea.ld.management.configfile.PhysicalSourcesDocument;
import com.bea.ld.management.configfile.Properties;
import com.bea.ld.management.configfile.SQLStatementSubstitutionRules;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlBoolean;
import com.bea.xml.XmlInt;
import com.bea.xml.XmlString;

import javax.xml.namespace.QName;

/**
 * An XML document.
 */
public class LiquidDataApplicationConfigurationDocumentImpl extends XmlComplexContentImpl implements LiquidDataApplicationConfigurationDocument
{
    
    /**
     * Takes the schema type that describes this document and passes it to the complex-content base
     * class; the class declares no instance fields, so all content is reached through get_store().
     */
    public LiquidDataApplicationConfigurationDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the root element, used by all three outer methods; QName equality compares
     * namespace and local part exactly, so a root with another namespace or a differently cased
     * name is not found.
     */
    private static final QName LIQUIDDATAAPPLICATIONCONFIGURATION$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "LiquidDataApplicationConfiguration");
    
    
    /**
     * Gets the "LiquidDataApplicationConfiguration" element
     */
    public LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration getLiquidDataApplicationConfiguration()
    {
        // Holding monitor() over the whole lookup keeps other code that uses the same lock from
        // adding or removing the root between the lookup and the return.
        synchronized (monitor())
        {
            // check_orphaned() runs before any get_store() call, so the store is only touched
            // after the attachment check has passed.
            check_orphaned();
            com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration target = null;
            // Index 0 picks the first root element with this name; the lookup yields null when the
            // document has none, which is why the result is tested below.
            target = (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration)get_store().find_element_user(LIQUIDDATAAPPLICATIONCONFIGURATION$0, 0);
            if (target == null)
            {
                // A document with no root yet, for instance one whose root was never added with
                // addNewLiquidDataApplicationConfiguration, answers null here, so callers must
                // test the result before reading configuration from it.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "LiquidDataApplicationConfiguration" element
     */
    public void setLiquidDataApplicationConfiguration(com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration liquidDataApplicationConfiguration)
    {
        // Finds and fills under one lock: an existing root is reused, so calling this twice leaves
        // one root holding the second argument's content rather than two roots.
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration target = null;
            target = (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration)get_store().find_element_user(LIQUIDDATAAPPLICATIONCONFIGURATION$0, 0);
            if (target == null)
            {
                // Only reached when the document has no root yet; the empty element appended here
                // is then filled by the set call that follows.
                target = (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration)get_store().add_element_user(LIQUIDDATAAPPLICATIONCONFIGURATION$0);
            }
            // Writes the argument into the element at index 0, which is the same element
            // getLiquidDataApplicationConfiguration returns afterwards.
            target.set(liquidDataApplicationConfiguration);
        }
    }
    
    /**
     * Appends and returns a new empty "LiquidDataApplicationConfiguration" element
     */
    public LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration addNewLiquidDataApplicationConfiguration()
    {
        // Appends without looking for an existing root; on a document that already has one, a
        // second root is added while the getter and setter keep working on the first one at index
        // 0.
        synchronized (monitor())
        {
            check_orphaned();
            com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration target = null;
            target = (com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration)get_store().add_element_user(LIQUIDDATAAPPLICATIONCONFIGURATION$0);
            // The returned element is empty but already in the store, so the caller fills its
            // children through the nested class's setters and no separate set call is needed.
            return target;
        }
    }
    /**
     * An XML LiquidDataApplicationConfiguration(@http://www.bea.com/ld/management/configfile).
     *
     * This is a complex type.
     */
    public static class LiquidDataApplicationConfigurationImpl extends XmlComplexContentImpl implements LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration
    {
        
        /**
         * Takes the schema type for the configuration element; like the outer class it declares no
         * instance fields, so every child value below is read from and written to the store.
         */
        public LiquidDataApplicationConfigurationImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Each constant names one child of the configuration element, and each accessor group uses
         * only its own constant; a wrong local name makes that group silently find nothing and
         * report null, 0 or false.
         */
        private static final QName APPLICATIONNAME$0 = 
            new QName("http://www.bea.com/ld/management/configfile", "ApplicationName");
        private static final QName LOGGINGLEVEL$2 = 
            new QName("http://www.bea.com/ld/management/configfile", "LoggingLevel");
        /**
         * Integer child whose getter reports 0 when the element is missing, so presence has to be
         * tested with isSetMaxNumberOfQueryPlanCached rather than by the value.
         */
        private static final QName MAXNUMBEROFQUERYPLANCACHED$4 = 
            new QName("http://www.bea.com/ld/management/configfile", "MaxNumberOfQueryPlanCached");
        /**
         * CacheEnabled, AccessControlEnabled and JDBCMetadataAccessControlEnabled are boolean
         * children; only the last of the three has isSet and unset methods in this class.
         */
        private static final QName CACHEENABLED$6 = 
            new QName("http://www.bea.com/ld/management/configfile", "CacheEnabled");
        private static final QName ACCESSCONTROLENABLED$8 = 
            new QName("http://www.bea.com/ld/management/configfile", "AccessControlEnabled");
        private static final QName JDBCMETADATAACCESSCONTROLENABLED$10 = 
            new QName("http://www.bea.com/ld/management/configfile", "JDBCMetadataAccessControlEnabled");
        /**
         * Text child that, unlike ApplicationName and LoggingLevel, also has isSet and unset
         * methods here.
         */
        private static final QName CACHEDATASOURCENAME$12 = 
            new QName("http://www.bea.com/ld/management/configfile", "CacheDataSourceName");
        private static final QName CACHETABLENAME$14 = 
            new QName("http://www.bea.com/ld/management/configfile", "CacheTableName");
        /**
         * The two thread limits are integer children read as 0 when absent, following the same
         * pattern as the query plan count.
         */
        private static final QName MAXNUMBEROFTHREAD$16 = 
            new QName("http://www.bea.com/ld/management/configfile", "MaxNumberOfThread");
        private static final QName MAXNUMBEROFTHREADPERQUERY$18 = 
            new QName("http://www.bea.com/ld/management/configfile", "MaxNumberOfThreadPerQuery");
        /**
         * DSConfigurations, Properties, physicalSources, globalPropertiesConfiguration, AuditNode
         * and SQLStatementSubstitutionRules are complex children returned as typed objects, each
         * with an addNew method; DataDrivenQueries, listed among them, is plain text.
         */
        private static final QName DSCONFIGURATIONS$20 = 
            new QName("http://www.bea.com/ld/management/configfile", "DSConfigurations");
        private static final QName DATADRIVENQUERIES$22 = 
            new QName("http://www.bea.com/ld/management/configfile", "DataDrivenQueries");
        private static final QName PROPERTIES$24 = 
            new QName("http://www.bea.com/ld/management/configfile", "Properties");
        /**
         * physicalSources and globalPropertiesConfiguration start with a lower-case letter, unlike
         * the other children; since QName matching is case-sensitive, this spelling must match the
         * XML exactly.
         */
        private static final QName PHYSICALSOURCES$26 = 
            new QName("http://www.bea.com/ld/management/configfile", "physicalSources");
        private static final QName GLOBALPROPERTIESCONFIGURATION$28 = 
            new QName("http://www.bea.com/ld/management/configfile", "globalPropertiesConfiguration");
        private static final QName AUDITNODE$30 = 
            new QName("http://www.bea.com/ld/management/configfile", "AuditNode");
        private static final QName SQLSTATEMENTSUBSTITUTIONRULES$32 = 
            new QName("http://www.bea.com/ld/management/configfile", "SQLStatementSubstitutionRules");
        
        
        /**
         * Gets the "ApplicationName" element
         */
        public java.lang.String getApplicationName()
        {
            // Reads the first ApplicationName child through SimpleValue, because only its text is
            // needed here and not the typed XmlString.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(APPLICATIONNAME$0, 0);
                if (target == null)
                {
                    // Null means the element is missing; this class has no isSet method for
                    // ApplicationName, so a null from here or from xgetApplicationName is how
                    // absence shows.
                    return null;
                }
                // getStringValue gives the element's text, which is the value setApplicationName
                // last stored.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "ApplicationName" element
         */
        public XmlString xgetApplicationName()
        {
            // Returns the typed element or null; there is no default to substitute, so the lookup
            // result is handed back unchanged.
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(APPLICATIONNAME$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "ApplicationName" element
         */
        public void setApplicationName(java.lang.String applicationName)
        {
            // Rewrites the first ApplicationName child and appends one only when none exists, so
            // repeated calls never add duplicates.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(APPLICATIONNAME$0, 0);
                if (target == null)
                {
                    // Appended only on the first set for a configuration that lacks the element;
                    // later calls find it at index 0.
                    target = (SimpleValue)get_store().add_element_user(APPLICATIONNAME$0);
                }
                // After this, getApplicationName returns the same string and xgetApplicationName
                // no longer returns null.
                target.setStringValue(applicationName);
            }
        }
        
        /**
         * Sets (as xml) the "ApplicationName" element
         */
        public void xsetApplicationName(XmlString applicationName)
        {
            // Same find-or-append path as setApplicationName, but the value arrives as an
            // XmlString and is written with set instead of setStringValue.
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(APPLICATIONNAME$0, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(APPLICATIONNAME$0);
                }
                target.set(applicationName);
            }
        }
        
        /**
         * Gets the "LoggingLevel" element
         */
        public java.lang.String getLoggingLevel()
        {
            // Returns the logging level as raw text; this method does not check it against any set
            // of allowed levels, so whatever string the element holds comes back as is.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(LOGGINGLEVEL$2, 0);
                if (target == null)
                {
                    // A missing LoggingLevel reads as null; like ApplicationName it has no isSet
                    // or unset method in this class.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "LoggingLevel" element
         */
        public XmlString xgetLoggingLevel()
        {
            // Typed view of the first LoggingLevel child, or null when there is none.
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(LOGGINGLEVEL$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "LoggingLevel" element
         */
        public void setLoggingLevel(java.lang.String loggingLevel)
        {
            // Rewrites the existing LoggingLevel element if present, so the configuration keeps a
            // single one through repeated calls.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(LOGGINGLEVEL$2, 0);
                if (target == null)
                {
                    // Created only when no LoggingLevel child exists yet.
                    target = (SimpleValue)get_store().add_element_user(LOGGINGLEVEL$2);
                }
                target.setStringValue(loggingLevel);
            }
        }
        
        /**
         * Sets (as xml) the "LoggingLevel" element
         */
        public void xsetLoggingLevel(XmlString loggingLevel)
        {
            // Typed counterpart of setLoggingLevel that reuses or appends the same first element.
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(LOGGINGLEVEL$2, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(LOGGINGLEVEL$2);
                }
                target.set(loggingLevel);
            }
        }
        
        /**
         * Gets the "MaxNumberOfQueryPlanCached" element
         */
        public int getMaxNumberOfQueryPlanCached()
        {
            // Parses the first MaxNumberOfQueryPlanCached child as an int through getIntValue.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(MAXNUMBEROFQUERYPLANCACHED$4, 0);
                if (target == null)
                {
                    // A missing element reads as 0, so a configuration with no limit and one
                    // holding an explicit 0 look alike here; isSetMaxNumberOfQueryPlanCached tells
                    // them apart.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "MaxNumberOfQueryPlanCached" element
         */
        public XmlInt xgetMaxNumberOfQueryPlanCached()
        {
            // Returns null rather than 0 when the element is absent, giving callers a typed way to
            // detect absence as well.
            synchronized (monitor())
            {
                check_orphaned();
                XmlInt target = null;
                target = (XmlInt)get_store().find_element_user(MAXNUMBEROFQUERYPLANCACHED$4, 0);
                return target;
            }
        }
        
        /**
         * True if has "MaxNumberOfQueryPlanCached" element
         */
        public boolean isSetMaxNumberOfQueryPlanCached()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // count_elements counts every child with this name, so the result is true for one
                // or more and false only when none exist.
                return get_store().count_elements(MAXNUMBEROFQUERYPLANCACHED$4) != 0;
            }
        }
        
        /**
         * Sets the "MaxNumberOfQueryPlanCached" element
         */
        public void setMaxNumberOfQueryPlanCached(int maxNumberOfQueryPlanCached)
        {
            // Find-or-append: setting 50 on a configuration without the element appends it, after
            // which the getter returns 50 and isSetMaxNumberOfQueryPlanCached returns true.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(MAXNUMBEROFQUERYPLANCACHED$4, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(MAXNUMBEROFQUERYPLANCACHED$4);
                }
                target.setIntValue(maxNumberOfQueryPlanCached);
            }
        }
        
        /**
         * Sets (as xml) the "MaxNumberOfQueryPlanCached" element
         */
        public void xsetMaxNumberOfQueryPlanCached(XmlInt maxNumberOfQueryPlanCached)
        {
            // Same find-or-append as setMaxNumberOfQueryPlanCached, taking a typed XmlInt and
            // writing it with set.
            synchronized (monitor())
            {
                check_orphaned();
                XmlInt target = null;
                target = (XmlInt)get_store().find_element_user(MAXNUMBEROFQUERYPLANCACHED$4, 0);
                if (target == null)
                {
                    target = (XmlInt)get_store().add_element_user(MAXNUMBEROFQUERYPLANCACHED$4);
                }
                target.set(maxNumberOfQueryPlanCached);
            }
        }
        
        /**
         * Unsets the "MaxNumberOfQueryPlanCached" element
         */
        public void unsetMaxNumberOfQueryPlanCached()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the child at index 0 only; when that was the sole copy, the getter goes
                // back to 0 and isSetMaxNumberOfQueryPlanCached to false.
                get_store().remove_element(MAXNUMBEROFQUERYPLANCACHED$4, 0);
            }
        }
        
        /**
         * Gets the "CacheEnabled" element
         */
        public boolean getCacheEnabled()
        {
            // Reads the first CacheEnabled child as a boolean through getBooleanValue.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(CACHEENABLED$6, 0);
                if (target == null)
                {
                    // A missing element reads as false; this class offers no isSet for
                    // CacheEnabled, so xgetCacheEnabled returning null is the way to tell absent
                    // from false.
                    return false;
                }
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "CacheEnabled" element
         */
        public XmlBoolean xgetCacheEnabled()
        {
            // Typed view of the first CacheEnabled child, or null when absent.
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_element_user(CACHEENABLED$6, 0);
                return target;
            }
        }
        
        /**
         * Sets the "CacheEnabled" element
         */
        public void setCacheEnabled(boolean cacheEnabled)
        {
            // Rewrites the first CacheEnabled child or appends one, so toggling the flag
            // repeatedly keeps one element.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(CACHEENABLED$6, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(CACHEENABLED$6);
                }
                target.setBooleanValue(cacheEnabled);
            }
        }
        
        /**
         * Sets (as xml) the "CacheEnabled" element
         */
        public void xsetCacheEnabled(XmlBoolean cacheEnabled)
        {
            // Typed counterpart of setCacheEnabled that reuses or appends the same first element.
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_element_user(CACHEENABLED$6, 0);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_element_user(CACHEENABLED$6);
                }
                target.set(cacheEnabled);
            }
        }
        
        /**
         * Gets the "AccessControlEnabled" element
         */
        public boolean getAccessControlEnabled()
        {
            // Reads the first AccessControlEnabled child as a boolean.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ACCESSCONTROLENABLED$8, 0);
                if (target == null)
                {
                    // Absent reads as false, the same as an explicit false; with no isSet method
                    // here, only a null from xgetAccessControlEnabled shows the element is
                    // missing.
                    return false;
                }
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "AccessControlEnabled" element
         */
        public XmlBoolean xgetAccessControlEnabled()
        {
            // Returns the typed element or null.
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_element_user(ACCESSCONTROLENABLED$8, 0);
                return target;
            }
        }
        
        /**
         * Sets the "AccessControlEnabled" element
         */
        public void setAccessControlEnabled(boolean accessControlEnabled)
        {
            // Find-or-append on the first AccessControlEnabled child, then writes the boolean into
            // it.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ACCESSCONTROLENABLED$8, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(ACCESSCONTROLENABLED$8);
                }
                target.setBooleanValue(accessControlEnabled);
            }
        }
        
        /**
         * Sets (as xml) the "AccessControlEnabled" element
         */
        public void xsetAccessControlEnabled(XmlBoolean accessControlEnabled)
        {
            // Typed counterpart of setAccessControlEnabled.
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_element_user(ACCESSCONTROLENABLED$8, 0);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_element_user(ACCESSCONTROLENABLED$8);
                }
                target.set(accessControlEnabled);
            }
        }
        
        /**
         * Gets the "JDBCMetadataAccessControlEnabled" element
         */
        public boolean getJDBCMetadataAccessControlEnabled()
        {
            // Reads the first JDBCMetadataAccessControlEnabled child as a boolean.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(JDBCMETADATAACCESSCONTROLENABLED$10, 0);
                if (target == null)
                {
                    // Missing reads as false; unlike the two other boolean children, this one has
                    // isSetJDBCMetadataAccessControlEnabled to separate absence from false.
                    return false;
                }
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "JDBCMetadataAccessControlEnabled" element
         */
        public XmlBoolean xgetJDBCMetadataAccessControlEnabled()
        {
            // Returns the typed element or null.
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_element_user(JDBCMETADATAACCESSCONTROLENABLED$10, 0);
                return target;
            }
        }
        
        /**
         * True if has "JDBCMetadataAccessControlEnabled" element
         */
        public boolean isSetJDBCMetadataAccessControlEnabled()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one JDBCMetadataAccessControlEnabled child exists, whatever
                // its value.
                return get_store().count_elements(JDBCMETADATAACCESSCONTROLENABLED$10) != 0;
            }
        }
        
        /**
         * Sets the "JDBCMetadataAccessControlEnabled" element
         */
        public void setJDBCMetadataAccessControlEnabled(boolean jdbcMetadataAccessControlEnabled)
        {
            // Reuses the first element or appends one, so a later unset removes exactly what this
            // created.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(JDBCMETADATAACCESSCONTROLENABLED$10, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(JDBCMETADATAACCESSCONTROLENABLED$10);
                }
                target.setBooleanValue(jdbcMetadataAccessControlEnabled);
            }
        }
        
        /**
         * Sets (as xml) the "JDBCMetadataAccessControlEnabled" element
         */
        public void xsetJDBCMetadataAccessControlEnabled(XmlBoolean jdbcMetadataAccessControlEnabled)
        {
            // Typed counterpart of setJDBCMetadataAccessControlEnabled.
            synchronized (monitor())
            {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_element_user(JDBCMETADATAACCESSCONTROLENABLED$10, 0);
                if (target == null)
                {
                    target = (XmlBoolean)get_store().add_element_user(JDBCMETADATAACCESSCONTROLENABLED$10);
                }
                target.set(jdbcMetadataAccessControlEnabled);
            }
        }
        
        /**
         * Unsets the "JDBCMetadataAccessControlEnabled" element
         */
        public void unsetJDBCMetadataAccessControlEnabled()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first child; afterwards the getter reports false again, as it did
                // before any set, and isSet reports false if no copy is left.
                get_store().remove_element(JDBCMETADATAACCESSCONTROLENABLED$10, 0);
            }
        }
        
        /**
         * Gets the "CacheDataSourceName" element
         */
        public java.lang.String getCacheDataSourceName()
        {
            // Reads the first CacheDataSourceName child as text.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(CACHEDATASOURCENAME$12, 0);
                if (target == null)
                {
                    // Null here means the element is missing; isSetCacheDataSourceName gives the
                    // same answer without reading the value.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "CacheDataSourceName" element
         */
        public XmlString xgetCacheDataSourceName()
        {
            // Returns the typed element or null.
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(CACHEDATASOURCENAME$12, 0);
                return target;
            }
        }
        
        /**
         * True if has "CacheDataSourceName" element
         */
        public boolean isSetCacheDataSourceName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts CacheDataSourceName children; true for one or more.
                return get_store().count_elements(CACHEDATASOURCENAME$12) != 0;
            }
        }
        
        /**
         * Sets the "CacheDataSourceName" element
         */
        public void setCacheDataSourceName(java.lang.String cacheDataSourceName)
        {
            // Rewrites the first CacheDataSourceName child, appending it only on first use.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(CACHEDATASOURCENAME$12, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(CACHEDATASOURCENAME$12);
                }
                target.setStringValue(cacheDataSourceName);
            }
        }
        
        /**
         * Sets (as xml) the "CacheDataSourceName" element
         */
        public void xsetCacheDataSourceName(XmlString cacheDataSourceName)
        {
            // Typed counterpart of setCacheDataSourceName.
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(CACHEDATASOURCENAME$12, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(CACHEDATASOURCENAME$12);
                }
                target.set(cacheDataSourceName);
            }
        }
        
        /**
         * Unsets the "CacheDataSourceName" element
         */
        public void unsetCacheDataSourceName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first child, after which getCacheDataSourceName returns null when no
                // other copy exists.
                get_store().remove_element(CACHEDATASOURCENAME$12, 0);
            }
        }
        
        /**
         * Gets the "CacheTableName" element
         */
        public java.lang.String getCacheTableName()
        {
            // Reads the first CacheTableName child as text, or null when absent.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(CACHETABLENAME$14, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "CacheTableName" element
         */
        public XmlString xgetCacheTableName()
        {
            // Returns the typed element or null.
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(CACHETABLENAME$14, 0);
                return target;
            }
        }
        
        /**
         * True if has "CacheTableName" element
         */
        public boolean isSetCacheTableName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when one or more CacheTableName children exist.
                return get_store().count_elements(CACHETABLENAME$14) != 0;
            }
        }
        
        /**
         * Sets the "CacheTableName" element
         */
        public void setCacheTableName(java.lang.String cacheTableName)
        {
            // Find-or-append on the first CacheTableName child, then stores the string.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(CACHETABLENAME$14, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(CACHETABLENAME$14);
                }
                target.setStringValue(cacheTableName);
            }
        }
        
        /**
         * Sets (as xml) the "CacheTableName" element
         */
        public void xsetCacheTableName(XmlString cacheTableName)
        {
            // Typed counterpart of setCacheTableName.
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(CACHETABLENAME$14, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(CACHETABLENAME$14);
                }
                target.set(cacheTableName);
            }
        }
        
        /**
         * Unsets the "CacheTableName" element
         */
        public void unsetCacheTableName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first CacheTableName child only.
                get_store().remove_element(CACHETABLENAME$14, 0);
            }
        }
        
        /**
         * Gets the "MaxNumberOfThread" element
         */
        public int getMaxNumberOfThread()
        {
            // Parses the first MaxNumberOfThread child as an int.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(MAXNUMBEROFTHREAD$16, 0);
                if (target == null)
                {
                    // A missing element reads as 0, indistinguishable here from an explicit 0;
                    // isSetMaxNumberOfThread resolves the difference.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "MaxNumberOfThread" element
         */
        public XmlInt xgetMaxNumberOfThread()
        {
            // Returns the typed element or null, with no 0 default.
            synchronized (monitor())
            {
                check_orphaned();
                XmlInt target = null;
                target = (XmlInt)get_store().find_element_user(MAXNUMBEROFTHREAD$16, 0);
                return target;
            }
        }
        
        /**
         * True if has "MaxNumberOfThread" element
         */
        public boolean isSetMaxNumberOfThread()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one MaxNumberOfThread child exists.
                return get_store().count_elements(MAXNUMBEROFTHREAD$16) != 0;
            }
        }
        
        /**
         * Sets the "MaxNumberOfThread" element
         */
        public void setMaxNumberOfThread(int maxNumberOfThread)
        {
            // Rewrites or appends the first MaxNumberOfThread child, so repeated calls keep one
            // element.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(MAXNUMBEROFTHREAD$16, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(MAXNUMBEROFTHREAD$16);
                }
                target.setIntValue(maxNumberOfThread);
            }
        }
        
        /**
         * Sets (as xml) the "MaxNumberOfThread" element
         */
        public void xsetMaxNumberOfThread(XmlInt maxNumberOfThread)
        {
            // Typed counterpart of setMaxNumberOfThread.
            synchronized (monitor())
            {
                check_orphaned();
                XmlInt target = null;
                target = (XmlInt)get_store().find_element_user(MAXNUMBEROFTHREAD$16, 0);
                if (target == null)
                {
                    target = (XmlInt)get_store().add_element_user(MAXNUMBEROFTHREAD$16);
                }
                target.set(maxNumberOfThread);
            }
        }
        
        /**
         * Unsets the "MaxNumberOfThread" element
         */
        public void unsetMaxNumberOfThread()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first child; the getter then reads 0 again when none remain.
                get_store().remove_element(MAXNUMBEROFTHREAD$16, 0);
            }
        }
        
        /**
         * Gets the "MaxNumberOfThreadPerQuery" element
         */
        public int getMaxNumberOfThreadPerQuery()
        {
            // Parses the first MaxNumberOfThreadPerQuery child as an int.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(MAXNUMBEROFTHREADPERQUERY$18, 0);
                if (target == null)
                {
                    // Absent reads as 0, as with the other integer children; use
                    // isSetMaxNumberOfThreadPerQuery to know whether a value was written.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "MaxNumberOfThreadPerQuery" element
         */
        public XmlInt xgetMaxNumberOfThreadPerQuery()
        {
            // Returns the typed element or null.
            synchronized (monitor())
            {
                check_orphaned();
                XmlInt target = null;
                target = (XmlInt)get_store().find_element_user(MAXNUMBEROFTHREADPERQUERY$18, 0);
                return target;
            }
        }
        
        /**
         * True if has "MaxNumberOfThreadPerQuery" element
         */
        public boolean isSetMaxNumberOfThreadPerQuery()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True for one or more MaxNumberOfThreadPerQuery children.
                return get_store().count_elements(MAXNUMBEROFTHREADPERQUERY$18) != 0;
            }
        }
        
        /**
         * Sets the "MaxNumberOfThreadPerQuery" element
         */
        public void setMaxNumberOfThreadPerQuery(int maxNumberOfThreadPerQuery)
        {
            // Find-or-append on the first MaxNumberOfThreadPerQuery child, then writes the int.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(MAXNUMBEROFTHREADPERQUERY$18, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(MAXNUMBEROFTHREADPERQUERY$18);
                }
                target.setIntValue(maxNumberOfThreadPerQuery);
            }
        }
        
        /**
         * Sets (as xml) the "MaxNumberOfThreadPerQuery" element
         */
        public void xsetMaxNumberOfThreadPerQuery(XmlInt maxNumberOfThreadPerQuery)
        {
            // Typed counterpart of setMaxNumberOfThreadPerQuery.
            synchronized (monitor())
            {
                check_orphaned();
                XmlInt target = null;
                target = (XmlInt)get_store().find_element_user(MAXNUMBEROFTHREADPERQUERY$18, 0);
                if (target == null)
                {
                    target = (XmlInt)get_store().add_element_user(MAXNUMBEROFTHREADPERQUERY$18);
                }
                target.set(maxNumberOfThreadPerQuery);
            }
        }
        
        /**
         * Unsets the "MaxNumberOfThreadPerQuery" element
         */
        public void unsetMaxNumberOfThreadPerQuery()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first MaxNumberOfThreadPerQuery child.
                get_store().remove_element(MAXNUMBEROFTHREADPERQUERY$18, 0);
            }
        }
        
        /**
         * Gets the "DSConfigurations" element
         */
        public DSConfigurations getDSConfigurations()
        {
            // Returns the first DSConfigurations child as its typed object, so callers navigate
            // its own content through that object.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.DSConfigurations target = null;
                target = (com.bea.ld.management.configfile.DSConfigurations)get_store().find_element_user(DSCONFIGURATIONS$20, 0);
                if (target == null)
                {
                    // Null when the configuration has no DSConfigurations child;
                    // addNewDSConfigurations or setDSConfigurations creates one.
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "DSConfigurations" element
         */
        public boolean isSetDSConfigurations()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when one or more DSConfigurations children exist.
                return get_store().count_elements(DSCONFIGURATIONS$20) != 0;
            }
        }
        
        /**
         * Sets the "DSConfigurations" element
         */
        public void setDSConfigurations(DSConfigurations dsConfigurations)
        {
            // Reuses the first DSConfigurations child or appends an empty one, then writes the
            // argument into it with set.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.DSConfigurations target = null;
                target = (com.bea.ld.management.configfile.DSConfigurations)get_store().find_element_user(DSCONFIGURATIONS$20, 0);
                if (target == null)
                {
                    target = (com.bea.ld.management.configfile.DSConfigurations)get_store().add_element_user(DSCONFIGURATIONS$20);
                }
                // The written element is the one getDSConfigurations returns afterwards.
                target.set(dsConfigurations);
            }
        }
        
        /**
         * Appends and returns a new empty "DSConfigurations" element
         */
        public DSConfigurations addNewDSConfigurations()
        {
            // Always appends; if a DSConfigurations child already exists, a second one is added,
            // and getDSConfigurations and setDSConfigurations keep acting on the first.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.DSConfigurations target = null;
                target = (com.bea.ld.management.configfile.DSConfigurations)get_store().add_element_user(DSCONFIGURATIONS$20);
                return target;
            }
        }
        
        /**
         * Unsets the "DSConfigurations" element
         */
        public void unsetDSConfigurations()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first DSConfigurations child together with everything nested inside
                // it.
                get_store().remove_element(DSCONFIGURATIONS$20, 0);
            }
        }
        
        /**
         * Gets the "DataDrivenQueries" element
         */
        public java.lang.String getDataDrivenQueries()
        {
            // Reads the first DataDrivenQueries child as plain text, not as a structured object.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(DATADRIVENQUERIES$22, 0);
                if (target == null)
                {
                    // Null when the element is missing; isSetDataDrivenQueries answers the same
                    // question without reading the text.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "DataDrivenQueries" element
         */
        public XmlString xgetDataDrivenQueries()
        {
            // Returns the typed element or null.
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(DATADRIVENQUERIES$22, 0);
                return target;
            }
        }
        
        /**
         * True if has "DataDrivenQueries" element
         */
        public boolean isSetDataDrivenQueries()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True for one or more DataDrivenQueries children.
                return get_store().count_elements(DATADRIVENQUERIES$22) != 0;
            }
        }
        
        /**
         * Sets the "DataDrivenQueries" element
         */
        public void setDataDrivenQueries(java.lang.String dataDrivenQueries)
        {
            // Rewrites the first DataDrivenQueries child or appends one on first use.
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(DATADRIVENQUERIES$22, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(DATADRIVENQUERIES$22);
                }
                target.setStringValue(dataDrivenQueries);
            }
        }
        
        /**
         * Sets (as xml) the "DataDrivenQueries" element
         */
        public void xsetDataDrivenQueries(XmlString dataDrivenQueries)
        {
            // Typed counterpart of setDataDrivenQueries.
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(DATADRIVENQUERIES$22, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(DATADRIVENQUERIES$22);
                }
                target.set(dataDrivenQueries);
            }
        }
        
        /**
         * Unsets the "DataDrivenQueries" element
         */
        public void unsetDataDrivenQueries()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first DataDrivenQueries child only.
                get_store().remove_element(DATADRIVENQUERIES$22, 0);
            }
        }
        
        /**
         * Gets the "Properties" element
         */
        public Properties getProperties()
        {
            // Returns the first Properties child as its typed object, or null below when there is
            // none.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.Properties target = null;
                target = (com.bea.ld.management.configfile.Properties)get_store().find_element_user(PROPERTIES$24, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "Properties" element
         */
        public boolean isSetProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one Properties child exists.
                return get_store().count_elements(PROPERTIES$24) != 0;
            }
        }
        
        /**
         * Sets the "Properties" element
         */
        public void setProperties(Properties properties)
        {
            // Find-or-append on the first Properties child, then writes the argument into it, so
            // the configuration keeps one Properties element through repeated calls.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.Properties target = null;
                target = (com.bea.ld.management.configfile.Properties)get_store().find_element_user(PROPERTIES$24, 0);
                if (target == null)
                {
                    target = (com.bea.ld.management.configfile.Properties)get_store().add_element_user(PROPERTIES$24);
                }
                target.set(properties);
            }
        }
        
        /**
         * Appends and returns a new empty "Properties" element
         */
        public Properties addNewProperties()
        {
            // Appends unconditionally; calling it when a Properties child exists produces a second
            // one that getProperties does not return.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.Properties target = null;
                target = (com.bea.ld.management.configfile.Properties)get_store().add_element_user(PROPERTIES$24);
                return target;
            }
        }
        
        /**
         * Unsets the "Properties" element
         */
        public void unsetProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first Properties child and its nested content.
                get_store().remove_element(PROPERTIES$24, 0);
            }
        }
        
        /**
         * Gets the "physicalSources" element
         */
        public PhysicalSourcesDocument.PhysicalSources getPhysicalSources()
        {
            // Returns the first physicalSources child as its typed object, looked up with the
            // lower-case local name.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources target = null;
                target = (com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources)get_store().find_element_user(PHYSICALSOURCES$26, 0);
                if (target == null)
                {
                    // Null when the configuration has no physicalSources child.
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "physicalSources" element
         */
        public boolean isSetPhysicalSources()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when one or more physicalSources children exist.
                return get_store().count_elements(PHYSICALSOURCES$26) != 0;
            }
        }
        
        /**
         * Sets the "physicalSources" element
         */
        public void setPhysicalSources(PhysicalSourcesDocument.PhysicalSources physicalSources)
        {
            // Reuses the first physicalSources child or appends one, then writes the argument into
            // it.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources target = null;
                target = (com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources)get_store().find_element_user(PHYSICALSOURCES$26, 0);
                if (target == null)
                {
                    target = (com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources)get_store().add_element_user(PHYSICALSOURCES$26);
                }
                target.set(physicalSources);
            }
        }
        
        /**
         * Appends and returns a new empty "physicalSources" element
         */
        public PhysicalSourcesDocument.PhysicalSources addNewPhysicalSources()
        {
            // Always appends a new empty physicalSources element; getPhysicalSources keeps
            // returning the first one if several exist.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources target = null;
                target = (com.bea.ld.management.configfile.PhysicalSourcesDocument.PhysicalSources)get_store().add_element_user(PHYSICALSOURCES$26);
                return target;
            }
        }
        
        /**
         * Unsets the "physicalSources" element
         */
        public void unsetPhysicalSources()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first physicalSources child and everything under it.
                get_store().remove_element(PHYSICALSOURCES$26, 0);
            }
        }
        
        /**
         * Gets the "globalPropertiesConfiguration" element
         */
        public GlobalNode getGlobalPropertiesConfiguration()
        {
            // Returns the first globalPropertiesConfiguration child as a GlobalNode, or null below
            // when absent.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.GlobalNode target = null;
                target = (com.bea.ld.management.configfile.GlobalNode)get_store().find_element_user(GLOBALPROPERTIESCONFIGURATION$28, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "globalPropertiesConfiguration" element
         */
        public boolean isSetGlobalPropertiesConfiguration()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one globalPropertiesConfiguration child exists.
                return get_store().count_elements(GLOBALPROPERTIESCONFIGURATION$28) != 0;
            }
        }
        
        /**
         * Sets the "globalPropertiesConfiguration" element
         */
        public void setGlobalPropertiesConfiguration(GlobalNode globalPropertiesConfiguration)
        {
            // Find-or-append on the first globalPropertiesConfiguration child, then writes the
            // GlobalNode argument into it.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.GlobalNode target = null;
                target = (com.bea.ld.management.configfile.GlobalNode)get_store().find_element_user(GLOBALPROPERTIESCONFIGURATION$28, 0);
                if (target == null)
                {
                    target = (com.bea.ld.management.configfile.GlobalNode)get_store().add_element_user(GLOBALPROPERTIESCONFIGURATION$28);
                }
                target.set(globalPropertiesConfiguration);
            }
        }
        
        /**
         * Appends and returns a new empty "globalPropertiesConfiguration" element
         */
        public GlobalNode addNewGlobalPropertiesConfiguration()
        {
            // Appends an empty GlobalNode even if one exists; the getter and setter act only on
            // the first.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.GlobalNode target = null;
                target = (com.bea.ld.management.configfile.GlobalNode)get_store().add_element_user(GLOBALPROPERTIESCONFIGURATION$28);
                return target;
            }
        }
        
        /**
         * Unsets the "globalPropertiesConfiguration" element
         */
        public void unsetGlobalPropertiesConfiguration()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first globalPropertiesConfiguration child.
                get_store().remove_element(GLOBALPROPERTIESCONFIGURATION$28, 0);
            }
        }
        
        /**
         * Gets the "AuditNode" element
         */
        public AuditNode getAuditNode()
        {
            // Returns the first AuditNode child as its typed object, or null below when absent.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.AuditNode target = null;
                target = (com.bea.ld.management.configfile.AuditNode)get_store().find_element_user(AUDITNODE$30, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "AuditNode" element
         */
        public boolean isSetAuditNode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when one or more AuditNode children exist.
                return get_store().count_elements(AUDITNODE$30) != 0;
            }
        }
        
        /**
         * Sets the "AuditNode" element
         */
        public void setAuditNode(AuditNode auditNode)
        {
            // Reuses the first AuditNode child or appends one, then writes the argument into it.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.AuditNode target = null;
                target = (com.bea.ld.management.configfile.AuditNode)get_store().find_element_user(AUDITNODE$30, 0);
                if (target == null)
                {
                    target = (com.bea.ld.management.configfile.AuditNode)get_store().add_element_user(AUDITNODE$30);
                }
                target.set(auditNode);
            }
        }
        
        /**
         * Appends and returns a new empty "AuditNode" element
         */
        public AuditNode addNewAuditNode()
        {
            // Appends a new empty AuditNode without checking for an existing one.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.AuditNode target = null;
                target = (com.bea.ld.management.configfile.AuditNode)get_store().add_element_user(AUDITNODE$30);
                return target;
            }
        }
        
        /**
         * Unsets the "AuditNode" element
         */
        public void unsetAuditNode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first AuditNode child and its nested content.
                get_store().remove_element(AUDITNODE$30, 0);
            }
        }
        
        /**
         * Gets the "SQLStatementSubstitutionRules" element
         */
        public SQLStatementSubstitutionRules getSQLStatementSubstitutionRules()
        {
            // Returns the first SQLStatementSubstitutionRules child as its typed object, or null
            // below when the configuration has none.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.SQLStatementSubstitutionRules target = null;
                target = (com.bea.ld.management.configfile.SQLStatementSubstitutionRules)get_store().find_element_user(SQLSTATEMENTSUBSTITUTIONRULES$32, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "SQLStatementSubstitutionRules" element
         */
        public boolean isSetSQLStatementSubstitutionRules()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one SQLStatementSubstitutionRules child exists.
                return get_store().count_elements(SQLSTATEMENTSUBSTITUTIONRULES$32) != 0;
            }
        }
        
        /**
         * Sets the "SQLStatementSubstitutionRules" element
         */
        public void setSQLStatementSubstitutionRules(SQLStatementSubstitutionRules sqlStatementSubstitutionRules)
        {
            // Find-or-append on the first SQLStatementSubstitutionRules child, then writes the
            // argument into it, keeping one element through repeated calls.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.SQLStatementSubstitutionRules target = null;
                target = (com.bea.ld.management.configfile.SQLStatementSubstitutionRules)get_store().find_element_user(SQLSTATEMENTSUBSTITUTIONRULES$32, 0);
                if (target == null)
                {
                    target = (com.bea.ld.management.configfile.SQLStatementSubstitutionRules)get_store().add_element_user(SQLSTATEMENTSUBSTITUTIONRULES$32);
                }
                target.set(sqlStatementSubstitutionRules);
            }
        }
        
        /**
         * Appends and returns a new empty "SQLStatementSubstitutionRules" element
         */
        public SQLStatementSubstitutionRules addNewSQLStatementSubstitutionRules()
        {
            // Always appends an empty SQLStatementSubstitutionRules element; the getter and setter
            // keep using the first if more than one exists.
            synchronized (monitor())
            {
                check_orphaned();
                com.bea.ld.management.configfile.SQLStatementSubstitutionRules target = null;
                target = (com.bea.ld.management.configfile.SQLStatementSubstitutionRules)get_store().add_element_user(SQLSTATEMENTSUBSTITUTIONRULES$32);
                return target;
            }
        }
        
        /**
         * Unsets the "SQLStatementSubstitutionRules" element
         */
        public void unsetSQLStatementSubstitutionRules()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first SQLStatementSubstitutionRules child;
                // isSetSQLStatementSubstitutionRules is false afterwards when none remain.
                get_store().remove_element(SQLSTATEMENTSUBSTITUTIONRULES$32, 0);
            }
        }
    }
}
