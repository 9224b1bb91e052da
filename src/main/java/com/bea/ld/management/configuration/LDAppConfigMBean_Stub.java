/*
 * Acts as a client-side proxy for an LDAppConfigMBean: each interface method is forwarded by name,
 * with boxed arguments, through invokeForCachingStub inherited from MBeanProxy, and the result is
 * cast back to the declared type. For config MBean names the stub also keeps a per-attribute
 * cache, where each parameterless getter pairs a value field with an IsCached flag, setters write
 * through and refresh both halves, and handleNotification resets every flag when an
 * AttributeChangeNotification arrives. Failures are translated the same way throughout: runtime
 * exceptions pass through, declared checked exceptions are rethrown, and anything else is wrapped
 * in ManagementRuntimeException. A deserialized copy never uses its cache.
 */
package com.bea.ld.management.configuration;

import com.bea.ld.management.impl.SQLSubstitutionRuleImpl;
import com.bea.xml.XmlObject;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeChangeNotification;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import weblogic.common.internal.InteropWriteReplaceable;
import weblogic.management.DistributedManagementException;
import weblogic.management.MBeanHome;
import weblogic.management.ManagementException;
import weblogic.management.WebLogicMBean;
import weblogic.management.WebLogicObjectName;
import weblogic.management.internal.MBeanProxy;

/**
 * Caching client-side proxy for {@link LDAppConfigMBean}. Every call is forwarded through the proxy;
 * attribute values of config MBeans are cached until an attribute change notification arrives.
 */
public final class LDAppConfigMBean_Stub extends MBeanProxy implements LDAppConfigMBean, NotificationListener,
        Serializable, InteropWriteReplaceable {
    /**
     * An explicit serialVersionUID fixes the stream identity of this stub, so Java serialization
     * checks this number instead of one computed from the class's members.
     */
    private static final long serialVersionUID = 88994691809333550L;
    private LDAppConfigMBean delegate;
    /**
     * Set once in the constructor from the object name and forced off again in readObject. When
     * false, every cached getter goes to the remote MBean even if its IsCached flag is true,
     * because each getter tests this field before the flag.
     */
    private boolean enableCaching;

    /**
     * Creates the stub; caching is only enabled for config MBeans.
     *
     * @param name The MBean name this stub represents
     * @param home The MBean home
     */
    public LDAppConfigMBean_Stub(ObjectName name, MBeanHome home) {
        // The name and home go to MBeanProxy; the forwarding calls below pass only a method name
        // and arguments, so the target MBean comes from this superclass state.
        super(name, home);
        // Only names that WebLogicObjectName.isConfig accepts get caching; for any other name this
        // stays false and the listener below is never registered, so every getter fetches on every
        // call.
        this.enableCaching = weblogic.management.WebLogicObjectName.isConfig(name);
        if (this.enableCaching) {
            // The stub registers itself with no filter and no handback, so handleNotification
            // receives every notification this registration delivers and must pick out attribute
            // changes by type. Without this registration nothing would ever reset the IsCached
            // flags of a config stub.
            this.addNotificationListener(this, null, null);
        }
    }

    /**
     * Invokes remote method <code>isAccessControlEnabled</code>
     */
    private boolean accessControlEnabledIsCached = false;
    /**
     * Value half of a cache pair; it is meaningful only while accessControlEnabledIsCached is
     * true. The getter and setter write both halves, and handleNotification resets only the flag,
     * so a stale value stays in the field but is never returned from a caching stub.
     */
    private boolean accessControlEnabled;

    /**
     * Returns the cached boolean when caching is on and the flag is set, otherwise fetches it
     * remotely. The remote result must be a Boolean: a null result fails on unboxing with a
     * NullPointerException, which as a RuntimeException leaves the method unchanged.
     */
    public boolean isAccessControlEnabled() throws MBeanException {
        try {
            // Either condition sends the call to the remote MBean: caching is off for this stub,
            // or nothing is cached yet. Example: the first call on a config stub finds the flag
            // false and fetches; a second call with no attribute change notification in between
            // returns the field with no remote traffic.
            if (!this.enableCaching || !accessControlEnabledIsCached) {
                Object returnedObject = invokeForCachingStub("isAccessControlEnabled", null);
                accessControlEnabled = ((Boolean) returnedObject).booleanValue();
                // The flag is set only when isCachable accepts this method name; for a rejected
                // name the flag stays false, so every later call fetches again even on a caching
                // stub.
                if (isCachable("isAccessControlEnabled")) {
                    accessControlEnabledIsCached = true;
                }
            }
        } catch (Throwable thr) {
            // The order of tests matters: RuntimeException is checked first so it passes through
            // unwrapped, and the declared MBeanException is rethrown as is. Any other Throwable,
            // including an Error or an undeclared checked exception, falls through to the wrapper
            // below.
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            // Reached for every Throwable not rethrown above; wrapping in an unchecked exception
            // lets a checked failure leave a method whose signature cannot name it, with the
            // original kept as the cause.
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        // The field is returned on both paths, so a fresh fetch and a cache hit share one exit and
        // the fetched value is already stored for the next call.
        return accessControlEnabled;
    }

    /**
     * Invokes remote method <code>setAccessControlEnabled</code>
     */
    public void setAccessControlEnabled(boolean value) throws MBeanException {
        // Write-through: the value is sent to the remote MBean first, and only after that call
        // returns are the field and flag updated. If the call throws, control goes straight to the
        // catch and the previous cached value and flag stay as they were.
        try {
            // The primitive is boxed because invokeForCachingStub takes an Object array; the
            // getter unboxes the same wrapper type on the way back.
            invokeForCachingStub("setAccessControlEnabled", new Object[]{new Boolean(value)});
            accessControlEnabled = value;
            // The flag is set without consulting isCachable or enableCaching. On a stub with
            // caching off this has no effect, because the getter tests enableCaching before it
            // looks at the flag.
            accessControlEnabledIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getAdminResourceMap</code>
     */
    private boolean adminResourceMapIsCached = false;
    /**
     * Cached HashMap reference. While cached, the getter hands the same instance to every caller,
     * so a caller that changes the returned map changes what later calls on this stub return.
     */
    private HashMap adminResourceMap;

    /**
     * Same cache-or-fetch path as isAccessControlEnabled, but the result is only cast, not
     * unboxed, so a null from the remote side is stored and returned without error. No setter
     * exists; after updateAdminResources the pair still holds its earlier value until
     * handleNotification resets the flag.
     */
    public HashMap getAdminResourceMap() throws MBeanException {
        try {
            if (!this.enableCaching || !adminResourceMapIsCached) {
                Object returnedObject = invokeForCachingStub("getAdminResourceMap", null);
                // A result of another class fails this cast with a ClassCastException, which the
                // catch passes through unchanged because it is a RuntimeException.
                adminResourceMap = (HashMap) returnedObject;
                if (isCachable("getAdminResourceMap")) {
                    adminResourceMapIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return adminResourceMap;
    }

    /**
     * Invokes remote method <code>getAllSQLSubstitutionMaps</code>
     */
    private boolean allSQLSubstitutionMapsIsCached = false;
    /**
     * Cached map of all SQL substitution maps; insertSQLSubstitutionRule,
     * updateSQLSubstitutionRule and deleteSQLSubstitutionRule do not touch this pair, so on a
     * caching stub it keeps its earlier content until an attribute change notification resets the
     * flag.
     */
    private Map allSQLSubstitutionMaps;

    /**
     * Declares no checked exceptions, so the catch can only let runtime exceptions through; a
     * remote MBeanException or any other checked failure reaches the caller wrapped in
     * ManagementRuntimeException.
     */
    public Map getAllSQLSubstitutionMaps() {
        try {
            if (!this.enableCaching || !allSQLSubstitutionMapsIsCached) {
                Object returnedObject = invokeForCachingStub("getAllSQLSubstitutionMaps", null);
                allSQLSubstitutionMaps = (Map) returnedObject;
                if (isCachable("getAllSQLSubstitutionMaps")) {
                    allSQLSubstitutionMapsIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return allSQLSubstitutionMaps;
    }

    /**
     * Invokes remote method <code>getApplicationName</code>
     */
    private boolean applicationNameIsCached = false;
    /**
     * A null result is a valid cached value here: the String cast accepts null, and the flag, not
     * the field, marks the cache as filled.
     */
    private String applicationName;

    /**
     * Fetches and caches the application name; no setter exists, so on a caching stub the value
     * changes only after handleNotification resets applicationNameIsCached.
     */
    public String getApplicationName() throws MBeanException {
        try {
            if (!this.enableCaching || !applicationNameIsCached) {
                Object returnedObject = invokeForCachingStub("getApplicationName", null);
                applicationName = (String) returnedObject;
                if (isCachable("getApplicationName")) {
                    applicationNameIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return applicationName;
    }

    /**
     * Invokes remote method <code>getAuditPropertiesConfiguration</code>
     */
    private boolean auditPropertiesConfigurationIsCached = false;
    /**
     * Cached separately from the FromConfig variant below; the two pairs are filled by different
     * remote calls and share only the reset in handleNotification.
     */
    private Map auditPropertiesConfiguration;

    /**
     * updateAuditPropertiesConfiguration leaves this pair alone, so after an update a caching stub
     * returns the earlier map until an attribute change notification arrives.
     */
    public Map getAuditPropertiesConfiguration() throws MBeanException {
        try {
            if (!this.enableCaching || !auditPropertiesConfigurationIsCached) {
                Object returnedObject = invokeForCachingStub("getAuditPropertiesConfiguration", null);
                auditPropertiesConfiguration = (Map) returnedObject;
                if (isCachable("getAuditPropertiesConfiguration")) {
                    auditPropertiesConfigurationIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return auditPropertiesConfiguration;
    }

    /**
     * Invokes remote method <code>getAuditPropertiesConfigurationFromConfig</code>
     */
    private boolean auditPropertiesConfigurationFromConfigIsCached = false;
    /**
     * Second audit-properties slot, filled only by getAuditPropertiesConfigurationFromConfig;
     * writing through updateAuditPropertiesConfiguration refreshes neither slot.
     */
    private Map auditPropertiesConfigurationFromConfig;

    /**
     * Same cache-or-fetch path and exception handling as getAuditPropertiesConfiguration, with its
     * own flag, so caching one of the two maps says nothing about the other.
     */
    public Map getAuditPropertiesConfigurationFromConfig() throws MBeanException {
        try {
            if (!this.enableCaching || !auditPropertiesConfigurationFromConfigIsCached) {
                Object returnedObject = invokeForCachingStub("getAuditPropertiesConfigurationFromConfig", null);
                auditPropertiesConfigurationFromConfig = (Map) returnedObject;
                if (isCachable("getAuditPropertiesConfigurationFromConfig")) {
                    auditPropertiesConfigurationFromConfigIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return auditPropertiesConfigurationFromConfig;
    }

    /**
     * Invokes remote method <code>getCacheDataSourceName</code>
     */
    private boolean cacheDataSourceNameIsCached = false;
    /**
     * Shared by getCacheDataSourceName and setCacheDataSourceName; updateCacheProperties also
     * sends a data source name remotely but does not write this field.
     */
    private String cacheDataSourceName;

    /**
     * Returns the cached name when caching is on and it was fetched or set before; otherwise asks
     * the remote MBean and caches the answer if isCachable allows.
     */
    public String getCacheDataSourceName() throws MBeanException {
        try {
            if (!this.enableCaching || !cacheDataSourceNameIsCached) {
                Object returnedObject = invokeForCachingStub("getCacheDataSourceName", null);
                cacheDataSourceName = (String) returnedObject;
                if (isCachable("getCacheDataSourceName")) {
                    cacheDataSourceNameIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return cacheDataSourceName;
    }

    /**
     * Invokes remote method <code>setCacheDataSourceName</code>
     */
    public void setCacheDataSourceName(String value) throws MBeanException {
        // Write-through setter: a failed remote call leaves both field and flag unchanged because
        // the two assignments come after the call.
        try {
            // A null value is wrapped in a one-element array and forwarded like any other value;
            // after success it is cached as null with the flag set.
            invokeForCachingStub("setCacheDataSourceName", new Object[]{value});
            cacheDataSourceName = value;
            cacheDataSourceNameIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getCacheTableName</code>
     */
    private boolean cacheTableNameIsCached = false;
    /**
     * Cache pair for the table name, written by its getter and setter but not by
     * updateCacheProperties.
     */
    private String cacheTableName;

    /**
     * Cache-or-fetch getter with the same MBeanException and runtime exception handling as
     * getCacheDataSourceName.
     */
    public String getCacheTableName() throws MBeanException {
        try {
            if (!this.enableCaching || !cacheTableNameIsCached) {
                Object returnedObject = invokeForCachingStub("getCacheTableName", null);
                cacheTableName = (String) returnedObject;
                if (isCachable("getCacheTableName")) {
                    cacheTableNameIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return cacheTableName;
    }

    /**
     * Invokes remote method <code>setCacheTableName</code>
     */
    public void setCacheTableName(String value) throws MBeanException {
        // Example: setCacheTableName with a name sends it remotely, then stores it, so a following
        // getCacheTableName on a caching stub returns that name with no remote call.
        try {
            invokeForCachingStub("setCacheTableName", new Object[]{value});
            cacheTableName = value;
            cacheTableNameIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>isCachingDisabled</code>
     */
    private boolean cachingDisabledIsCached = false;
    /**
     * Holds a remote attribute value and does not affect this stub's own enableCaching field; the
     * two are unrelated in this code.
     */
    private boolean cachingDisabled;

    /**
     * Declares no checked exceptions, so any checked failure is wrapped. This pair is never
     * written by setCachingEnabled, so after that setter the cachingDisabled pair keeps whatever
     * it held until handleNotification resets its flag.
     */
    public boolean isCachingDisabled() {
        try {
            if (!this.enableCaching || !cachingDisabledIsCached) {
                Object returnedObject = invokeForCachingStub("isCachingDisabled", null);
                cachingDisabled = ((Boolean) returnedObject).booleanValue();
                if (isCachable("isCachingDisabled")) {
                    cachingDisabledIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return cachingDisabled;
    }

    /**
     * Invokes remote method <code>isCachingEnabled</code>
     */
    private boolean cachingEnabledIsCached = false;
    /**
     * Holds the remote caching-enabled attribute; like cachingDisabled, it has no bearing on
     * whether this stub caches.
     */
    private boolean cachingEnabled;

    /**
     * Cache-or-fetch getter for the remote attribute; unboxing a non-Boolean or null result raises
     * a runtime exception that passes through unchanged.
     */
    public boolean isCachingEnabled() throws MBeanException {
        try {
            if (!this.enableCaching || !cachingEnabledIsCached) {
                Object returnedObject = invokeForCachingStub("isCachingEnabled", null);
                cachingEnabled = ((Boolean) returnedObject).booleanValue();
                if (isCachable("isCachingEnabled")) {
                    cachingEnabledIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return cachingEnabled;
    }

    /**
     * Invokes remote method <code>setCachingEnabled</code>
     */
    public void setCachingEnabled(boolean value) throws MBeanException {
        // Write-through: the boolean is boxed and sent, then the cachingEnabled pair is refreshed.
        // Only this pair is updated; the cachingDisabled pair is left as it was.
        try {
            invokeForCachingStub("setCachingEnabled", new Object[]{new Boolean(value)});
            cachingEnabled = value;
            cachingEnabledIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getComments</code>
     */
    private boolean commentsIsCached = false;
    /**
     * Cache pair for the comments string, written by getComments and setComments.
     */
    private String comments;

    /**
     * Same cache-or-fetch path as the other getters, but with no checked exceptions declared, so
     * every checked failure is wrapped in ManagementRuntimeException.
     */
    public String getComments() {
        try {
            if (!this.enableCaching || !commentsIsCached) {
                Object returnedObject = invokeForCachingStub("getComments", null);
                comments = (String) returnedObject;
                if (isCachable("getComments")) {
                    commentsIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return comments;
    }

    /**
     * Invokes remote method <code>setComments</code>
     */
    public void setComments(String value) {
        // Setter with no checked exceptions: runtime exceptions pass through, anything else is
        // wrapped, and the cache is updated only after a successful remote call.
        try {
            invokeForCachingStub("setComments", new Object[]{value});
            comments = value;
            commentsIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getDataDrivenQueriesBody</code>
     */
    private boolean dataDrivenQueriesBodyIsCached = false;
    /**
     * Cache pair for the data-driven queries body string.
     */
    private String dataDrivenQueriesBody;

    /**
     * Fetches or returns the cached body; a declared MBeanException from the remote call is
     * rethrown to the caller as is.
     */
    public String getDataDrivenQueriesBody() throws MBeanException {
        try {
            if (!this.enableCaching || !dataDrivenQueriesBodyIsCached) {
                Object returnedObject = invokeForCachingStub("getDataDrivenQueriesBody", null);
                dataDrivenQueriesBody = (String) returnedObject;
                if (isCachable("getDataDrivenQueriesBody")) {
                    dataDrivenQueriesBodyIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return dataDrivenQueriesBody;
    }

    /**
     * Invokes remote method <code>setDataDrivenQueriesBody</code>
     */
    public void setDataDrivenQueriesBody(String value) throws MBeanException {
        // Write-through setter; the string is forwarded as the only element of the argument array
        // and cached after the call returns.
        try {
            invokeForCachingStub("setDataDrivenQueriesBody", new Object[]{value});
            dataDrivenQueriesBody = value;
            dataDrivenQueriesBodyIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>isDefaultedMBean</code>
     */
    private boolean defaultedMBeanIsCached = false;
    /**
     * Cache pair for the defaulted-MBean flag.
     */
    private boolean defaultedMBean;

    /**
     * Unboxes the remote Boolean inside the try, so a null result produces a NullPointerException
     * that is rethrown unchanged by the catch.
     */
    public boolean isDefaultedMBean() {
        try {
            if (!this.enableCaching || !defaultedMBeanIsCached) {
                Object returnedObject = invokeForCachingStub("isDefaultedMBean", null);
                defaultedMBean = ((Boolean) returnedObject).booleanValue();
                if (isCachable("isDefaultedMBean")) {
                    defaultedMBeanIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return defaultedMBean;
    }

    /**
     * Invokes remote method <code>setDefaultedMBean</code>
     */
    public void setDefaultedMBean(boolean value) {
        // Boxes the flag, forwards it, then caches it; no checked exceptions are declared, so a
        // checked failure arrives wrapped.
        try {
            invokeForCachingStub("setDefaultedMBean", new Object[]{new Boolean(value)});
            defaultedMBean = value;
            defaultedMBeanIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getGlobalAuditConfiguration</code>
     */
    private boolean globalAuditConfigurationIsCached = false;
    /**
     * Cached global audit configuration; there is no setter, and updateGlobalAuditConfiguration
     * does not refresh this pair.
     */
    private Map globalAuditConfiguration;

    /**
     * On a caching stub this map can lag behind a call to updateGlobalAuditConfiguration until an
     * attribute change notification resets the flag; on a non-caching stub every call fetches.
     */
    public Map getGlobalAuditConfiguration() throws MBeanException {
        try {
            if (!this.enableCaching || !globalAuditConfigurationIsCached) {
                Object returnedObject = invokeForCachingStub("getGlobalAuditConfiguration", null);
                globalAuditConfiguration = (Map) returnedObject;
                if (isCachable("getGlobalAuditConfiguration")) {
                    globalAuditConfigurationIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return globalAuditConfiguration;
    }

    /**
     * Invokes remote method <code>isJDBCMetadataAccessControlEnabled</code>
     */
    private boolean jdbcMetadataAccessControlEnabledIsCached = false;
    /**
     * Cache pair for the JDBC metadata access control flag.
     */
    private boolean jdbcMetadataAccessControlEnabled;

    /**
     * The getter declares no checked exceptions while the setter declares MBeanException, so the
     * same remote MBeanException surfaces wrapped here but unwrapped from the setter.
     */
    public boolean isJDBCMetadataAccessControlEnabled() {
        try {
            if (!this.enableCaching || !jdbcMetadataAccessControlEnabledIsCached) {
                Object returnedObject = invokeForCachingStub("isJDBCMetadataAccessControlEnabled", null);
                jdbcMetadataAccessControlEnabled = ((Boolean) returnedObject).booleanValue();
                if (isCachable("isJDBCMetadataAccessControlEnabled")) {
                    jdbcMetadataAccessControlEnabledIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return jdbcMetadataAccessControlEnabled;
    }

    /**
     * Invokes remote method <code>setJDBCMetadataAccessControlEnabled</code>
     */
    public void setJDBCMetadataAccessControlEnabled(boolean value) throws MBeanException {
        // Write-through setter with MBeanException rethrown as is; the boxed Boolean goes out and
        // the primitive is cached after success.
        try {
            invokeForCachingStub("setJDBCMetadataAccessControlEnabled", new Object[]{new Boolean(value)});
            jdbcMetadataAccessControlEnabled = value;
            jdbcMetadataAccessControlEnabledIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getLoggingLevel</code>
     */
    private boolean loggingLevelIsCached = false;
    /**
     * Cache pair for the logging level string.
     */
    private String loggingLevel;

    /**
     * Cache-or-fetch getter; the level is cast as a String and may be null.
     */
    public String getLoggingLevel() throws MBeanException {
        try {
            if (!this.enableCaching || !loggingLevelIsCached) {
                Object returnedObject = invokeForCachingStub("getLoggingLevel", null);
                loggingLevel = (String) returnedObject;
                if (isCachable("getLoggingLevel")) {
                    loggingLevelIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return loggingLevel;
    }

    /**
     * Invokes remote method <code>setLoggingLevel</code>
     */
    public void setLoggingLevel(String value) throws MBeanException {
        // Example: setLoggingLevel with a level forwards it, then caches it, so getLoggingLevel
        // returns it locally until a change notification resets the flag.
        try {
            invokeForCachingStub("setLoggingLevel", new Object[]{value});
            loggingLevel = value;
            loggingLevelIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getMBeanInfo</code>
     */
    private boolean mBeanInfoIsCached = false;
    /**
     * Cached MBeanInfo; like every other pair it is reset on any attribute change notification,
     * even though the reset is not tied to an attribute name.
     */
    private MBeanInfo mBeanInfo;

    /**
     * Fetches the remote MBeanInfo unless a cached one is valid; no checked exceptions are
     * declared, so other failures are wrapped.
     */
    public MBeanInfo getMBeanInfo() {
        try {
            if (!this.enableCaching || !mBeanInfoIsCached) {
                Object returnedObject = invokeForCachingStub("getMBeanInfo", null);
                mBeanInfo = (MBeanInfo) returnedObject;
                if (isCachable("getMBeanInfo")) {
                    mBeanInfoIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return mBeanInfo;
    }

    /**
     * Invokes remote method <code>getMaxNumberOfQueryPlanCached</code>
     */
    private boolean maxNumberOfQueryPlanCachedIsCached = false;
    /**
     * Cached int; the remote side must return an Integer for the unboxing to succeed.
     */
    private int maxNumberOfQueryPlanCached;

    /**
     * Example: after setMaxNumberOfQueryPlanCached(50) succeeds, this getter on a caching stub
     * returns 50 from the field with no remote call until the next attribute change notification.
     */
    public int getMaxNumberOfQueryPlanCached() throws MBeanException {
        try {
            if (!this.enableCaching || !maxNumberOfQueryPlanCachedIsCached) {
                Object returnedObject = invokeForCachingStub("getMaxNumberOfQueryPlanCached", null);
                // Unboxing happens inside the try, so a null or non-Integer result raises a
                // runtime exception that passes through the catch unchanged.
                maxNumberOfQueryPlanCached = ((Integer) returnedObject).intValue();
                if (isCachable("getMaxNumberOfQueryPlanCached")) {
                    maxNumberOfQueryPlanCachedIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return maxNumberOfQueryPlanCached;
    }

    /**
     * Invokes remote method <code>setMaxNumberOfQueryPlanCached</code>
     */
    public void setMaxNumberOfQueryPlanCached(int value) throws MBeanException {
        // Write-through setter: the int is boxed to an Integer for the argument array, and the
        // cached int is updated only after the call returns.
        try {
            invokeForCachingStub("setMaxNumberOfQueryPlanCached", new Object[]{new Integer(value)});
            maxNumberOfQueryPlanCached = value;
            maxNumberOfQueryPlanCachedIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getMaxNumberOfThread</code>
     */
    private boolean maxNumberOfThreadIsCached = false;
    /**
     * Cache pair for the maximum number of threads.
     */
    private int maxNumberOfThread;

    /**
     * Same cache-or-fetch path as getMaxNumberOfQueryPlanCached, with its own flag.
     */
    public int getMaxNumberOfThread() throws MBeanException {
        try {
            if (!this.enableCaching || !maxNumberOfThreadIsCached) {
                Object returnedObject = invokeForCachingStub("getMaxNumberOfThread", null);
                maxNumberOfThread = ((Integer) returnedObject).intValue();
                if (isCachable("getMaxNumberOfThread")) {
                    maxNumberOfThreadIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return maxNumberOfThread;
    }

    /**
     * Invokes remote method <code>setMaxNumberOfThread</code>
     */
    public void setMaxNumberOfThread(int value) throws MBeanException {
        try {
            // Boxes the int, forwards it, and caches the primitive after success; a zero or
            // negative value is forwarded unchanged, since this stub checks no range.
            invokeForCachingStub("setMaxNumberOfThread", new Object[]{new Integer(value)});
            maxNumberOfThread = value;
            maxNumberOfThreadIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getMaxNumberOfThreadPerQuery</code>
     */
    private boolean maxNumberOfThreadPerQueryIsCached = false;
    /**
     * Cache pair for the per-query thread maximum.
     */
    private int maxNumberOfThreadPerQuery;

    /**
     * Cache-or-fetch getter; an Integer result is unboxed into the cached field before the flag is
     * considered.
     */
    public int getMaxNumberOfThreadPerQuery() throws MBeanException {
        try {
            if (!this.enableCaching || !maxNumberOfThreadPerQueryIsCached) {
                Object returnedObject = invokeForCachingStub("getMaxNumberOfThreadPerQuery", null);
                maxNumberOfThreadPerQuery = ((Integer) returnedObject).intValue();
                if (isCachable("getMaxNumberOfThreadPerQuery")) {
                    maxNumberOfThreadPerQueryIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return maxNumberOfThreadPerQuery;
    }

    /**
     * Invokes remote method <code>setMaxNumberOfThreadPerQuery</code>
     */
    public void setMaxNumberOfThreadPerQuery(int value) throws MBeanException {
        try {
            // Write-through setter; the field is refreshed only after the remote MBean accepts the
            // value.
            invokeForCachingStub("setMaxNumberOfThreadPerQuery", new Object[]{new Integer(value)});
            maxNumberOfThreadPerQuery = value;
            maxNumberOfThreadPerQueryIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getName</code>
     */
    private boolean nameIsCached = false;
    /**
     * Cached name of the remote MBean, written by getName and setName.
     */
    private String name;

    /**
     * Declares no checked exceptions, so a remote MBeanException reaches the caller wrapped in
     * ManagementRuntimeException.
     */
    public String getName() {
        try {
            if (!this.enableCaching || !nameIsCached) {
                Object returnedObject = invokeForCachingStub("getName", null);
                name = (String) returnedObject;
                if (isCachable("getName")) {
                    nameIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return name;
    }

    /**
     * Invokes remote method <code>setName</code>
     */
    public void setName(String value) throws InvalidAttributeValueException, ManagementException {
        // Forwards the new name and caches it only after success, so a rejected name leaves the
        // old cached name in place.
        try {
            invokeForCachingStub("setName", new Object[]{value});
            name = value;
            nameIsCached = true;
        } catch (Throwable thr) {
            // Runtime exceptions pass first; InvalidAttributeValueException and
            // ManagementException are rethrown as is, and an MBeanException whose target is one of
            // those two has that target rethrown instead. Anything else is wrapped.
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.InvalidAttributeValueException) {
                throw (javax.management.InvalidAttributeValueException) thr;
            } else if (thr instanceof weblogic.management.ManagementException) {
                throw (weblogic.management.ManagementException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof InvalidAttributeValueException) {
                    throw (javax.management.InvalidAttributeValueException) target;
                }
                if (target instanceof weblogic.management.ManagementException) {
                    throw (weblogic.management.ManagementException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getNotes</code>
     */
    private boolean notesIsCached = false;
    /**
     * Cache pair for the notes string.
     */
    private String notes;

    /**
     * Cache-or-fetch getter with no checked exceptions declared.
     */
    public String getNotes() {
        try {
            if (!this.enableCaching || !notesIsCached) {
                Object returnedObject = invokeForCachingStub("getNotes", null);
                notes = (String) returnedObject;
                if (isCachable("getNotes")) {
                    notesIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return notes;
    }

    /**
     * Invokes remote method <code>setNotes</code>
     */
    public void setNotes(String value) throws InvalidAttributeValueException, DistributedManagementException {
        // Write-through setter whose declared failures are InvalidAttributeValueException and
        // DistributedManagementException; either one, or an MBeanException wrapping one of them,
        // reaches the caller as that type.
        try {
            invokeForCachingStub("setNotes", new Object[]{value});
            notes = value;
            notesIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.InvalidAttributeValueException) {
                throw (javax.management.InvalidAttributeValueException) thr;
            } else if (thr instanceof weblogic.management.DistributedManagementException) {
                throw (weblogic.management.DistributedManagementException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof InvalidAttributeValueException) {
                    throw (javax.management.InvalidAttributeValueException) target;
                }
                if (target instanceof weblogic.management.DistributedManagementException) {
                    throw (weblogic.management.DistributedManagementException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getNotificationInfo</code>
     */
    private boolean notificationInfoIsCached = false;
    /**
     * Cached array reference; while cached, each caller receives the same array object, so changes
     * to its elements are visible to later callers.
     */
    private MBeanNotificationInfo[] notificationInfo;

    /**
     * Fetches or returns the cached notification info; no checked exceptions are declared.
     */
    public MBeanNotificationInfo[] getNotificationInfo() {
        try {
            if (!this.enableCaching || !notificationInfoIsCached) {
                Object returnedObject = invokeForCachingStub("getNotificationInfo", null);
                notificationInfo = (MBeanNotificationInfo[]) returnedObject;
                if (isCachable("getNotificationInfo")) {
                    notificationInfoIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return notificationInfo;
    }

    /**
     * Invokes remote method <code>getObjectName</code>
     */
    private boolean objectNameIsCached = false;
    /**
     * Cached object name as reported by the remote MBean, fetched like any other attribute rather
     * than taken from the name given to the constructor.
     */
    private WebLogicObjectName objectName;

    /**
     * Cache-or-fetch getter; the result is cast to WebLogicObjectName, so a plain ObjectName
     * result fails with a ClassCastException.
     */
    public WebLogicObjectName getObjectName() {
        try {
            if (!this.enableCaching || !objectNameIsCached) {
                Object returnedObject = invokeForCachingStub("getObjectName", null);
                objectName = (WebLogicObjectName) returnedObject;
                if (isCachable("getObjectName")) {
                    objectNameIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return objectName;
    }

    /**
     * Invokes remote method <code>getParent</code>
     */
    private boolean parentIsCached = false;
    /**
     * Cached parent reference, written by getParent and setParent.
     */
    private WebLogicMBean parent;

    /**
     * Fetches or returns the cached parent; a null parent is stored and returned like any other
     * value.
     */
    public WebLogicMBean getParent() {
        try {
            if (!this.enableCaching || !parentIsCached) {
                Object returnedObject = invokeForCachingStub("getParent", null);
                parent = (WebLogicMBean) returnedObject;
                if (isCachable("getParent")) {
                    parentIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return parent;
    }

    /**
     * Invokes remote method <code>setParent</code>
     */
    public void setParent(WebLogicMBean value) throws weblogic.management.configuration.ConfigurationException {
        // Forwards the new parent and caches it after success; weblogic ConfigurationException,
        // directly or as the target of an MBeanException, is rethrown as that type.
        try {
            invokeForCachingStub("setParent", new Object[]{value});
            parent = value;
            parentIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof weblogic.management.configuration.ConfigurationException) {
                throw (weblogic.management.configuration.ConfigurationException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof weblogic.management.configuration.ConfigurationException) {
                    throw (weblogic.management.configuration.ConfigurationException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>isPersistenceEnabled</code>
     */
    private boolean persistenceEnabledIsCached = false;
    /**
     * Cache pair for the persistence flag.
     */
    private boolean persistenceEnabled;

    /**
     * Cache-or-fetch getter with no checked exceptions; the Boolean is unboxed inside the try.
     */
    public boolean isPersistenceEnabled() {
        try {
            if (!this.enableCaching || !persistenceEnabledIsCached) {
                Object returnedObject = invokeForCachingStub("isPersistenceEnabled", null);
                persistenceEnabled = ((Boolean) returnedObject).booleanValue();
                if (isCachable("isPersistenceEnabled")) {
                    persistenceEnabledIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return persistenceEnabled;
    }

    /**
     * Invokes remote method <code>setPersistenceEnabled</code>
     */
    public void setPersistenceEnabled(boolean value) {
        // Write-through setter with no checked exceptions declared; a checked failure arrives
        // wrapped.
        try {
            invokeForCachingStub("setPersistenceEnabled", new Object[]{new Boolean(value)});
            persistenceEnabled = value;
            persistenceEnabledIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>getProperties</code>
     */
    private boolean propertiesIsCached = false;
    /**
     * Cached HashMap reference; setProperties stores the caller's own map here, so later changes
     * the caller makes to that map are visible through getProperties on this stub.
     */
    private HashMap properties;

    /**
     * Returns the cached map or fetches it. updateProperties does not touch this pair, so on a
     * caching stub the result can lag behind such an update until a change notification resets the
     * flag.
     */
    public HashMap getProperties() throws MBeanException {
        try {
            if (!this.enableCaching || !propertiesIsCached) {
                Object returnedObject = invokeForCachingStub("getProperties", null);
                properties = (HashMap) returnedObject;
                if (isCachable("getProperties")) {
                    propertiesIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return properties;
    }

    /**
     * Invokes remote method <code>setProperties</code>
     */
    public void setProperties(HashMap value) throws MBeanException {
        try {
            // The map is sent as the only argument; the cache is updated only if the remote call
            // returns normally.
            invokeForCachingStub("setProperties", new Object[]{value});
            properties = value;
            propertiesIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>isRegistered</code>
     */
    private boolean registeredIsCached = false;
    /**
     * Cache pair for the registered flag.
     */
    private boolean registered;

    /**
     * Even registration state is cached; on a caching stub it is fetched again only after an
     * attribute change notification resets the flag.
     */
    public boolean isRegistered() {
        try {
            if (!this.enableCaching || !registeredIsCached) {
                Object returnedObject = invokeForCachingStub("isRegistered", null);
                registered = ((Boolean) returnedObject).booleanValue();
                if (isCachable("isRegistered")) {
                    registeredIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return registered;
    }

    /**
     * Invokes remote method <code>getSetFields</code>
     */
    private boolean setFieldsIsCached = false;
    /**
     * Cached set reference, returned as the same instance to each caller while cached.
     */
    private Set setFields;

    /**
     * Cache-or-fetch getter with no checked exceptions; the result is cast to Set.
     */
    public Set getSetFields() {
        try {
            if (!this.enableCaching || !setFieldsIsCached) {
                Object returnedObject = invokeForCachingStub("getSetFields", null);
                setFields = (Set) returnedObject;
                if (isCachable("getSetFields")) {
                    setFieldsIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return setFields;
    }

    /**
     * Invokes remote method <code>getType</code>
     */
    private boolean typeIsCached = false;
    /**
     * Cache pair for the type string.
     */
    private String type;

    /**
     * Same cache-or-fetch path as getName, with its own flag.
     */
    public String getType() {
        try {
            if (!this.enableCaching || !typeIsCached) {
                Object returnedObject = invokeForCachingStub("getType", null);
                type = (String) returnedObject;
                if (isCachable("getType")) {
                    typeIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return type;
    }

    /**
     * Invokes remote method <code>getUserDefinedResourceMap</code>
     */
    private boolean userDefinedResourceMapIsCached = false;
    /**
     * Cached HashMap reference for the user-defined resource map; there is no setter for it.
     */
    private HashMap userDefinedResourceMap;

    /**
     * Returns the cached map or fetches it; listUserDefinedResources is a separate, never-cached
     * remote call.
     */
    public HashMap getUserDefinedResourceMap() throws MBeanException {
        try {
            if (!this.enableCaching || !userDefinedResourceMapIsCached) {
                Object returnedObject = invokeForCachingStub("getUserDefinedResourceMap", null);
                userDefinedResourceMap = (HashMap) returnedObject;
                if (isCachable("getUserDefinedResourceMap")) {
                    userDefinedResourceMapIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return userDefinedResourceMap;
    }

    /**
     * Invokes remote method <code>getXDSMap</code>
     */
    private boolean xdsMapIsCached = false;
    /**
     * Cached HashMap reference for the XDS map.
     */
    private HashMap xdsMap;

    /**
     * Returns the cached map or fetches it; findXDSConfig, listXDSConfigs and
     * listXDSFunctionConfigs go remote on every call and do not read this cache.
     */
    public HashMap getXDSMap() throws MBeanException {
        try {
            if (!this.enableCaching || !xdsMapIsCached) {
                Object returnedObject = invokeForCachingStub("getXDSMap", null);
                xdsMap = (HashMap) returnedObject;
                if (isCachable("getXDSMap")) {
                    xdsMapIsCached = true;
                }
            }
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return xdsMap;
    }

    /**
     * Invokes remote method <code>updateSQLSubstitutionRule</code>
     */
    public void updateSQLSubstitutionRule(String mapName, String ruleName, SQLSubstitutionRuleImpl rule) throws MBeanException, ConfigurationException {
        // The unqualified ConfigurationException here is this package's class, not the weblogic
        // one declared by setParent and touch. The three arguments are forwarded in order, and no
        // cached pair is updated.
        try {
            // No result is expected; on a caching stub getAllSQLSubstitutionMaps keeps returning
            // its earlier map until an attribute change notification resets its flag.
            invokeForCachingStub("updateSQLSubstitutionRule", new Object[]{mapName,ruleName,rule});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof com.bea.ld.management.configuration.ConfigurationException) {
                throw (com.bea.ld.management.configuration.ConfigurationException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
                if (target instanceof ConfigurationException) {
                    throw (ConfigurationException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>updateProperties</code>
     */
    public void updateProperties(Map newProperties) throws MBeanException {
        // Forwards the map of new properties; the properties cache pair is left unchanged, so on a
        // caching stub getProperties can return the earlier map until a change notification
        // arrives.
        try {
            invokeForCachingStub("updateProperties", new Object[]{newProperties});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>updateGlobalAuditConfiguration</code>
     */
    public void updateGlobalAuditConfiguration(Map configuration) throws MBeanException {
        // Forwards the configuration without refreshing the globalAuditConfiguration pair.
        try {
            invokeForCachingStub("updateGlobalAuditConfiguration", new Object[]{configuration});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>updateEndPoints</code>
     */
    public void updateEndPoints(Map oldEndPoints, Map newEndPoints) throws MBeanException {
        // Both maps are forwarded in order, old end points first; end points have no cache pair,
        // so getEndPoints and getEndPoint always reflect the remote state.
        try {
            invokeForCachingStub("updateEndPoints", new Object[]{oldEndPoints, newEndPoints});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>updateCacheProperties</code>
     */
    public void updateCacheProperties(boolean enabled, String dataSourceName, String tableName) throws MBeanException {
        // Example: updateCacheProperties(true, ds, table) boxes the flag and sends all three
        // values, but the cachingEnabled, cacheDataSourceName and cacheTableName pairs keep their
        // earlier values on a caching stub until handleNotification resets their flags.
        try {
            invokeForCachingStub("updateCacheProperties", new Object[]{new Boolean(enabled),dataSourceName,tableName});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>updateAuditPropertiesConfiguration</code>
     */
    public void updateAuditPropertiesConfiguration(Map configuration) throws MBeanException {
        // Forwards the configuration; neither audit-properties cache pair is refreshed here.
        try {
            invokeForCachingStub("updateAuditPropertiesConfiguration", new Object[]{configuration});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>updateAdminResources</code>
     */
    public void updateAdminResources(String name, Map resources) throws MBeanException {
        // Forwards the name and resource map; the adminResourceMap pair is not refreshed here.
        try {
            invokeForCachingStub("updateAdminResources", new Object[]{name, resources});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>touch</code>
     */
    public void touch() throws weblogic.management.configuration.ConfigurationException {
        // Declares weblogic ConfigurationException, which is rethrown directly or unwrapped from
        // an MBeanException target; other failures are wrapped.
        try {
            // No-argument operations pass an empty array, whereas the cached getters pass null.
            invokeForCachingStub("touch", new Object[]{});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof weblogic.management.configuration.ConfigurationException) {
                throw (weblogic.management.configuration.ConfigurationException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof weblogic.management.configuration.ConfigurationException) {
                    throw (weblogic.management.configuration.ConfigurationException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>setAttributes</code>
     */
    public AttributeList setAttributes(AttributeList attributes) {
        // Forwards the whole list and returns the remote result; no cached pair is updated, even
        // for attributes that have cached getters.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("setAttributes", new Object[]{attributes});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        // The cast happens after the try, so a result of another class throws a ClassCastException
        // directly rather than through the translation above.
        return (AttributeList) returnedObject;
    }

    /**
     * Invokes remote method <code>setAttribute</code>
     */
    public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
        // Generic attribute write: the change goes to the remote MBean but no cached field is
        // touched, so the matching cached getter keeps its earlier value until a change
        // notification resets the flags.
        try {
            invokeForCachingStub("setAttribute", new Object[]{attribute});

        } catch (Throwable thr) {
            // Each of the four declared exception types is rethrown as is, or unwrapped from an
            // MBeanException target; everything else is wrapped.
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.AttributeNotFoundException) {
                throw (javax.management.AttributeNotFoundException) thr;
            } else if (thr instanceof javax.management.InvalidAttributeValueException) {
                throw (javax.management.InvalidAttributeValueException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.ReflectionException) {
                throw (javax.management.ReflectionException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof AttributeNotFoundException) {
                    throw (javax.management.AttributeNotFoundException) target;
                }
                if (target instanceof InvalidAttributeValueException) {
                    throw (javax.management.InvalidAttributeValueException) target;
                }
                if (target instanceof MBeanException) {
                    throw (javax.management.MBeanException) target;
                }
                if (target instanceof ReflectionException) {
                    throw (javax.management.ReflectionException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>restoreDefaultValue</code>
     */
    public void restoreDefaultValue(String attributeName) {
        // Forwards the attribute name; the matching cache pair, if any, is not reset here.
        try {
            invokeForCachingStub("restoreDefaultValue", new Object[]{attributeName});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>purgeAllCache</code>
     */
    public void purgeAllCache() throws MBeanException {
        // Forwards the purge to the remote MBean; the stub's own cached fields and flags are not
        // affected by this call.
        try {
            invokeForCachingStub("purgeAllCache", new Object[]{});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>preRegister</code>
     */
    public ObjectName preRegister(MBeanServer server, ObjectName registrationName) throws Exception {
        // Forwards both arguments and returns the remote result cast to ObjectName.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("preRegister", new Object[]{server, registrationName});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof java.lang.Exception) {
                throw (java.lang.Exception) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof java.lang.Exception) {
                    throw (java.lang.Exception) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (ObjectName) returnedObject;
    }

    /**
     * Invokes remote method <code>preDeregister</code>
     */
    public void preDeregister() throws Exception {
        // Same translation as preRegister: any Exception passes through, and only other Throwables
        // are wrapped.
        try {
            invokeForCachingStub("preDeregister", new Object[]{});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof java.lang.Exception) {
                throw (java.lang.Exception) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof java.lang.Exception) {
                    throw (java.lang.Exception) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>postRegister</code>
     */
    public void postRegister(Boolean registrationDone) {
        // Forwards the Boolean, which may be null, as the only argument; no checked exceptions are
        // declared.
        try {
            invokeForCachingStub("postRegister", new Object[]{registrationDone});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>postDeregister</code>
     */
    public void postDeregister() {
        // No-argument lifecycle call forwarded with an empty array; failures other than runtime
        // exceptions are wrapped.
        try {
            invokeForCachingStub("postDeregister", new Object[]{});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>listXDSFunctionConfigs</code>
     */
    public Collection listXDSFunctionConfigs(String filter) throws MBeanException {
        // Never cached: each call sends the filter to the remote MBean and casts the result to
        // Collection.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("listXDSFunctionConfigs", new Object[]{filter});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (Collection) returnedObject;
    }

    /**
     * Invokes remote method <code>listXDSConfigs</code>
     */
    public Collection listXDSConfigs() throws MBeanException {
        // Never cached, unlike getXDSMap; each call fetches the collection anew.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("listXDSConfigs", new Object[]{});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (Collection) returnedObject;
    }

    /**
     * Invokes remote method <code>listUserDefinedResources</code>
     */
    public Collection listUserDefinedResources(String filter) throws MBeanException {
        // Forwards the filter on every call; the result is cast to Collection, so null passes
        // through.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("listUserDefinedResources", new Object[]{filter});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (Collection) returnedObject;
    }

    /**
     * Invokes remote method <code>listProperties</code>
     */
    public Map listProperties() throws MBeanException {
        // Never cached, unlike getProperties; each call returns whatever map the remote MBean
        // produces.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("listProperties", new Object[]{});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (Map) returnedObject;
    }

    /**
     * Invokes remote method <code>listAdminResources</code>
     */
    public Map listAdminResources(String filter) throws MBeanException {
        // Forwards the filter on every call; adminResourceMap is a separate cached pair not read
        // here.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("listAdminResources", new Object[]{filter});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (Map) returnedObject;
    }

    /**
     * Invokes remote method <code>invoke</code>
     */
    public Object invoke(String actionName, Object[] params, String[] signature) throws MBeanException, ReflectionException {
        // Generic JMX operation call: the action name, parameters and signature travel as a
        // three-element argument array, and the result is returned uncast.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("invoke", new Object[]{actionName, params, signature});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.ReflectionException) {
                throw (javax.management.ReflectionException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
                if (target instanceof ReflectionException) {
                    throw (ReflectionException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        // Operations run through this path leave every cached pair alone, so a cached getter can
        // show the state from before the operation until a change notification resets the flags.
        return returnedObject;
    }

    /**
     * Invokes remote method <code>insertSQLSubstitutionRule</code>
     */
    public void insertSQLSubstitutionRule(String mapName, String ruleName, SQLSubstitutionRuleImpl rule) throws MBeanException, ConfigurationException {
        // Like updateSQLSubstitutionRule, this uses this package's ConfigurationException and does
        // not refresh the allSQLSubstitutionMaps pair.
        try {
            invokeForCachingStub("insertSQLSubstitutionRule", new Object[]{mapName,ruleName,rule});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof com.bea.ld.management.configuration.ConfigurationException) {
                throw (com.bea.ld.management.configuration.ConfigurationException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
                if (target instanceof ConfigurationException) {
                    throw (ConfigurationException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>hasSubstitutionMap</code>
     */
    public boolean hasSubstitutionMap(String mapName) {
        // Forwards the map name and expects a Boolean back.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("hasSubstitutionMap", new Object[]{mapName});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        // Unboxing happens outside the try, so a null result throws a NullPointerException
        // directly to the caller.
        return ((Boolean) returnedObject).booleanValue();
    }

    /**
     * Invokes remote method <code>getXmlConverter</code>
     */
    public org.w3c.dom.Element getXmlConverter(org.w3c.dom.Document document) {
        // Forwards the caller's DOM document as an argument and casts the result to a DOM Element.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getXmlConverter", new Object[]{document});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (org.w3c.dom.Element) returnedObject;
    }

    /**
     * Invokes remote method <code>getXml</code>
     */
    public org.w3c.dom.Element getXml(org.w3c.dom.Document document) {
        // Same forwarding as getXmlConverter under a different remote method name; the result is
        // not cached.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getXml", new Object[]{document});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (org.w3c.dom.Element) returnedObject;
    }

    /**
     * Invokes remote method <code>getWhereUsed</code>
     */
    public Map getWhereUsed(Map criteria) throws MBeanException {
        // Forwards the criteria map on every call; declared MBeanException is rethrown as is.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getWhereUsed", new Object[]{criteria});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (Map) returnedObject;
    }

    /**
     * Invokes remote method <code>getSQLSubstitutionRule</code>
     */
    public SQLSubstitutionRuleImpl getSQLSubstitutionRule(String mapName, String ruleName) {
        // Calls that take arguments are never cached here; this one forwards both names on every
        // call.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getSQLSubstitutionRule", new Object[]{mapName,ruleName});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (SQLSubstitutionRuleImpl) returnedObject;
    }

    /**
     * Invokes remote method <code>getSQLSubstitutionMap</code>
     */
    public Map getSQLSubstitutionMap(String mapName) {
        // Forwards the map name each time; getAllSQLSubstitutionMaps is the cached counterpart.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getSQLSubstitutionMap", new Object[]{mapName});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (Map) returnedObject;
    }

    /**
     * Invokes remote method <code>getProperty</code>
     */
    public String getProperty(String propertyName, String defaultValue) throws MBeanException {
        // Both the name and the default value are forwarded; any default handling happens on the
        // remote side, and the result is not cached.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getProperty", new Object[]{propertyName,defaultValue});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (String) returnedObject;
    }

    /**
     * Invokes remote method <code>getPhysicalSource</code>
     */
    public XmlObject[] getPhysicalSource(String sourceName) {
        // Forwards the source name and casts the result to an XmlObject array; no checked
        // exceptions are declared.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getPhysicalSource", new Object[]{sourceName});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (XmlObject[]) returnedObject;
    }

    /**
     * Invokes remote method <code>getFormattedGeneratedSQL</code>
     */
    public String getFormattedGeneratedSQL(String sourceName, String template) {
        // Forwards the source name and template in that order and returns the remote string
        // uncached.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getFormattedGeneratedSQL", new Object[]{sourceName,template});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (String) returnedObject;
    }

    /**
     * Invokes remote method <code>getEndPoints</code>
     */
    public Map getEndPoints(Map criteria) throws MBeanException {
        // Forwards the criteria map and casts the result to Map; end points are never cached.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getEndPoints", new Object[]{criteria});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (Map) returnedObject;
    }

    /**
     * Invokes remote method <code>getEndPoint</code>
     */
    public EndPoint getEndPoint(Map criteria) throws MBeanException {
        // Both getEndPoint overloads pass the same method name and no signature array, so only the
        // runtime class of the single argument, Map here, tells them apart.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getEndPoint", new Object[]{criteria});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (EndPoint) returnedObject;
    }

    /**
     * Invokes remote method <code>getEndPoint</code>
     */
    public EndPoint getEndPoint(List keys) throws MBeanException {
        // List overload of getEndPoint; the keys list is forwarded as the single argument.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getEndPoint", new Object[]{keys});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (EndPoint) returnedObject;
    }

    /**
     * Invokes remote method <code>getAttributes</code>
     */
    public AttributeList getAttributes(String[] attributeNames) {
        // Generic bulk read, always forwarded; it does not consult or fill any cached pair.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getAttributes", new Object[]{attributeNames});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (AttributeList) returnedObject;
    }

    /**
     * Invokes remote method <code>getAttributeStringValue</code>
     */
    public String getAttributeStringValue(String attributeName) {
        // Forwards the attribute name and casts the result to String; no cache is used.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getAttributeStringValue", new Object[]{attributeName});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (String) returnedObject;
    }

    /**
     * Invokes remote method <code>getAttribute</code>
     */
    public Object getAttribute(String attributeName) throws AttributeNotFoundException, MBeanException, ReflectionException {
        // Generic read that always goes remote, even for attributes whose typed getter is cached,
        // so it can return a newer value than the cached getter.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("getAttribute", new Object[]{attributeName});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.AttributeNotFoundException) {
                throw (javax.management.AttributeNotFoundException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.ReflectionException) {
                throw (javax.management.ReflectionException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof AttributeNotFoundException) {
                    throw (javax.management.AttributeNotFoundException) target;
                }
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
                if (target instanceof ReflectionException) {
                    throw (javax.management.ReflectionException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        // The remote result is returned uncast.
        return returnedObject;
    }

    /**
     * Invokes remote method <code>freezeCurrentValue</code>
     */
    public void freezeCurrentValue(String attributeName) throws AttributeNotFoundException, MBeanException {
        // Forwards the attribute name; AttributeNotFoundException and MBeanException are rethrown
        // directly or unwrapped from an MBeanException target.
        try {
            invokeForCachingStub("freezeCurrentValue", new Object[]{attributeName});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.AttributeNotFoundException) {
                throw (javax.management.AttributeNotFoundException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof AttributeNotFoundException) {
                    throw (javax.management.AttributeNotFoundException) target;
                }
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Invokes remote method <code>findXDSConfig</code>
     */
    public XDSConfig findXDSConfig(String xdsName) throws MBeanException {
        // Forwards the name on every call and casts the result to XDSConfig; a null result passes
        // through.
        Object returnedObject = null;
        try {
            returnedObject = invokeForCachingStub("findXDSConfig", new Object[]{xdsName});
        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        return (XDSConfig) returnedObject;
    }

    /**
     * Invokes remote method <code>deleteSQLSubstitutionRule</code>
     */
    public void deleteSQLSubstitutionRule(String mapName, String ruleName) throws MBeanException {
        // Forwards both names; the allSQLSubstitutionMaps pair is not refreshed here.
        try {
            invokeForCachingStub("deleteSQLSubstitutionRule", new Object[]{mapName,ruleName});

        } catch (Throwable thr) {
            if (thr instanceof java.lang.RuntimeException) {
                throw (java.lang.RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof MBeanException) {
                Throwable target = ((MBeanException) thr).getTargetException();
                if (target instanceof MBeanException) {
                    throw (MBeanException) target;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
    }

    /**
     * Implements method <code>handleNotification</code> of interface <code>NotificationListener</code>
     */
    public void handleNotification(Notification notification, Object handback) {
        // Only AttributeChangeNotification matters; other notification types and the handback are
        // ignored. The attribute name is not examined, so a change to any one attribute resets
        // every flag below and the next call to each cached getter fetches again.
        if (notification instanceof AttributeChangeNotification) {
            // Only flags are reset; the stale values stay in their fields but are never returned
            // by a caching stub once the flag is false. A new cached getter needs its own reset
            // line here, or its value would outlive attribute changes.
            accessControlEnabledIsCached = false;
            adminResourceMapIsCached = false;
            allSQLSubstitutionMapsIsCached = false;
            applicationNameIsCached = false;
            auditPropertiesConfigurationIsCached = false;
            auditPropertiesConfigurationFromConfigIsCached = false;
            cacheDataSourceNameIsCached = false;
            cacheTableNameIsCached = false;
            cachingDisabledIsCached = false;
            cachingEnabledIsCached = false;
            commentsIsCached = false;
            dataDrivenQueriesBodyIsCached = false;
            defaultedMBeanIsCached = false;
            globalAuditConfigurationIsCached = false;
            jdbcMetadataAccessControlEnabledIsCached = false;
            loggingLevelIsCached = false;
            mBeanInfoIsCached = false;
            maxNumberOfQueryPlanCachedIsCached = false;
            maxNumberOfThreadIsCached = false;
            maxNumberOfThreadPerQueryIsCached = false;
            nameIsCached = false;
            notesIsCached = false;
            notificationInfoIsCached = false;
            objectNameIsCached = false;
            parentIsCached = false;
            persistenceEnabledIsCached = false;
            propertiesIsCached = false;
            registeredIsCached = false;
            setFieldsIsCached = false;
            typeIsCached = false;
            userDefinedResourceMapIsCached = false;
            xdsMapIsCached = false;
        }
    }

    /**
     * Returns the MBean captured by the stub
     */
    public weblogic.management.WebLogicMBean getDelegate() {
        return this.delegate;
    }

    /**
     * Handles serialization for the remote reference
     */
    private void writeObject(java.io.ObjectOutputStream stream) throws java.io.IOException, ClassNotFoundException {
        // Serialization is left entirely to the superclass routine; this method writes none of the
        // cache fields itself.
        super.writeObjectForCachingStubs(stream);
    }

    /**
     * Handles deserialization for the remote reference
     */
    private void readObject(java.io.ObjectInputStream stream) throws java.io.IOException, ClassNotFoundException {
        // The superclass restores the remote reference; the cache fields are not read by this
        // method.
        super.readObjectForCachingStubs(stream);
        // Caching is forced off for the deserialized copy, so every getter on it goes remote,
        // whatever the flags hold.
        this.enableCaching = false;
    }

    /**
     * Returns useful information about the Stub
     */
    public String toString() {
        // Prefixes the superclass description so logs can tell this caching proxy from other
        // proxies.
        return "[Caching Stub]" + super.toString();
    }

}
