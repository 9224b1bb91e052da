/*
 * Client-side proxy for LDAppMBean. Every call becomes a method-name string and an Object argument
 * array, and is passed to the inherited invokeForCachingStub. Attribute values are kept locally so
 * that repeat reads can skip that forward. Each cached attribute pairs a value field with an
 * IsCached flag: getters check and fill it, setters fill it after a successful forward, and
 * handleNotification clears every flag on an AttributeChangeNotification. Caching and that
 * listener are turned on only for object names that isConfig accepts, and a deserialized copy runs
 * uncached. Other operations are forwarded without touching the cache. Failures are rethrown when
 * their type is runtime or declared, and otherwise wrapped.
 */
package weblogic.management.configuration;

import java.io.Serializable;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import weblogic.common.internal.InteropWriteReplaceable;
import weblogic.management.MBeanHome;
import weblogic.management.WebLogicObjectName;
import weblogic.management.internal.MBeanProxy;

/**
 * The class implements NotificationListener so the constructor can register the stub on its own
 * MBean and receive the change notifications that invalidate cached values. It is Serializable,
 * with private writeObject and readObject hooks at the end that hand the stream to the superclass
 * helpers.
 */
public final class LDAppMBean_Stub extends MBeanProxy implements LDAppMBean,
                                                 NotificationListener,
                                                 Serializable,
                                                 InteropWriteReplaceable {

    /**
     * Pins the serialized class version, so a stream written by writeObject is accepted by
     * readObject in a build with the same value. Changing it makes previously written streams fail
     * to load with InvalidClassException.
     */
    private static final long serialVersionUID = 88994691809333556L;
    private LDAppMBean delegate = null;
    /**
     * Set once from the object name in the constructor, and forced to false after deserialization.
     * While it is false, every getter ignores its IsCached flag and forwards on each read. Setters
     * still write the flags, but nothing reads them in that state.
     */
    private boolean enableCaching;

    /**
     * The superclass receives the object name and home first, so the proxy plumbing used by
     * invokeForCachingStub and addNotificationListener exists before the caching decision is made
     * below.
     */
    public LDAppMBean_Stub(ObjectName objectName, MBeanHome home) {
        super(objectName, home);
        // Only names that isConfig accepts get caching. For any other name, each getter forwards
        // every time, which keeps values current without needing notifications.
        enableCaching = WebLogicObjectName.isConfig(objectName);
        if (enableCaching) {
            // The null filter and null handback mean the stub receives every notification its
            // MBean emits, and handleNotification does its own type check. Registration is skipped
            // when caching is off, because no getter would consult the flags that notifications
            // clear.
            addNotificationListener(this, null, null);
        }
    }

    /**
     * Every cached attribute below follows this pattern. The flag starts false, so the first read
     * always forwards, and the value field is meaningful only while the flag is true. The flag is
     * cleared together with the others in handleNotification.
     */
    private boolean accessControlEnabledIsCached = false;
    private boolean accessControlEnabled;


    /**
     * With caching on, the first call finds the flag false, forwards, stores the reply in
     * accessControlEnabled and sets the flag if isCachable accepts the name. A second call skips
     * the forward and returns the stored value until a notification clears the flag. With caching
     * off, every call forwards.
     */
    public boolean isAccessControlEnabled() throws javax.management.MBeanException {
        // Getters send a null argument array rather than an empty one. The no-argument operations
        // further down, such as touch and init, send new Object[0] instead.
        Object params[] = null;
        try {
            if (!enableCaching || !this.accessControlEnabledIsCached) {
            // The method name is passed as a plain string. It must match the proxied MBean's
            // method exactly, and renaming this getter without changing the string would still
            // forward the old name.
            Object returnedObject = this.invokeForCachingStub("isAccessControlEnabled", params);

             // The reply is cast to Boolean and auto-unboxed. A null reply raises
             // NullPointerException, which the RuntimeException branch rethrows unchanged, and the
             // flag stays false, so the next call tries again.
             this.accessControlEnabled = (java.lang.Boolean) returnedObject;
             // The flag is set only when isCachable accepts this method name. An attribute it
             // rejects is forwarded on every read even while caching is on, although the value is
             // still stored in the field each time.
             if (isCachable("isAccessControlEnabled")) {
               this.accessControlEnabledIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            // RuntimeExceptions leave unchanged, including a ClassCastException or
            // NullPointerException from the cast above. They are checked first so they are never
            // wrapped.
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                // MBeanException is this getter's declared checked exception, so it propagates as
                // is and callers can catch it directly.
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            // Anything not matched above, such as an Error or an undeclared checked exception from
            // the forward, is wrapped in the unchecked ManagementRuntimeException. This keeps the
            // method's throws clause accurate.
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        // This line is reached both from the cached path and after a successful forward. When the
        // forward fails, an exception has already left the method, so a failed call never returns
        // the older stored value.
        return this.accessControlEnabled;
    }

    /**
     * The setter forwards and then stores. The local value changes only after invokeForCachingStub
     * returns normally, so a rejected set leaves the previous cached value and flag as they were.
     */
    public void setAccessControlEnabled(boolean value) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        // The boolean is boxed because the argument array holds Objects. The target receives a
        // Boolean in position 0.
        params[0] = new java.lang.Boolean(value);
        try {
            this.invokeForCachingStub("setAccessControlEnabled", params);
            this.accessControlEnabled = value;
            // The flag is set without consulting isCachable or enableCaching, so a successful
            // write is trusted as the current value even for names that a getter would not cache.
            // With caching off, the getter ignores the flag anyway.
            this.accessControlEnabledIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * This flag guards the HashMap below. While it is true, repeat calls return the very same map
     * instance stored here, not a fresh fetch.
     */
    private boolean adminResourceMapIsCached = false;
    private java.util.HashMap adminResourceMap;


    /**
     * Follows the same fetch-or-reuse flow as isAccessControlEnabled, but casts the reply to
     * HashMap. A reply of another Map implementation would fail the cast with a
     * ClassCastException, which is rethrown unwrapped. There is no setter, so only fetches and
     * notifications change this cache.
     */
    public java.util.HashMap getAdminResourceMap() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.adminResourceMapIsCached) {
            Object returnedObject = this.invokeForCachingStub("getAdminResourceMap", params);

             this.adminResourceMap = (java.util.HashMap) returnedObject;
             // If isCachable rejects getAdminResourceMap, the map is still stored in the field but
             // is fetched again on the next call. The stored reference is then replaced each time.
             if (isCachable("getAdminResourceMap")) {
               this.adminResourceMapIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.adminResourceMap;
    }
    

    /**
     * This attribute has a cache but no setter in this class. insertSQLSubstitutionRule,
     * updateSQLSubstitutionRule and deleteSQLSubstitutionRule forward without clearing this flag.
     */
    private boolean allSQLSubstitutionMapsIsCached = false;
    private java.util.Map allSQLSubstitutionMaps;


    /**
     * This getter declares no checked exceptions, so its catch has only two outcomes. A
     * RuntimeException is rethrown, and every other throwable, including an MBeanException from
     * the forward, is wrapped in ManagementRuntimeException.
     */
    public java.util.Map getAllSQLSubstitutionMaps() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.allSQLSubstitutionMapsIsCached) {
            Object returnedObject = this.invokeForCachingStub("getAllSQLSubstitutionMaps", params);

             this.allSQLSubstitutionMaps = (java.util.Map) returnedObject;
             if (isCachable("getAllSQLSubstitutionMaps")) {
               this.allSQLSubstitutionMapsIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            // Example: a forward that throws MBeanException reaches this line because the method
            // cannot declare it, so the caller sees ManagementRuntimeException with the
            // MBeanException inside.
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.allSQLSubstitutionMaps;
    }
    

    /**
     * Holds the last fetched application name. There is no setter in this class, so only a fetch
     * or a cleared flag changes it.
     */
    private boolean applicationNameIsCached = false;
    private java.lang.String applicationName;


    /**
     * A null reply is stored and, if isCachable accepts the name, cached like any other value. The
     * flag, not a null check, decides whether to fetch again, so a cached null is returned without
     * another forward.
     */
    public java.lang.String getApplicationName() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.applicationNameIsCached) {
            Object returnedObject = this.invokeForCachingStub("getApplicationName", params);

             this.applicationName = (java.lang.String) returnedObject;
             if (isCachable("getApplicationName")) {
               this.applicationNameIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.applicationName;
    }
    

    /**
     * The cache for the audit properties map. updateAuditPropertiesConfiguration forwards new data
     * without resetting this flag, so a cached map persists until the next
     * AttributeChangeNotification.
     */
    private boolean auditPropertiesConfigurationIsCached = false;
    private java.util.Map auditPropertiesConfiguration;


    /**
     * Same flow as the other Map getters: the reply is cast to Map, stored, and cached when
     * isCachable allows it. MBeanException propagates unchanged; other checked failures are
     * wrapped.
     */
    public java.util.Map getAuditPropertiesConfiguration() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.auditPropertiesConfigurationIsCached) {
            Object returnedObject = this.invokeForCachingStub("getAuditPropertiesConfiguration", params);

             this.auditPropertiesConfiguration = (java.util.Map) returnedObject;
             if (isCachable("getAuditPropertiesConfiguration")) {
               this.auditPropertiesConfigurationIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.auditPropertiesConfiguration;
    }
    

    /**
     * This attribute is kept in its own field and flag, separate from
     * auditPropertiesConfiguration, so one can be cached while the other is still fetched.
     * handleNotification clears both together.
     */
    private boolean auditPropertiesConfigurationFromConfigIsCached = false;
    private java.util.Map auditPropertiesConfigurationFromConfig;


    /**
     * Uses a different method name from getAuditPropertiesConfiguration, so isCachable may decide
     * differently for the two, even though both replies are cast to Map.
     */
    public java.util.Map getAuditPropertiesConfigurationFromConfig() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.auditPropertiesConfigurationFromConfigIsCached) {
            Object returnedObject = this.invokeForCachingStub("getAuditPropertiesConfigurationFromConfig", params);

             this.auditPropertiesConfigurationFromConfig = (java.util.Map) returnedObject;
             if (isCachable("getAuditPropertiesConfigurationFromConfig")) {
               this.auditPropertiesConfigurationFromConfigIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.auditPropertiesConfigurationFromConfig;
    }
    

    /**
     * The cached data-source name. setCacheDataSourceName writes both the field and the flag after
     * a successful forward; updateCacheProperties, which also carries strings, writes neither.
     */
    private boolean cacheDataSourceNameIsCached = false;
    private java.lang.String cacheDataSourceName;


    /**
     * The cast to String admits null. A null reply is cached and returned as null until the flag
     * is cleared.
     */
    public java.lang.String getCacheDataSourceName() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.cacheDataSourceNameIsCached) {
            Object returnedObject = this.invokeForCachingStub("getCacheDataSourceName", params);

             this.cacheDataSourceName = (java.lang.String) returnedObject;
             if (isCachable("getCacheDataSourceName")) {
               this.cacheDataSourceNameIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.cacheDataSourceName;
    }

    /**
     * The String is passed through without conversion. A null value is forwarded and, if the
     * forward succeeds, becomes the cached value that getCacheDataSourceName returns without
     * forwarding.
     */
    public void setCacheDataSourceName(java.lang.String value) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = value;
        try {
            this.invokeForCachingStub("setCacheDataSourceName", params);
            // The value is stored only after the forward returned, so a failed forward leaves
            // getCacheDataSourceName returning whatever it returned before.
            this.cacheDataSourceName = value;
            this.cacheDataSourceNameIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached table name, filled by getCacheTableName and setCacheTableName and cleared only by
     * handleNotification.
     */
    private boolean cacheTableNameIsCached = false;
    private java.lang.String cacheTableName;


    /**
     * When caching is on and the flag is true, this returns the last fetched or set table name
     * with no forward at all.
     */
    public java.lang.String getCacheTableName() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.cacheTableNameIsCached) {
            Object returnedObject = this.invokeForCachingStub("getCacheTableName", params);

             this.cacheTableName = (java.lang.String) returnedObject;
             if (isCachable("getCacheTableName")) {
               this.cacheTableNameIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.cacheTableName;
    }

    /**
     * Declares MBeanException, so a rejected value surfaces as that checked exception, and the
     * local field keeps its previous content because the store below is skipped.
     */
    public void setCacheTableName(java.lang.String value) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = value;
        try {
            this.invokeForCachingStub("setCacheTableName", params);
            this.cacheTableName = value;
            this.cacheTableNameIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * cachingDisabled and cachingEnabled are cached under separate flags. The stub never derives
     * one from the other, so each costs its own forward until cached.
     */
    private boolean cachingDisabledIsCached = false;
    private boolean cachingDisabled;


    /**
     * Declares no checked exceptions, unlike isCachingEnabled. An MBeanException during this
     * forward therefore arrives as ManagementRuntimeException rather than as MBeanException.
     */
    public boolean isCachingDisabled() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.cachingDisabledIsCached) {
            Object returnedObject = this.invokeForCachingStub("isCachingDisabled", params);

             // A null reply unboxes into NullPointerException, which is rethrown as a
             // RuntimeException, and cachingDisabledIsCached stays false.
             this.cachingDisabled = (java.lang.Boolean) returnedObject;
             if (isCachable("isCachingDisabled")) {
               this.cachingDisabledIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.cachingDisabled;
    }
    

    /**
     * Written by setCachingEnabled, but not by updateCacheProperties even though that call also
     * sends a boolean. Only the setter path or a fresh fetch changes this field.
     */
    private boolean cachingEnabledIsCached = false;
    private boolean cachingEnabled;


    /**
     * These flags describe the proxied MBean's own setting. The enableCaching field that controls
     * this stub is separate and is never changed by this getter.
     */
    public boolean isCachingEnabled() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.cachingEnabledIsCached) {
            Object returnedObject = this.invokeForCachingStub("isCachingEnabled", params);

             this.cachingEnabled = (java.lang.Boolean) returnedObject;
             if (isCachable("isCachingEnabled")) {
               this.cachingEnabledIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.cachingEnabled;
    }

    /**
     * A successful call stores the new value and marks it cached, so an immediate isCachingEnabled
     * returns it without forwarding. isCachingDisabled keeps its own cached value until a
     * notification.
     */
    public void setCachingEnabled(boolean value) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = new java.lang.Boolean(value);
        try {
            this.invokeForCachingStub("setCachingEnabled", params);
            this.cachingEnabled = value;
            this.cachingEnabledIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached free-text comments. setComments stores into this field, and every cached
     * attribute, this one included, is dropped together by handleNotification.
     */
    private boolean commentsIsCached = false;
    private java.lang.String comments;


    /**
     * Declares no checked exceptions. Any non-runtime failure of the forward, including an
     * MBeanException, is wrapped in ManagementRuntimeException.
     */
    public java.lang.String getComments() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.commentsIsCached) {
            Object returnedObject = this.invokeForCachingStub("getComments", params);

             this.comments = (java.lang.String) returnedObject;
             if (isCachable("getComments")) {
               this.commentsIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.comments;
    }

    /**
     * The setter also declares nothing, so a checked failure arrives unchecked. The local field
     * and flag are written only if the forward returned without throwing.
     */
    public void setComments(java.lang.String value) {
        Object params[]= new Object[1];
        params[0] = value;
        try {
            this.invokeForCachingStub("setComments", params);
            this.comments = value;
            this.commentsIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached query body string, kept locally once fetched or set so that repeat reads skip the
     * forward.
     */
    private boolean dataDrivenQueriesBodyIsCached = false;
    private java.lang.String dataDrivenQueriesBody;


    /**
     * The same pattern as getCacheTableName: a String cast, a null reply cached as is, and
     * MBeanException propagated unchanged.
     */
    public java.lang.String getDataDrivenQueriesBody() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.dataDrivenQueriesBodyIsCached) {
            Object returnedObject = this.invokeForCachingStub("getDataDrivenQueriesBody", params);

             this.dataDrivenQueriesBody = (java.lang.String) returnedObject;
             if (isCachable("getDataDrivenQueriesBody")) {
               this.dataDrivenQueriesBodyIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.dataDrivenQueriesBody;
    }

    /**
     * The string is forwarded unmodified, and on success the same reference becomes the cached
     * value.
     */
    public void setDataDrivenQueriesBody(java.lang.String value) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = value;
        try {
            this.invokeForCachingStub("setDataDrivenQueriesBody", params);
            this.dataDrivenQueriesBody = value;
            this.dataDrivenQueriesBodyIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached defaulted flag. Both its getter and setter declare no checked exceptions.
     */
    private boolean defaultedMBeanIsCached = false;
    private boolean defaultedMBean;


    /**
     * Example: the reply Boolean.TRUE unboxes to true, and when isCachable accepts
     * isDefaultedMBean, later calls return true with no forward until a notification arrives.
     */
    public boolean isDefaultedMBean() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.defaultedMBeanIsCached) {
            Object returnedObject = this.invokeForCachingStub("isDefaultedMBean", params);

             this.defaultedMBean = (java.lang.Boolean) returnedObject;
             if (isCachable("isDefaultedMBean")) {
               this.defaultedMBeanIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.defaultedMBean;
    }

    /**
     * The boolean is boxed into the single argument slot. The field and flag are written only
     * after a successful forward.
     */
    public void setDefaultedMBean(boolean value) {
        Object params[]= new Object[1];
        params[0] = new java.lang.Boolean(value);
        try {
            this.invokeForCachingStub("setDefaultedMBean", params);
            this.defaultedMBean = value;
            this.defaultedMBeanIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached global audit map. updateGlobalAuditConfiguration forwards a replacement map but
     * does not refresh this field, so a cached map stays until handleNotification clears the flag.
     */
    private boolean globalAuditConfigurationIsCached = false;
    private java.util.Map globalAuditConfiguration;


    /**
     * The reply is cast to Map, stored, and cached under the usual isCachable rule. It has no
     * setter here, so only fetches fill it.
     */
    public java.util.Map getGlobalAuditConfiguration() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.globalAuditConfigurationIsCached) {
            Object returnedObject = this.invokeForCachingStub("getGlobalAuditConfiguration", params);

             this.globalAuditConfiguration = (java.util.Map) returnedObject;
             if (isCachable("getGlobalAuditConfiguration")) {
               this.globalAuditConfigurationIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.globalAuditConfiguration;
    }
    

    /**
     * The cached metadata-access flag, filled by its getter and setter.
     */
    private boolean jdbcMetadataAccessControlEnabledIsCached = false;
    private boolean jdbcMetadataAccessControlEnabled;


    /**
     * The getter declares no checked exceptions, while the setter below declares MBeanException.
     * The same MBeanException during a forward is wrapped here but propagates unchanged from the
     * setter.
     */
    public boolean isJDBCMetadataAccessControlEnabled() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.jdbcMetadataAccessControlEnabledIsCached) {
            Object returnedObject = this.invokeForCachingStub("isJDBCMetadataAccessControlEnabled", params);

             this.jdbcMetadataAccessControlEnabled = (java.lang.Boolean) returnedObject;
             if (isCachable("isJDBCMetadataAccessControlEnabled")) {
               this.jdbcMetadataAccessControlEnabledIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.jdbcMetadataAccessControlEnabled;
    }

    /**
     * After a successful forward, the value is stored and the flag set, so
     * isJDBCMetadataAccessControlEnabled returns it without forwarding while caching is on.
     */
    public void setJDBCMetadataAccessControlEnabled(boolean value) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = new java.lang.Boolean(value);
        try {
            this.invokeForCachingStub("setJDBCMetadataAccessControlEnabled", params);
            this.jdbcMetadataAccessControlEnabled = value;
            this.jdbcMetadataAccessControlEnabledIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached logging level string, filled by getLoggingLevel and setLoggingLevel.
     */
    private boolean loggingLevelIsCached = false;
    private java.lang.String loggingLevel;


    /**
     * This getter returns whatever string the forward produced. No validation or normalisation
     * happens in the stub.
     */
    public java.lang.String getLoggingLevel() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.loggingLevelIsCached) {
            Object returnedObject = this.invokeForCachingStub("getLoggingLevel", params);

             this.loggingLevel = (java.lang.String) returnedObject;
             if (isCachable("getLoggingLevel")) {
               this.loggingLevelIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.loggingLevel;
    }

    /**
     * The level string is forwarded unchanged. If the forward rejects it with MBeanException, the
     * cached level stays as before.
     */
    public void setLoggingLevel(java.lang.String value) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = value;
        try {
            this.invokeForCachingStub("setLoggingLevel", params);
            this.loggingLevel = value;
            this.loggingLevelIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * Even the JMX metadata is fetched through the forward and cached here. When isCachable
     * rejects getMBeanInfo, it is fetched on every call.
     */
    private boolean mBeanInfoIsCached = false;
    private javax.management.MBeanInfo mBeanInfo;


    /**
     * Declares no checked exceptions, so any checked failure while fetching the metadata is
     * wrapped in ManagementRuntimeException.
     */
    public javax.management.MBeanInfo getMBeanInfo() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.mBeanInfoIsCached) {
            Object returnedObject = this.invokeForCachingStub("getMBeanInfo", params);

             this.mBeanInfo = (javax.management.MBeanInfo) returnedObject;
             if (isCachable("getMBeanInfo")) {
               this.mBeanInfoIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.mBeanInfo;
    }
    

    /**
     * The value is cached as a primitive int, so it starts at 0. Reads never see that 0 before the
     * first fetch or set, because the flag is false until then.
     */
    private boolean maxNumberOfQueryPlanCachedIsCached = false;
    private int maxNumberOfQueryPlanCached;


    /**
     * The reply must be an Integer. A null reply throws NullPointerException at intValue, which is
     * rethrown unchanged and leaves the flag false.
     */
    public int getMaxNumberOfQueryPlanCached() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.maxNumberOfQueryPlanCachedIsCached) {
            Object returnedObject = this.invokeForCachingStub("getMaxNumberOfQueryPlanCached", params);

             // Unboxing is written out explicitly here; for example, a reply of Integer 50 is
             // stored as the int 50.
             this.maxNumberOfQueryPlanCached = ((java.lang.Integer) returnedObject).intValue();
             if (isCachable("getMaxNumberOfQueryPlanCached")) {
               this.maxNumberOfQueryPlanCachedIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.maxNumberOfQueryPlanCached;
    }

    public void setMaxNumberOfQueryPlanCached(int value) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        // The int is boxed into an Integer because the argument array holds Objects.
        params[0] = new java.lang.Integer(value);
        try {
            this.invokeForCachingStub("setMaxNumberOfQueryPlanCached", params);
            this.maxNumberOfQueryPlanCached = value;
            this.maxNumberOfQueryPlanCachedIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached thread limit, a primitive int guarded by its flag in the same way as
     * maxNumberOfQueryPlanCached.
     */
    private boolean maxNumberOfThreadIsCached = false;
    private int maxNumberOfThread;


    /**
     * The same int path: a cast to Integer, then intValue. A reply of another numeric type fails
     * the cast with ClassCastException.
     */
    public int getMaxNumberOfThread() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.maxNumberOfThreadIsCached) {
            Object returnedObject = this.invokeForCachingStub("getMaxNumberOfThread", params);

             this.maxNumberOfThread = ((java.lang.Integer) returnedObject).intValue();
             if (isCachable("getMaxNumberOfThread")) {
               this.maxNumberOfThreadIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.maxNumberOfThread;
    }

    /**
     * On success the raw int is stored and marked cached, so the next getter call returns it
     * without forwarding.
     */
    public void setMaxNumberOfThread(int value) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = new java.lang.Integer(value);
        try {
            this.invokeForCachingStub("setMaxNumberOfThread", params);
            this.maxNumberOfThread = value;
            this.maxNumberOfThreadIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached per-query thread limit, a separate field and flag from maxNumberOfThread.
     */
    private boolean maxNumberOfThreadPerQueryIsCached = false;
    private int maxNumberOfThreadPerQuery;


    /**
     * A fetched value is cached only if isCachable accepts getMaxNumberOfThreadPerQuery. The check
     * is per method name.
     */
    public int getMaxNumberOfThreadPerQuery() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.maxNumberOfThreadPerQueryIsCached) {
            Object returnedObject = this.invokeForCachingStub("getMaxNumberOfThreadPerQuery", params);

             this.maxNumberOfThreadPerQuery = ((java.lang.Integer) returnedObject).intValue();
             if (isCachable("getMaxNumberOfThreadPerQuery")) {
               this.maxNumberOfThreadPerQueryIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.maxNumberOfThreadPerQuery;
    }

    /**
     * The value is boxed and forwarded. A failure leaves both this field and maxNumberOfThread
     * untouched.
     */
    public void setMaxNumberOfThreadPerQuery(int value) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = new java.lang.Integer(value);
        try {
            this.invokeForCachingStub("setMaxNumberOfThreadPerQuery", params);
            this.maxNumberOfThreadPerQuery = value;
            this.maxNumberOfThreadPerQueryIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached name. The getter and the setter declare different exceptions, so the two sides of
     * this attribute fail differently.
     */
    private boolean nameIsCached = false;
    private java.lang.String name;


    /**
     * Declares nothing checked, so any checked failure of the read is wrapped in
     * ManagementRuntimeException.
     */
    public java.lang.String getName() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.nameIsCached) {
            Object returnedObject = this.invokeForCachingStub("getName", params);

             this.name = (java.lang.String) returnedObject;
             if (isCachable("getName")) {
               this.nameIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.name;
    }

    /**
     * The setter declares InvalidAttributeValueException and ManagementException. Either one
     * propagates as is, and so does one found as the target of an MBeanException, which is
     * unwrapped.
     */
    public void setName(java.lang.String value) throws javax.management.InvalidAttributeValueException, weblogic.management.ManagementException {
        Object params[]= new Object[1];
        params[0] = value;
        try {
            this.invokeForCachingStub("setName", params);
            this.name = value;
            this.nameIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.InvalidAttributeValueException) {
                throw (javax.management.InvalidAttributeValueException) thr;
            } else if (thr instanceof weblogic.management.ManagementException) {
                throw (weblogic.management.ManagementException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                // Example: an MBeanException whose target is an InvalidAttributeValueException is
                // unwrapped, and the caller sees the inner exception. An MBeanException wrapping
                // anything else falls through to the wrapper below.
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.InvalidAttributeValueException) {
                    throw (javax.management.InvalidAttributeValueException) nested;
                } else if (nested instanceof weblogic.management.ManagementException) {
                    throw (weblogic.management.ManagementException) nested;
                }
            }
            // Only throwables that match neither declared type, directly or as an MBeanException
            // target, are wrapped here.
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached notes string, filled by getNotes and setNotes.
     */
    private boolean notesIsCached = false;
    private java.lang.String notes;


    /**
     * Same flow as getComments, with no checked exceptions declared and every checked failure
     * wrapped.
     */
    public java.lang.String getNotes() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.notesIsCached) {
            Object returnedObject = this.invokeForCachingStub("getNotes", params);

             this.notes = (java.lang.String) returnedObject;
             if (isCachable("getNotes")) {
               this.notesIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.notes;
    }

    /**
     * The setter declares InvalidAttributeValueException and DistributedManagementException. These
     * are rethrown directly, or unwrapped from an MBeanException target, before any wrapping.
     */
    public void setNotes(java.lang.String value) throws javax.management.InvalidAttributeValueException, weblogic.management.DistributedManagementException {
        Object params[]= new Object[1];
        params[0] = value;
        try {
            this.invokeForCachingStub("setNotes", params);
            this.notes = value;
            this.notesIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.InvalidAttributeValueException) {
                throw (javax.management.InvalidAttributeValueException) thr;
            } else if (thr instanceof weblogic.management.DistributedManagementException) {
                throw (weblogic.management.DistributedManagementException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                // The target of an MBeanException is checked against the two declared types. For
                // example, a wrapped DistributedManagementException is thrown bare, while a
                // wrapped IOException leads to wrapping of the whole MBeanException.
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.InvalidAttributeValueException) {
                    throw (javax.management.InvalidAttributeValueException) nested;
                } else if (nested instanceof weblogic.management.DistributedManagementException) {
                    throw (weblogic.management.DistributedManagementException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached notification descriptors. The array reference itself is stored and returned on
     * later reads while the flag holds.
     */
    private boolean notificationInfoIsCached = false;
    private javax.management.MBeanNotificationInfo notificationInfo[];


    /**
     * The reply is cast to MBeanNotificationInfo[], and a null reply is cached as null. Declares
     * no checked exceptions.
     */
    public javax.management.MBeanNotificationInfo[] getNotificationInfo() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.notificationInfoIsCached) {
            Object returnedObject = this.invokeForCachingStub("getNotificationInfo", params);

             this.notificationInfo = (javax.management.MBeanNotificationInfo[]) returnedObject;
             if (isCachable("getNotificationInfo")) {
               this.notificationInfoIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.notificationInfo;
    }
    

    /**
     * Fetched through the forward and cached, separately from the ObjectName handed to the
     * constructor.
     */
    private boolean objectNameIsCached = false;
    private weblogic.management.WebLogicObjectName objectName;


    /**
     * The reply must be a WebLogicObjectName. A plain ObjectName reply would fail the cast with
     * ClassCastException, which is rethrown unchanged.
     */
    public weblogic.management.WebLogicObjectName getObjectName() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.objectNameIsCached) {
            Object returnedObject = this.invokeForCachingStub("getObjectName", params);

             this.objectName = (weblogic.management.WebLogicObjectName) returnedObject;
             if (isCachable("getObjectName")) {
               this.objectNameIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.objectName;
    }
    

    /**
     * The cached parent MBean reference, set by getParent after a fetch or by setParent after a
     * successful forward.
     */
    private boolean parentIsCached = false;
    private weblogic.management.WebLogicMBean parent;


    /**
     * Returns the stored reference while cached. Declares no checked exceptions.
     */
    public weblogic.management.WebLogicMBean getParent() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.parentIsCached) {
            Object returnedObject = this.invokeForCachingStub("getParent", params);

             this.parent = (weblogic.management.WebLogicMBean) returnedObject;
             if (isCachable("getParent")) {
               this.parentIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.parent;
    }

    /**
     * Declares the ConfigurationException of this package. It propagates directly or is unwrapped
     * from an MBeanException target; all other non-runtime failures are wrapped.
     */
    public void setParent(weblogic.management.WebLogicMBean value) throws weblogic.management.configuration.ConfigurationException {
        Object params[]= new Object[1];
        params[0] = value;
        try {
            this.invokeForCachingStub("setParent", params);
            this.parent = value;
            this.parentIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof weblogic.management.configuration.ConfigurationException) {
                throw (weblogic.management.configuration.ConfigurationException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof weblogic.management.configuration.ConfigurationException) {
                    throw (weblogic.management.configuration.ConfigurationException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached persistence flag. Both its getter and setter declare no checked exceptions.
     */
    private boolean persistenceEnabledIsCached = false;
    private boolean persistenceEnabled;


    /**
     * A Boolean reply is unboxed and cached; a null reply gives NullPointerException and no
     * caching.
     */
    public boolean isPersistenceEnabled() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.persistenceEnabledIsCached) {
            Object returnedObject = this.invokeForCachingStub("isPersistenceEnabled", params);

             this.persistenceEnabled = (java.lang.Boolean) returnedObject;
             if (isCachable("isPersistenceEnabled")) {
               this.persistenceEnabledIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.persistenceEnabled;
    }

    /**
     * The boolean is boxed and forwarded, and the field and flag are written only on success.
     */
    public void setPersistenceEnabled(boolean value) {
        Object params[]= new Object[1];
        params[0] = new java.lang.Boolean(value);
        try {
            this.invokeForCachingStub("setPersistenceEnabled", params);
            this.persistenceEnabled = value;
            this.persistenceEnabledIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * This attribute is filled only by fetches, because no setter in this class writes populated
     * or its flag.
     */
    private boolean populatedIsCached = false;
    private boolean populated;


    /**
     * Once cached, the last fetched answer is returned until handleNotification clears the flag,
     * however the proxied object's state changes in between.
     */
    public boolean isPopulated() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.populatedIsCached) {
            Object returnedObject = this.invokeForCachingStub("isPopulated", params);

             this.populated = (java.lang.Boolean) returnedObject;
             if (isCachable("isPopulated")) {
               this.populatedIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.populated;
    }
    

    /**
     * The cached properties map. setProperties writes it; updateProperties forwards changes
     * without touching it.
     */
    private boolean propertiesIsCached = false;
    private java.util.HashMap properties;


    /**
     * Returns the stored HashMap reference while cached. Consecutive calls can therefore return
     * the identical instance.
     */
    public java.util.HashMap getProperties() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.propertiesIsCached) {
            Object returnedObject = this.invokeForCachingStub("getProperties", params);

             this.properties = (java.util.HashMap) returnedObject;
             if (isCachable("getProperties")) {
               this.propertiesIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.properties;
    }

    /**
     * After a successful forward, the caller's own map reference becomes the cached value, so
     * later getProperties calls return that same object.
     */
    public void setProperties(java.util.HashMap value) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = value;
        try {
            this.invokeForCachingStub("setProperties", params);
            this.properties = value;
            this.propertiesIsCached = true;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    

    /**
     * The cached registration state. postRegister and postDeregister forward without clearing this
     * flag, so a cached answer changes only after a notification.
     */
    private boolean registeredIsCached = false;
    private boolean registered;


    /**
     * Declares no checked exceptions. A null reply unboxes into NullPointerException.
     */
    public boolean isRegistered() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.registeredIsCached) {
            Object returnedObject = this.invokeForCachingStub("isRegistered", params);

             this.registered = (java.lang.Boolean) returnedObject;
             if (isCachable("isRegistered")) {
               this.registeredIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.registered;
    }
    

    /**
     * The cached Set reply, with no setter in this class.
     */
    private boolean setFieldsIsCached = false;
    private java.util.Set setFields;


    /**
     * The reply is cast to Set and cached under the usual rule, and the same Set reference is
     * returned while the flag holds.
     */
    public java.util.Set getSetFields() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.setFieldsIsCached) {
            Object returnedObject = this.invokeForCachingStub("getSetFields", params);

             this.setFields = (java.util.Set) returnedObject;
             if (isCachable("getSetFields")) {
               this.setFieldsIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.setFields;
    }
    

    /**
     * The cached type string, filled only by fetches.
     */
    private boolean typeIsCached = false;
    private java.lang.String type;


    /**
     * Declares no checked exceptions. Any checked failure of the forward is wrapped.
     */
    public java.lang.String getType() {
        Object params[] = null;
        try {
            if (!enableCaching || !this.typeIsCached) {
            Object returnedObject = this.invokeForCachingStub("getType", params);

             this.type = (java.lang.String) returnedObject;
             if (isCachable("getType")) {
               this.typeIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.type;
    }
    

    /**
     * The cached user-defined resource map. listUserDefinedResources, further down, is a separate
     * uncached forward that does not read or write it.
     */
    private boolean userDefinedResourceMapIsCached = false;
    private java.util.HashMap userDefinedResourceMap;


    /**
     * The reply is cast to HashMap and cached if isCachable accepts the name. MBeanException
     * propagates unchanged.
     */
    public java.util.HashMap getUserDefinedResourceMap() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.userDefinedResourceMapIsCached) {
            Object returnedObject = this.invokeForCachingStub("getUserDefinedResourceMap", params);

             this.userDefinedResourceMap = (java.util.HashMap) returnedObject;
             if (isCachable("getUserDefinedResourceMap")) {
               this.userDefinedResourceMapIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.userDefinedResourceMap;
    }
    

    /**
     * The cached XDS map. listXDSConfigs and findXDSConfig forward separately and never use this
     * field.
     */
    private boolean xdsMapIsCached = false;
    private java.util.HashMap xdsMap;


    /**
     * Follows the HashMap getter pattern: cast, store, and conditionally set xdsMapIsCached.
     */
    public java.util.HashMap getXDSMap() throws javax.management.MBeanException {
        Object params[] = null;
        try {
            if (!enableCaching || !this.xdsMapIsCached) {
            Object returnedObject = this.invokeForCachingStub("getXDSMap", params);

             this.xdsMap = (java.util.HashMap) returnedObject;
             if (isCachable("getXDSMap")) {
               this.xdsMapIsCached = true;
            } 
          }
          
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return this.xdsMap;
    }
    
    /**
     * An operation, not an attribute: three arguments are packed in order and forwarded. It
     * declares MBeanException and the ConfigurationException of the other management.configuration
     * package named here in full, not the one used by setParent and touch.
     */
    public void updateSQLSubstitutionRule(java.lang.String param0,java.lang.String param1,com.bea.ld.management.impl.SQLSubstitutionRuleImpl param2) throws javax.management.MBeanException, com.bea.ld.management.configuration.ConfigurationException {
        Object params[]= new Object[3];
        params[0] = param0;
        params[1] = param1;
        params[2] = param2;
        try {
            // No cached field is changed. A cached getAllSQLSubstitutionMaps result stays in place
            // until handleNotification clears the flags.
            this.invokeForCachingStub("updateSQLSubstitutionRule", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof com.bea.ld.management.configuration.ConfigurationException) {
                throw (com.bea.ld.management.configuration.ConfigurationException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    // An MBeanException target of either declared type is rethrown bare. Any other
                    // target leads to the wrapper.
                    throw (javax.management.MBeanException) nested;
                } else if (nested instanceof com.bea.ld.management.configuration.ConfigurationException) {
                    throw (com.bea.ld.management.configuration.ConfigurationException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * Forwards the map as the single argument. propertiesIsCached is left untouched, so a cached
     * getProperties map can lag until a notification arrives.
     */
    public void updateProperties(java.util.Map param0) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            this.invokeForCachingStub("updateProperties", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * Forwards the new audit map. globalAuditConfigurationIsCached is not cleared here.
     */
    public void updateGlobalAuditConfiguration(java.util.Map param0) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            this.invokeForCachingStub("updateGlobalAuditConfiguration", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * Two maps are forwarded in argument order, and the order in the array is the order the target
     * receives.
     */
    public void updateEndPoints(java.util.Map param0,java.util.Map param1) throws javax.management.MBeanException {
        Object params[]= new Object[2];
        params[0] = param0;
        params[1] = param1;
        try {
            this.invokeForCachingStub("updateEndPoints", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * The boolean is boxed into slot 0, followed by the two strings. This call does not update
     * cachingEnabled, cacheDataSourceName or cacheTableName locally.
     */
    public void updateCacheProperties(boolean param0,java.lang.String param1,java.lang.String param2) throws javax.management.MBeanException {
        Object params[]= new Object[3];
        params[0] = new java.lang.Boolean(param0);
        params[1] = param1;
        params[2] = param2;
        try {
            this.invokeForCachingStub("updateCacheProperties", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * Forwards the map without resetting auditPropertiesConfigurationIsCached or
     * auditPropertiesConfigurationFromConfigIsCached.
     */
    public void updateAuditPropertiesConfiguration(java.util.Map param0) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            this.invokeForCachingStub("updateAuditPropertiesConfiguration", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * A resource key string and a map are forwarded. adminResourceMapIsCached stays as it was.
     */
    public void updateAdminResources(java.lang.String param0,java.util.Map param1) throws javax.management.MBeanException {
        Object params[]= new Object[2];
        params[0] = param0;
        params[1] = param1;
        try {
            this.invokeForCachingStub("updateAdminResources", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * Sends an empty array rather than null. It declares only this package's
     * ConfigurationException, so MBeanException and other checked failures are wrapped unless the
     * MBeanException's target is that ConfigurationException.
     */
    public void touch() throws weblogic.management.configuration.ConfigurationException {
        Object params[] = new Object[0];
        try {
            this.invokeForCachingStub("touch", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof weblogic.management.configuration.ConfigurationException) {
                throw (weblogic.management.configuration.ConfigurationException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof weblogic.management.configuration.ConfigurationException) {
                    throw (weblogic.management.configuration.ConfigurationException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * The AttributeList is forwarded as is, and the reply list is returned. No cached field is
     * updated, even for attributes that this stub caches.
     */
    public javax.management.AttributeList setAttributes(javax.management.AttributeList param0) {
        javax.management.AttributeList returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("setAttributes", params);
            returnedObject = (javax.management.AttributeList) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            // setAttributes declares nothing checked, so every non-runtime failure, including a
            // ReflectionException, arrives as ManagementRuntimeException.
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * The generic JMX setter forwards one Attribute. Its four declared exceptions propagate
     * unchanged; cached fields are not updated.
     */
    public void setAttribute(javax.management.Attribute param0) throws javax.management.AttributeNotFoundException, javax.management.InvalidAttributeValueException, javax.management.MBeanException, javax.management.ReflectionException {
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            this.invokeForCachingStub("setAttribute", params);
            
        } catch (Throwable thr) {
            // The order matters only in that runtime exceptions are matched first. The four
            // checked types that follow are distinct JMX classes, so at most one of them applies.
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.AttributeNotFoundException) {
                throw (javax.management.AttributeNotFoundException) thr;
            } else if (thr instanceof javax.management.InvalidAttributeValueException) {
                throw (javax.management.InvalidAttributeValueException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.ReflectionException) {
                throw (javax.management.ReflectionException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.AttributeNotFoundException) {
                    throw (javax.management.AttributeNotFoundException) nested;
                } else if (nested instanceof javax.management.InvalidAttributeValueException) {
                    throw (javax.management.InvalidAttributeValueException) nested;
                } else if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                } else if (nested instanceof javax.management.ReflectionException) {
                    throw (javax.management.ReflectionException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * Forwards the attribute name, but leaves any cached value for that attribute in place until a
     * notification clears it.
     */
    public void restoreDefaultValue(java.lang.String param0) {
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            this.invokeForCachingStub("restoreDefaultValue", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * Forwards the purge to the proxied MBean only. The stub's own IsCached flags are cleared
     * solely by handleNotification, not here.
     */
    public void purgeAllCache() throws javax.management.MBeanException {
        Object params[] = new Object[0];
        try {
            this.invokeForCachingStub("purgeAllCache", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * A JMX registration callback forwarded as an ordinary call, and the reply is cast to
     * ObjectName. Because Exception is declared, any checked exception propagates, and only Errors
     * and other non-Exception throwables reach the wrapper.
     */
    public javax.management.ObjectName preRegister(javax.management.MBeanServer param0,javax.management.ObjectName param1) throws java.lang.Exception {
        javax.management.ObjectName returnedObject = null;
        Object params[]= new Object[2];
        params[0] = param0;
        params[1] = param1;
        try {
            Object obj = this.invokeForCachingStub("preRegister", params);
            returnedObject = (javax.management.ObjectName) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof java.lang.Exception) {
                throw (java.lang.Exception) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof java.lang.Exception) {
                    throw (java.lang.Exception) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Like preRegister, it declares Exception, so all checked failures pass through unchanged.
     */
    public void preDeregister() throws java.lang.Exception {
        Object params[] = new Object[0];
        try {
            this.invokeForCachingStub("preDeregister", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof java.lang.Exception) {
                throw (java.lang.Exception) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof java.lang.Exception) {
                    throw (java.lang.Exception) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * The Boolean argument is forwarded boxed as received, including null.
     */
    public void postRegister(java.lang.Boolean param0) {
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            this.invokeForCachingStub("postRegister", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * Sends an empty array. No cached field is reset when the MBean is deregistered.
     */
    public void postDeregister() {
        Object params[] = new Object[0];
        try {
            this.invokeForCachingStub("postDeregister", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * Forwards an XmlObject argument unchanged. Nothing cached locally is affected.
     */
    public void loadEndPoints(com.bea.xml.XmlObject param0) throws javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            this.invokeForCachingStub("loadEndPoints", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * A list and a string are forwarded in that order, and no local state changes.
     */
    public void loadAdminMetadata(java.util.LinkedList param0,java.lang.String param1) throws javax.management.MBeanException {
        Object params[]= new Object[2];
        params[0] = param0;
        params[1] = param1;
        try {
            this.invokeForCachingStub("loadAdminMetadata", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * An uncached query: each call forwards and returns the cast Collection, or null when the
     * reply is null.
     */
    public java.util.Collection listXDSFunctionConfigs(java.lang.String param0) throws javax.management.MBeanException {
        java.util.Collection returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("listXDSFunctionConfigs", params);
            returnedObject = (java.util.Collection) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Sends an empty array and returns the cast Collection. It is fetched fresh every call,
     * independent of xdsMap.
     */
    public java.util.Collection listXDSConfigs() throws javax.management.MBeanException {
        java.util.Collection returnedObject = null;
        Object params[] = new Object[0];
        try {
            Object obj = this.invokeForCachingStub("listXDSConfigs", params);
            returnedObject = (java.util.Collection) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Fetched on every call. It neither reads nor fills userDefinedResourceMap.
     */
    public java.util.Collection listUserDefinedResources(java.lang.String param0) throws javax.management.MBeanException {
        java.util.Collection returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("listUserDefinedResources", params);
            returnedObject = (java.util.Collection) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * An uncached Map listing that is separate from the cached getProperties and from getProperty.
     */
    public java.util.Map listProperties() throws javax.management.MBeanException {
        java.util.Map returnedObject = null;
        Object params[] = new Object[0];
        try {
            Object obj = this.invokeForCachingStub("listProperties", params);
            returnedObject = (java.util.Map) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Forwarded each time with one string key, and separate from the cached getAdminResourceMap.
     */
    public java.util.Map listAdminResources(java.lang.String param0) throws javax.management.MBeanException {
        java.util.Map returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("listAdminResources", params);
            returnedObject = (java.util.Map) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * The generic JMX invoke is itself forwarded as the operation named invoke. Its operation
     * name, argument array and signature array travel as the three elements of params.
     * MBeanException and ReflectionException propagate unchanged.
     */
    public java.lang.Object invoke(java.lang.String param0,java.lang.Object[] param1,java.lang.String[] param2) throws javax.management.MBeanException, javax.management.ReflectionException {
        java.lang.Object returnedObject = null;
        Object params[]= new Object[3];
        params[0] = param0;
        params[1] = param1;
        params[2] = param2;
        try {
            Object obj = this.invokeForCachingStub("invoke", params);
            returnedObject = (java.lang.Object) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.ReflectionException) {
                throw (javax.management.ReflectionException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                } else if (nested instanceof javax.management.ReflectionException) {
                    throw (javax.management.ReflectionException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Declares the same pair of exceptions as updateSQLSubstitutionRule, with the same unwrapping
     * of MBeanException targets. No local cache is touched.
     */
    public void insertSQLSubstitutionRule(java.lang.String param0,java.lang.String param1,com.bea.ld.management.impl.SQLSubstitutionRuleImpl param2) throws javax.management.MBeanException, com.bea.ld.management.configuration.ConfigurationException {
        Object params[]= new Object[3];
        params[0] = param0;
        params[1] = param1;
        params[2] = param2;
        try {
            this.invokeForCachingStub("insertSQLSubstitutionRule", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof com.bea.ld.management.configuration.ConfigurationException) {
                throw (com.bea.ld.management.configuration.ConfigurationException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                } else if (nested instanceof com.bea.ld.management.configuration.ConfigurationException) {
                    throw (com.bea.ld.management.configuration.ConfigurationException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * Sends an empty array. Only MBeanException propagates; other checked failures are wrapped.
     */
    public void init() throws javax.management.MBeanException {
        Object params[] = new Object[0];
        try {
            this.invokeForCachingStub("init", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * Returns a primitive, so the reply is kept as Object inside the try and unboxed only after
     * the catch block.
     */
    public boolean hasSubstitutionMap(java.lang.String param0) {
        Object returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("hasSubstitutionMap", params);
            returnedObject = (Object) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        // This unboxing is outside the try. A null or non-Boolean reply throws
        // NullPointerException or ClassCastException directly, without passing through the catch
        // above.
        return ((java.lang.Boolean) returnedObject).booleanValue();
    }
    
    /**
     * The caller's DOM Document is forwarded as the argument, and the returned Element is cast and
     * handed back.
     */
    public org.w3c.dom.Element getXmlConverter(org.w3c.dom.Document param0) {
        org.w3c.dom.Element returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("getXmlConverter", params);
            returnedObject = (org.w3c.dom.Element) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Same shape as getXmlConverter but with a different operation name. Nothing is cached.
     */
    public org.w3c.dom.Element getXml(org.w3c.dom.Document param0) {
        org.w3c.dom.Element returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("getXml", params);
            returnedObject = (org.w3c.dom.Element) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * The map argument is forwarded and the Map reply returned. It is fetched fresh every call.
     */
    public java.util.Map getWhereUsed(java.util.Map param0) throws javax.management.MBeanException {
        java.util.Map returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("getWhereUsed", params);
            returnedObject = (java.util.Map) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Two strings select the rule. The reply is cast to SQLSubstitutionRuleImpl, and a null reply
     * is returned as null.
     */
    public com.bea.ld.management.impl.SQLSubstitutionRuleImpl getSQLSubstitutionRule(java.lang.String param0,java.lang.String param1) {
        com.bea.ld.management.impl.SQLSubstitutionRuleImpl returnedObject = null;
        Object params[]= new Object[2];
        params[0] = param0;
        params[1] = param1;
        try {
            Object obj = this.invokeForCachingStub("getSQLSubstitutionRule", params);
            returnedObject = (com.bea.ld.management.impl.SQLSubstitutionRuleImpl) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * A per-key lookup that is forwarded every time and is not served from the cached
     * getAllSQLSubstitutionMaps.
     */
    public java.util.Map getSQLSubstitutionMap(java.lang.String param0) {
        java.util.Map returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("getSQLSubstitutionMap", params);
            returnedObject = (java.util.Map) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Forwarded every call with two strings, and independent of the cached properties map.
     */
    public java.lang.String getProperty(java.lang.String param0,java.lang.String param1) throws javax.management.MBeanException {
        java.lang.String returnedObject = null;
        Object params[]= new Object[2];
        params[0] = param0;
        params[1] = param1;
        try {
            Object obj = this.invokeForCachingStub("getProperty", params);
            returnedObject = (java.lang.String) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * The reply is cast to an XmlObject array and returned as it came.
     */
    public com.bea.xml.XmlObject[] getPhysicalSource(java.lang.String param0) {
        com.bea.xml.XmlObject[] returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("getPhysicalSource", params);
            returnedObject = (com.bea.xml.XmlObject[]) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Two strings are forwarded, and the String reply is returned as is, with no caching.
     */
    public java.lang.String getFormattedGeneratedSQL(java.lang.String param0,java.lang.String param1) {
        java.lang.String returnedObject = null;
        Object params[]= new Object[2];
        params[0] = param0;
        params[1] = param1;
        try {
            Object obj = this.invokeForCachingStub("getFormattedGeneratedSQL", params);
            returnedObject = (java.lang.String) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * A map is forwarded and a map returned. This is distinct from the single-result getEndPoint
     * overloads below.
     */
    public java.util.Map getEndPoints(java.util.Map param0) throws javax.management.MBeanException {
        java.util.Map returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("getEndPoints", params);
            returnedObject = (java.util.Map) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Both getEndPoint overloads send the same method name with one argument. Only the runtime
     * type of that argument, a Map here and a List below, differs between them.
     */
    public com.bea.ld.management.configuration.EndPoint getEndPoint(java.util.Map param0) throws javax.management.MBeanException {
        com.bea.ld.management.configuration.EndPoint returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("getEndPoint", params);
            returnedObject = (com.bea.ld.management.configuration.EndPoint) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * The List overload mirrors the Map one, with the same cast to EndPoint and the same exception
     * handling.
     */
    public com.bea.ld.management.configuration.EndPoint getEndPoint(java.util.List param0) throws javax.management.MBeanException {
        com.bea.ld.management.configuration.EndPoint returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("getEndPoint", params);
            returnedObject = (com.bea.ld.management.configuration.EndPoint) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Forwards the name array directly, without consulting any cached field, even for attributes
     * that this stub caches.
     */
    public javax.management.AttributeList getAttributes(java.lang.String[] param0) {
        javax.management.AttributeList returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("getAttributes", params);
            returnedObject = (javax.management.AttributeList) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Always forwarded, and separate from the typed cached getters.
     */
    public java.lang.String getAttributeStringValue(java.lang.String param0) {
        java.lang.String returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("getAttributeStringValue", params);
            returnedObject = (java.lang.String) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } 
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * The generic attribute read always forwards and bypasses the per-attribute caches. Its three
     * declared JMX exceptions propagate unchanged.
     */
    public java.lang.Object getAttribute(java.lang.String param0) throws javax.management.AttributeNotFoundException, javax.management.MBeanException, javax.management.ReflectionException {
        java.lang.Object returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("getAttribute", params);
            returnedObject = (java.lang.Object) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.AttributeNotFoundException) {
                throw (javax.management.AttributeNotFoundException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.ReflectionException) {
                throw (javax.management.ReflectionException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.AttributeNotFoundException) {
                    throw (javax.management.AttributeNotFoundException) nested;
                } else if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                } else if (nested instanceof javax.management.ReflectionException) {
                    throw (javax.management.ReflectionException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Forwards one attribute name, and no cached value for that attribute is modified here.
     */
    public void freezeCurrentValue(java.lang.String param0) throws javax.management.AttributeNotFoundException, javax.management.MBeanException {
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            this.invokeForCachingStub("freezeCurrentValue", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.AttributeNotFoundException) {
                throw (javax.management.AttributeNotFoundException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.AttributeNotFoundException) {
                    throw (javax.management.AttributeNotFoundException) nested;
                } else if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }
    
    /**
     * Fetched on every call, and unrelated to the cached xdsMap field.
     */
    public com.bea.ld.management.configuration.XDSConfig findXDSConfig(java.lang.String param0) throws javax.management.MBeanException {
        com.bea.ld.management.configuration.XDSConfig returnedObject = null;
        Object params[]= new Object[1];
        params[0] = param0;
        try {
            Object obj = this.invokeForCachingStub("findXDSConfig", params);
            returnedObject = (com.bea.ld.management.configuration.XDSConfig) obj;
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
        return returnedObject;
    }
    
    /**
     * Forwards two keys and does not clear allSQLSubstitutionMapsIsCached.
     */
    public void deleteSQLSubstitutionRule(java.lang.String param0,java.lang.String param1) throws javax.management.MBeanException {
        Object params[]= new Object[2];
        params[0] = param0;
        params[1] = param1;
        try {
            this.invokeForCachingStub("deleteSQLSubstitutionRule", params);
            
        } catch (Throwable thr) {
            if (thr instanceof RuntimeException) {
                throw (RuntimeException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                throw (javax.management.MBeanException) thr;
            } else if (thr instanceof javax.management.MBeanException) {
                Throwable nested = ((javax.management.MBeanException)thr).getTargetException();
                if (nested instanceof javax.management.MBeanException) {
                    throw (javax.management.MBeanException) nested;
                }
            }
            throw new weblogic.management.ManagementRuntimeException(thr);
        }
        
    }

    /**
     * Handle update notification from the server by resetting the cache
     *
     * @param notification - notification from the server
     * @param context - user callback object
     */
    public void handleNotification(Notification notification,
                                   Object context)
    {
        // Other notification types are ignored. Only the flags are reset and the old values remain
        // in their fields, but each getter forwards again because its flag is false. Any new
        // cached attribute must add its flag here, or its value would never be refreshed.
        if (notification instanceof AttributeChangeNotification) {
            this.accessControlEnabledIsCached = false;
            this.adminResourceMapIsCached = false;
            this.allSQLSubstitutionMapsIsCached = false;
            this.applicationNameIsCached = false;
            this.auditPropertiesConfigurationIsCached = false;
            this.auditPropertiesConfigurationFromConfigIsCached = false;
            this.cacheDataSourceNameIsCached = false;
            this.cacheTableNameIsCached = false;
            this.cachingDisabledIsCached = false;
            this.cachingEnabledIsCached = false;
            this.commentsIsCached = false;
            this.dataDrivenQueriesBodyIsCached = false;
            this.defaultedMBeanIsCached = false;
            this.globalAuditConfigurationIsCached = false;
            this.jdbcMetadataAccessControlEnabledIsCached = false;
            this.loggingLevelIsCached = false;
            this.mBeanInfoIsCached = false;
            this.maxNumberOfQueryPlanCachedIsCached = false;
            this.maxNumberOfThreadIsCached = false;
            this.maxNumberOfThreadPerQueryIsCached = false;
            this.nameIsCached = false;
            this.notesIsCached = false;
            this.notificationInfoIsCached = false;
            this.objectNameIsCached = false;
            this.parentIsCached = false;
            this.persistenceEnabledIsCached = false;
            this.populatedIsCached = false;
            this.propertiesIsCached = false;
            this.registeredIsCached = false;
            this.setFieldsIsCached = false;
            this.typeIsCached = false;
            this.userDefinedResourceMapIsCached = false;
            this.xdsMapIsCached = false;
        }
    }

     public weblogic.management.WebLogicMBean  getDelegate() {
           return delegate;
    }


    /**
     * Serialization is handed entirely to the superclass helper. Nothing in this class writes its
     * own fields here.
     */
    private void writeObject(java.io.ObjectOutputStream out)
                           throws java.io.IOException, ClassNotFoundException {
        super.writeObjectForCachingStubs(out);
    }

    private void readObject(java.io.ObjectInputStream in)
                          throws java.io.IOException, ClassNotFoundException {
        // The class's own constructor does not run during deserialization, so the restored copy
        // never registers itself as a notification listener.
        super.readObjectForCachingStubs(in);
        // Without a listener, nothing would clear cached values. With caching forced off, every
        // getter in the copy forwards on each read instead.
        this.enableCaching = false;
    }

    /**
     * Prefixes the superclass description so log output shows that this instance is the caching
     * proxy.
     */
    public String toString(){
      return "[Caching Stub]"+super.toString();
   }

}
