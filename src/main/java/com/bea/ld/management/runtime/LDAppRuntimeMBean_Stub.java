/*
 * A client-side proxy for LDAppRuntimeMBean. Every method forwards its call by name, with its
 * arguments, through the superclass's invokeForCachingStub. Attribute getters keep the result in a
 * value field paired with an "IsCached" flag. They answer locally only while enableCaching is true
 * and the flag is set. The constructor decides enableCaching and registers the stub as its own
 * listener, so any AttributeChangeNotification clears every flag. Setters write through and then
 * mark their value cached. Operations such as killQuery or invoke never cache. Deserialized copies
 * always fetch remotely.
 */
package com.bea.ld.management.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;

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
import javax.xml.namespace.QName;

import weblogic.common.internal.InteropWriteReplaceable;
import weblogic.management.MBeanHome;
import weblogic.management.ManagementException;
import weblogic.management.ManagementRuntimeException;
import weblogic.management.WebLogicMBean;
import weblogic.management.WebLogicObjectName;
import weblogic.management.configuration.ConfigurationException;
import weblogic.management.internal.MBeanProxy;

/**
 * Implements NotificationListener so the instance can listen to its own MBean's attribute changes
 * and invalidate its cached values.
 */
public final class LDAppRuntimeMBean_Stub extends MBeanProxy
       implements LDAppRuntimeMBean, NotificationListener, Serializable, InteropWriteReplaceable
{

    /**
     * Matches LDAppRuntimeMBean.CACHING_STUB_SVUID, keeping the two declarations in step.
     */
    private static final long serialVersionUID =    77740709172082555L;
    private LDAppRuntimeMBean delegate;
    /**
     * Chooses whether getters may answer from their cached fields. It is fixed by the constructor,
     * and readObject sets it to false on deserialized copies.
     */
    private boolean enableCaching;

    /**
     * Caching is turned on only when WebLogicObjectName.isConfig accepts the object name. In that
     * case the stub subscribes to its own notifications with no filter and no handback, so
     * handleNotification can invalidate the caches.
     */
    public LDAppRuntimeMBean_Stub(ObjectName objectName, MBeanHome home)
    {
          super(objectName, home);
          enableCaching = WebLogicObjectName.isConfig(objectName);
          if (enableCaching)
            addNotificationListener(this, null, null);
    }

    
    /**
     * Each cached attribute uses a flag plus a value field. The flag starts false, so the first
     * read always goes to the remote bean.
     */
    private boolean cachingDisabledIsCached = false;
    private boolean cachingDisabled;
    public boolean isCachingDisabled()  
    {
      try {
      // With caching off this test is always true, so every call fetches. With caching on, a fetch
      // happens only until a cachable value is stored. Example: caching on and isCachable true;
      // the first call fetches and sets the flag; the second returns the stored field without a
      // remote call.
      if (!enableCaching || !cachingDisabledIsCached) {
        Object objectRet;
        // No-argument getters pass a null argument array, while operations such as preDeregister
        // pass an empty array.
        objectRet = invokeForCachingStub("isCachingDisabled", null);
        
        // Unboxing expects a non-null Boolean. A null result raises NullPointerException, which
        // the catch below rethrows unchanged.
        cachingDisabled = ((Boolean) objectRet).booleanValue();
        // The fetched value is stored even when it is not cachable. The flag then stays false, so
        // the next call fetches again.
        if (isCachable("isCachingDisabled"))
          cachingDisabledIsCached = true;
      }
    } catch (Throwable th) {
      // Unchecked exceptions pass through as they are. Because this getter declares no checked
      // exceptions, anything else is wrapped in ManagementRuntimeException.
      if (th instanceof RuntimeException)
        throw (RuntimeException) th;
      throw new ManagementRuntimeException(th);
    }
    return cachingDisabled;
  }
    
    private boolean mBeanInfoIsCached = false;
    private MBeanInfo mBeanInfo;
    public MBeanInfo getMBeanInfo()  
    {
      try {
      // Same fetch-and-store pattern as isCachingDisabled. Later callers get the stored MBeanInfo
      // reference until a notification clears mBeanInfoIsCached.
      if (!enableCaching || !mBeanInfoIsCached) {
        Object objectRet;
        objectRet = invokeForCachingStub("getMBeanInfo", null);
        
        mBeanInfo = ((MBeanInfo) objectRet);
        if (isCachable("getMBeanInfo"))
          mBeanInfoIsCached = true;
      }
    } catch (Throwable th) {
      if (th instanceof RuntimeException)
        throw (RuntimeException) th;
      throw new ManagementRuntimeException(th);
    }
    return mBeanInfo;
  }
    
    private boolean nameIsCached = false;
    private String name;
    public String getName()  
    {
      try {
      if (!enableCaching || !nameIsCached) {
        Object objectRet;
        objectRet = invokeForCachingStub("getName", null);
        
        name = ((java.lang.String) objectRet);
        if (isCachable("getName"))
          nameIsCached = true;
      }
    } catch (Throwable th) {
      if (th instanceof RuntimeException)
        throw (RuntimeException) th;
      throw new ManagementRuntimeException(th);
    }
    return name;
  }
    
    /**
     * Writes through to the remote bean first. Only after that call returns normally is the local
     * copy replaced and marked cached, so a failed set leaves the earlier cached name in place.
     * The flag is set even when caching is off, where getName ignores it.
     */
    public void setName(String name)
        throws InvalidAttributeValueException,ManagementException
    {
      try {
        Object objectRet;
        objectRet = invokeForCachingStub("setName", new Object[] {
            name
        });
        this.name = name;
        nameIsCached = true;
        return;
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        // The declared checked exceptions are rethrown directly. They are also unwrapped when they
        // arrive as the target of an MBeanException. Any other failure becomes a
        // ManagementRuntimeException.
        if (th instanceof InvalidAttributeValueException)
          throw (InvalidAttributeValueException) th;
        if (th instanceof ManagementException)
          throw (ManagementException) th;
        if (th instanceof MBeanException) {
          Throwable targetException =((MBeanException)th).getTargetException();
          if (targetException instanceof InvalidAttributeValueException)
            throw (InvalidAttributeValueException) targetException;
          if (targetException instanceof ManagementException)
            throw (ManagementException) targetException;
        }
        throw new ManagementRuntimeException(th);
      }
    }
    
    private boolean notificationInfoIsCached = false;
    private MBeanNotificationInfo[] notificationInfo;
    public MBeanNotificationInfo[] getNotificationInfo()  
    {
      try {
      // Uses the same conditional fetch. The array reference from the remote call is kept and
      // returned to later callers.
      if (!enableCaching || !notificationInfoIsCached) {
        Object objectRet;
        objectRet = invokeForCachingStub("getNotificationInfo", null);
        
        notificationInfo = ((javax.management.MBeanNotificationInfo[]) objectRet);
        if (isCachable("getNotificationInfo"))
          notificationInfoIsCached = true;
      }
    } catch (Throwable th) {
      if (th instanceof RuntimeException)
        throw (RuntimeException) th;
      throw new ManagementRuntimeException(th);
    }
    return notificationInfo;
  }
    
    private boolean numberOfActiveQueryIsCached = false;
    private long numberOfActiveQuery;
    /**
     * The live counter is handled like any other attribute. Under caching, once it is marked
     * cachable the same number is returned until an AttributeChangeNotification clears
     * numberOfActiveQueryIsCached.
     */
    public long getNumberOfActiveQuery()  throws MBeanException
    {
      try {
      if (!enableCaching || !numberOfActiveQueryIsCached) {
        Object objectRet;
        objectRet = invokeForCachingStub("getNumberOfActiveQuery", null);
        
        numberOfActiveQuery
          = ((Long) objectRet).longValue();
        if (isCachable("getNumberOfActiveQuery"))
          numberOfActiveQueryIsCached = true;
      }
    } catch (Throwable th) {
      // An MBeanException from the invocation is rethrown as declared. Other checked throwables
      // and Errors are wrapped in ManagementRuntimeException.
      if (th instanceof RuntimeException)
        throw (RuntimeException) th;
      if (th instanceof MBeanException)
        throw (MBeanException) th;
      if (th instanceof MBeanException) {
        Throwable targetException =((MBeanException)th).getTargetException();
        if (targetException instanceof MBeanException)
          throw (MBeanException) targetException;
      }
      throw new ManagementRuntimeException(th);
    }
    return numberOfActiveQuery;
  }
    
    private boolean numberOfActiveUpdateIsCached = false;
    private long numberOfActiveUpdate;
    /**
     * Same caching and exception handling as getNumberOfActiveQuery, for the count of active
     * updates.
     */
    public long getNumberOfActiveUpdate()  throws MBeanException
    {
      try {
      if (!enableCaching || !numberOfActiveUpdateIsCached) {
        Object objectRet;
        objectRet = invokeForCachingStub("getNumberOfActiveUpdate", null);
        
        numberOfActiveUpdate
          = ((Long) objectRet).longValue();
        if (isCachable("getNumberOfActiveUpdate"))
          numberOfActiveUpdateIsCached = true;
      }
    } catch (Throwable th) {
      if (th instanceof RuntimeException)
        throw (RuntimeException) th;
      if (th instanceof MBeanException)
        throw (MBeanException) th;
      if (th instanceof MBeanException) {
        Throwable targetException =((MBeanException)th).getTargetException();
        if (targetException instanceof MBeanException)
          throw (MBeanException) targetException;
      }
      throw new ManagementRuntimeException(th);
    }
    return numberOfActiveUpdate;
  }
    
    private boolean numberOfCachedQueryIsCached = false;
    private long numberOfCachedQuery;
    /**
     * This no-argument total is cached. The overload that takes a function name and arity is
     * fetched on every call.
     */
    public long getNumberOfCachedQuery()  throws MBeanException
    {
      try {
      if (!enableCaching || !numberOfCachedQueryIsCached) {
        Object objectRet;
        objectRet = invokeForCachingStub("getNumberOfCachedQuery", null);
        
        numberOfCachedQuery
          = ((Long) objectRet).longValue();
        if (isCachable("getNumberOfCachedQuery"))
          numberOfCachedQueryIsCached = true;
      }
    } catch (Throwable th) {
      if (th instanceof RuntimeException)
        throw (RuntimeException) th;
      if (th instanceof MBeanException)
        throw (MBeanException) th;
      if (th instanceof MBeanException) {
        Throwable targetException =((MBeanException)th).getTargetException();
        if (targetException instanceof MBeanException)
          throw (MBeanException) targetException;
      }
      throw new ManagementRuntimeException(th);
    }
    return numberOfCachedQuery;
  }
    
    private boolean objectNameIsCached = false;
    private WebLogicObjectName objectName;
    /**
     * Returns the name reported by the remote bean, fetched and cached like the other attributes,
     * not the ObjectName handed to the constructor.
     */
    public WebLogicObjectName getObjectName()  
    {
      try {
      if (!enableCaching || !objectNameIsCached) {
        Object objectRet;
        objectRet = invokeForCachingStub("getObjectName", null);
        
        objectName = ((WebLogicObjectName) objectRet);
        if (isCachable("getObjectName"))
          objectNameIsCached = true;
      }
    } catch (Throwable th) {
      if (th instanceof RuntimeException)
        throw (RuntimeException) th;
      throw new ManagementRuntimeException(th);
    }
    return objectName;
  }
    
    private boolean parentIsCached = false;
    private WebLogicMBean parent;
    /**
     * The parent reference is fetched remotely and cached. setParent overwrites the cached value
     * after a successful remote set.
     */
    public WebLogicMBean getParent()  
    {
      try {
      if (!enableCaching || !parentIsCached) {
        Object objectRet;
        objectRet = invokeForCachingStub("getParent", null);
        
        parent = ((WebLogicMBean) objectRet);
        if (isCachable("getParent"))
          parentIsCached = true;
      }
    } catch (Throwable th) {
      if (th instanceof RuntimeException)
        throw (RuntimeException) th;
      throw new ManagementRuntimeException(th);
    }
    return parent;
  }
    
    /**
     * Write-through setter like setName. Only ConfigurationException is declared, so it is
     * rethrown directly or unwrapped from an MBeanException target, and anything else is wrapped.
     */
    public void setParent(WebLogicMBean parent)
        throws ConfigurationException
    {
      try {
        Object objectRet;
        objectRet = invokeForCachingStub("setParent", new Object[] {
            parent
        });
        this.parent = parent;
        parentIsCached = true;
        return;
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        if (th instanceof ConfigurationException)
          throw (ConfigurationException) th;
        if (th instanceof MBeanException) {
          Throwable targetException =((MBeanException)th).getTargetException();
          if (targetException instanceof ConfigurationException)
            throw (ConfigurationException) targetException;
        }
        throw new ManagementRuntimeException(th);
      }
    }
    
    private boolean registeredIsCached = false;
    private boolean registered;
    /**
     * Under caching, a cachable registration state is remembered until the next attribute-change
     * notification.
     */
    public boolean isRegistered()  
    {
      try {
      if (!enableCaching || !registeredIsCached) {
        Object objectRet;
        objectRet = invokeForCachingStub("isRegistered", null);
        
        registered = ((Boolean) objectRet).booleanValue();
        if (isCachable("isRegistered"))
          registeredIsCached = true;
      }
    } catch (Throwable th) {
      if (th instanceof RuntimeException)
        throw (RuntimeException) th;
      throw new ManagementRuntimeException(th);
    }
    return registered;
  }
    
    private boolean typeIsCached = false;
    private String type;
    public String getType()  
    {
      try {
      // Same conditional fetch as the other getters, for the type string.
      if (!enableCaching || !typeIsCached) {
        Object objectRet;
        objectRet = invokeForCachingStub("getType", null);
        
        type = ((java.lang.String) objectRet);
        if (isCachable("getType"))
          typeIsCached = true;
      }
    } catch (Throwable th) {
      if (th instanceof RuntimeException)
        throw (RuntimeException) th;
      throw new ManagementRuntimeException(th);
    }
    return type;
  }
    
 
    
    /**
     * An operation rather than an attribute. The handle is forwarded as the single argument on
     * every call, and nothing local changes. The remote return value is discarded.
     */
    public void updateApplicationHandle(Object object)  throws MBeanException
    {
      try {
        Object objectRet;
        objectRet = invokeForCachingStub("updateApplicationHandle", new Object[] {
            object
        });
        return ;
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        if (th instanceof MBeanException)
          throw (MBeanException) th;
        if (th instanceof MBeanException) {
          Throwable targetException =((MBeanException)th).getTargetException();
          if (targetException instanceof MBeanException)
            throw (MBeanException) targetException;
        }
        throw new ManagementRuntimeException(th);
      }
    }
    
    /**
     * Forwarded without touching any cache flag. Typed getters that already hold values keep
     * returning them until an AttributeChangeNotification arrives.
     */
    public AttributeList setAttributes(AttributeList attrList)
    {
      Object objectRet = null;
      try {
        objectRet = invokeForCachingStub("setAttributes", new Object[] {
            attrList
        });
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        throw new ManagementRuntimeException(th);
      }
      // The cast sits outside the try, so a result that is not an AttributeList surfaces as
      // ClassCastException to the caller.
      return (((javax.management.AttributeList) objectRet));
    }
    
    /**
     * All four declared checked types are rethrown either directly or as the unwrapped target of
     * an MBeanException. The cache flags are left as they are.
     */
    public void setAttribute(Attribute attribute)
        throws AttributeNotFoundException,InvalidAttributeValueException,MBeanException,ReflectionException
    {
      try {
        Object objectRet;
        objectRet = invokeForCachingStub("setAttribute", new Object[] {
            attribute
        });
        return ;
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        if (th instanceof AttributeNotFoundException)
          throw (AttributeNotFoundException) th;
        if (th instanceof InvalidAttributeValueException)
          throw (InvalidAttributeValueException) th;
        if (th instanceof MBeanException)
          throw (MBeanException) th;
        if (th instanceof ReflectionException)
          throw (ReflectionException) th;
        if (th instanceof MBeanException) {
          Throwable targetException =((MBeanException)th).getTargetException();
          if (targetException instanceof AttributeNotFoundException)
            throw (AttributeNotFoundException) targetException;
          if (targetException instanceof InvalidAttributeValueException)
            throw (InvalidAttributeValueException) targetException;
          if (targetException instanceof MBeanException)
            throw (MBeanException) targetException;
          if (targetException instanceof ReflectionException)
            throw (ReflectionException) targetException;
        }
        throw new ManagementRuntimeException(th);
      }
    }
    
    /**
     * Registration callbacks are forwarded to the remote bean. Since Exception is declared, any
     * Exception is rethrown, and only Errors and other non-Exception throwables get wrapped.
     */
    public ObjectName preRegister(MBeanServer mbs,ObjectName obn)
        throws Exception
    {
      Object objectRet = null;
      try {
        objectRet = invokeForCachingStub("preRegister", new Object[] {
            mbs,
            obn
        });
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        if (th instanceof Exception)
          throw (Exception) th;
        if (th instanceof MBeanException) {
          Throwable targetException =((MBeanException)th).getTargetException();
          if (targetException instanceof Exception)
            throw (Exception) targetException;
        }
        throw new ManagementRuntimeException(th);
      }
      return (((javax.management.ObjectName) objectRet));
    }
    
    public void preDeregister()
        throws Exception
    {
      try {
        Object objectRet;
        // Passes an empty argument array, not null, for this no-argument operation.
        objectRet = invokeForCachingStub("preDeregister", new Object[] {});
        return ;
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        if (th instanceof Exception)
          throw (Exception) th;
        if (th instanceof MBeanException) {
          Throwable targetException =((MBeanException)th).getTargetException();
          if (targetException instanceof Exception)
            throw (Exception) targetException;
        }
        throw new ManagementRuntimeException(th);
      }
    }
    
    /**
     * Forwards the Boolean argument unchanged. Only unchecked exceptions escape as they are.
     */
    public void postRegister(Boolean versionHasChanged)
    {
      try {
        Object objectRet;
        objectRet = invokeForCachingStub("postRegister", new Object[] {
            versionHasChanged
        });
        return ;
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        throw new ManagementRuntimeException(th);
      }
    }
    
    public void postDeregister()
    {
      try {
        Object objectRet;
        // Like preDeregister this passes an empty array. Because no checked exception is declared,
        // every non-runtime failure is wrapped.
        objectRet = invokeForCachingStub("postDeregister", new Object[] {});
        return ;
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        throw new ManagementRuntimeException(th);
      }
    }	    
        
    
    /**
     * Never cached: each call asks the remote bean. The raw Collection is returned as received,
     * and its elements are not checked here.
     */
    public  Collection listXDSFunctionRuntime()  throws MBeanException 
    {
      Object objectRet = null;
      try {
        objectRet = invokeForCachingStub("listXDSFunctionRuntime", new Object[] {

        });
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        if (th instanceof MBeanException)
          throw (MBeanException) th;
        if (th instanceof MBeanException) {
          Throwable targetException =((MBeanException)th).getTargetException();
          if (targetException instanceof MBeanException)
            throw (MBeanException) targetException;
        }
        throw new ManagementRuntimeException(th);
      }
      return (Collection) objectRet;
    }
    
    /**
     * Forwards the instance ID as the only argument. The remote return value is ignored, and no
     * cache flag changes.
     */
    public void killQuery(String instanceID)  throws MBeanException
    {
      try {
        Object objectRet;
        objectRet = invokeForCachingStub("killQuery", new Object[] {
            instanceID
        });
        return ;
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        if (th instanceof MBeanException)
          throw (MBeanException) th;
        if (th instanceof MBeanException) {
          Throwable targetException =((MBeanException)th).getTargetException();
          if (targetException instanceof MBeanException)
            throw (MBeanException) targetException;
        }
        throw new ManagementRuntimeException(th);
      }
    }    
    
    /**
     * The generic JMX invoke is itself forwarded under the name "invoke", packing the action name,
     * parameters and signature as three arguments. It is not dispatched locally to the typed
     * methods.
     */
    public Object invoke(String actionName,Object[] parms,java.lang.String[] signature)
        throws MBeanException,ReflectionException
    {
      Object objectRet = null;
      try {
        objectRet = invokeForCachingStub("invoke", new Object[] {
            actionName,
            parms,
            signature
        });
        return(objectRet);
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        if (th instanceof MBeanException)
          throw (MBeanException) th;
        if (th instanceof ReflectionException)
          throw (ReflectionException) th;
        if (th instanceof MBeanException) {
          Throwable targetException =((MBeanException)th).getTargetException();
          if (targetException instanceof MBeanException)
            throw (MBeanException) targetException;
          if (targetException instanceof ReflectionException)
            throw (ReflectionException) targetException;
        }
        throw new ManagementRuntimeException(th);
      }
    }
    
    /**
     * Per-function count: the arity is boxed into an Integer (arity 2 is sent as Integer 2) beside
     * the QName, under the same remote name as the no-argument overload. The result is never
     * cached.
     */
    public long getNumberOfCachedQuery(QName functionName, int arity)  throws MBeanException 
    {
      Object objectRet = null;
      try {
        objectRet = invokeForCachingStub("getNumberOfCachedQuery", new Object[] {
            functionName,
            new Integer(arity)
        });
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        if (th instanceof MBeanException)
          throw (MBeanException) th;
        if (th instanceof MBeanException) {
          Throwable targetException =((MBeanException)th).getTargetException();
          if (targetException instanceof MBeanException)
            throw (MBeanException) targetException;
        }
        throw new ManagementRuntimeException(th);
      }
      // Unboxing happens after the try, so a null result throws NullPointerException straight to
      // the caller instead of passing through the catch.
      return ((Long)objectRet).longValue();
    } 
    
    /**
     * Always fetched remotely, even for attributes that typed getters hold in cache.
     */
    public AttributeList getAttributes(java.lang.String[] attrs)
    {
      Object objectRet = null;
      try {
        objectRet = invokeForCachingStub("getAttributes", new Object[] {
            attrs
        });
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        throw new ManagementRuntimeException(th);
      }
      return (((javax.management.AttributeList) objectRet));
    }
    
    /**
     * Returns the remote value every time. A cached typed getter can therefore return an older
     * value than this method for the same attribute.
     */
    public Object getAttribute(String str)
        throws AttributeNotFoundException,MBeanException,ReflectionException
    {
      Object objectRet = null;
      try {
        objectRet = invokeForCachingStub("getAttribute", new Object[] {
            str
        });
        return(objectRet);
      } catch (Throwable th) {
        if (th instanceof RuntimeException)
          throw (RuntimeException) th;
        if (th instanceof AttributeNotFoundException)
          throw (AttributeNotFoundException) th;
        if (th instanceof MBeanException)
          throw (MBeanException) th;
        if (th instanceof ReflectionException)
          throw (ReflectionException) th;
        if (th instanceof MBeanException) {
          Throwable targetException =((MBeanException)th).getTargetException();
          if (targetException instanceof AttributeNotFoundException)
            throw (AttributeNotFoundException) targetException;
          if (targetException instanceof MBeanException)
            throw (MBeanException) targetException;
          if (targetException instanceof ReflectionException)
            throw (ReflectionException) targetException;
        }
        throw new ManagementRuntimeException(th);
      }
    }
 
    /**
     * Any AttributeChangeNotification clears every cache flag at once, whichever attribute
     * changed. Stored values stay but are refetched on the next read, and other notification types
     * are ignored. Example: after getName has cached a name, a change to any attribute makes the
     * next getName go remote.
     */
    public void handleNotification(Notification notification, Object handback) {
        if (notification instanceof AttributeChangeNotification) {

            cachingDisabledIsCached = false;
            mBeanInfoIsCached = false;
            nameIsCached = false;
            notificationInfoIsCached = false;
            
            numberOfActiveQueryIsCached = false;
            numberOfActiveUpdateIsCached = false;
            numberOfCachedQueryIsCached = false;
            
            objectNameIsCached = false;
            parentIsCached = false;
            registeredIsCached = false;
            typeIsCached = false;

        }
    }
    
    /**
     * Returns the field directly without a remote call.
     */
    public WebLogicMBean getDelegate()
    {
      return delegate;
    }
    
    /**
     * Serialized form is produced by the superclass's caching-stub helper.
     */
    private void writeObject(ObjectOutputStream out)
        throws IOException, ClassNotFoundException
    {
      super.writeObjectForCachingStubs(out);
    }
   
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
      // After the superclass restores its state, caching is switched off, so every getter on the
      // copy fetches remotely. Deserialization does not run the constructor, so the copy also
      // never registers itself as a listener.
      super.readObjectForCachingStubs(in);
      enableCaching = false;
    }
   
    /**
     * Prefixes the superclass text so logs show this is the caching proxy.
     */
    public String toString()
    {
      return "[Caching Stub]"+super.toString();
    }
    
}
