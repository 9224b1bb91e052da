/*
 * Maps one function-configuration XML element to typed Java values by reading and writing its
 * child elements and attributes in an underlying XML store. Six child elements and three
 * unqualified attributes (uri, localName, arity) each get a plain getter and setter that convert
 * to boolean, long, int or String. Each also gets an x-prefixed pair that works on the schema
 * value object itself. Every accessor locks monitor(), then calls check_orphaned(), and only then
 * touches get_store(), so calls on one document do not interleave. Setters create the element or
 * attribute on first write, and plain getters fall back to false, 0 or null when nothing is
 * stored.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.FunctionConfiguration;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlBoolean;
import com.bea.xml.XmlInt;
import com.bea.xml.XmlLong;
import com.bea.xml.XmlString;

import javax.xml.namespace.QName;

public class FunctionConfigurationImpl extends XmlComplexContentImpl implements FunctionConfiguration
{
    /**
     * Qualified names of the child elements, all in the configfile namespace. Every element
     * accessor looks its child up by one of these, so if a name differs from the one in the
     * document, getters see no element and return their defaults.
     */
    private static final QName CACHE_DENIED$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "CacheDenied");
    private static final QName CACHE_ENABLED$2 = 
        new QName("http://www.bea.com/ld/management/configfile", "CacheEnabled");
    private static final QName TTL$4 = 
        new QName("http://www.bea.com/ld/management/configfile", "TTL");
    private static final QName NUMBEROFCACHEDENTRY$6 = 
        new QName("http://www.bea.com/ld/management/configfile", "NumberOfCachedEntry");
    private static final QName ISAUDITED$8 = 
        new QName("http://www.bea.com/ld/management/configfile", "isAudited");
    private static final QName MAYBEAUDITEDINLINED$10 = 
        new QName("http://www.bea.com/ld/management/configfile", "mayBeAuditedInlined");
    /**
     * The attribute names have no namespace URI, so they match attributes written without a
     * prefix.
     */
    private static final QName URI$12 = 
        new QName("", "uri");
    private static final QName LOCALNAME$14 = 
        new QName("", "localName");
    private static final QName ARITY$16 = 
        new QName("", "arity");
    
    /**
     * Passes the schema type straight to the base class; this class has no instance fields, only
     * the static names above.
     */
    public FunctionConfigurationImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Returns false when there is no CacheDenied child, so an absent element and a stored false
     * read the same. This element has no isSet method to tell the two apart.
     */
    public boolean getCacheDenied()
    {
        // Holding monitor() across check_orphaned() and the store lookup keeps other synchronized
        // accessors from changing the node between the check and the read.
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Index 0 selects the first matching child; every element accessor in this class uses
            // index 0, so any later duplicate children are never read or written.
            target = (SimpleValue)get_store().find_element_user(CACHE_DENIED$0, 0);
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Returns the store's value object rather than a converted boolean, or null when the element
     * is absent, so callers must check for null.
     */
    public XmlBoolean xgetCacheDenied()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(CACHE_DENIED$0, 0);
            return target;
        }
    }
    
    /**
     * Find-or-create: it reuses the first existing child or appends one, then writes the value.
     * Repeated calls therefore add at most one CacheDenied element.
     */
    public void setCacheDenied(boolean cacheDenied)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(CACHE_DENIED$0, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(CACHE_DENIED$0);
            }
            target.setBooleanValue(cacheDenied);
        }
    }
    
    /**
     * Same find-or-create as setCacheDenied, but assigns the given value object's contents with
     * set() instead of converting from a boolean.
     */
    public void xsetCacheDenied(XmlBoolean cacheDenied)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(CACHE_DENIED$0, 0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_element_user(CACHE_DENIED$0);
            }
            target.set(cacheDenied);
        }
    }
    
    /**
     * Defaults to false when the element is absent; unlike CacheDenied, isSetCacheEnabled can tell
     * that case apart from a stored false.
     */
    public boolean getCacheEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(CACHE_ENABLED$2, 0);
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    public XmlBoolean xgetCacheEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(CACHE_ENABLED$2, 0);
            return target;
        }
    }
    
    /**
     * Counts every CacheEnabled child, not only the first, and reports true for any count above
     * zero.
     */
    public boolean isSetCacheEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(CACHE_ENABLED$2) != 0;
        }
    }
    
    public void setCacheEnabled(boolean cacheEnabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(CACHE_ENABLED$2, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(CACHE_ENABLED$2);
            }
            target.setBooleanValue(cacheEnabled);
        }
    }
    
    public void xsetCacheEnabled(XmlBoolean cacheEnabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(CACHE_ENABLED$2, 0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_element_user(CACHE_ENABLED$2);
            }
            target.set(cacheEnabled);
        }
    }
    
    /**
     * Removes only the first CacheEnabled child. For example, setCacheEnabled(true) followed by
     * this call leaves getCacheEnabled() returning false and isSetCacheEnabled() returning false.
     */
    public void unsetCacheEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(CACHE_ENABLED$2, 0);
        }
    }
    
    /**
     * Returns 0L when no TTL element exists, so a stored 0 and a missing TTL read the same;
     * isSetTTL distinguishes them. A TTL element holding 300 is converted by getLongValue to 300L.
     */
    public long getTTL()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(TTL$4, 0);
            if (target == null)
            {
                return 0L;
            }
            return target.getLongValue();
        }
    }
    
    /**
     * Gives the TTL value object, or null when absent, letting callers see presence and value in
     * one call.
     */
    public XmlLong xgetTTL()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlLong target = null;
            target = (XmlLong)get_store().find_element_user(TTL$4, 0);
            return target;
        }
    }
    
    public boolean isSetTTL()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(TTL$4) != 0;
        }
    }
    
    /**
     * Accepts any long and writes it as the element's value; this method applies no range check.
     */
    public void setTTL(long ttl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(TTL$4, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(TTL$4);
            }
            target.setLongValue(ttl);
        }
    }
    
    /**
     * Find-or-create on the TTL element, then assigns the given XmlLong's contents.
     */
    public void xsetTTL(XmlLong ttl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlLong target = null;
            target = (XmlLong)get_store().find_element_user(TTL$4, 0);
            if (target == null)
            {
                target = (XmlLong)get_store().add_element_user(TTL$4);
            }
            target.set(ttl);
        }
    }
    
    /**
     * Drops the first TTL child, after which getTTL falls back to 0L and isSetTTL reports false
     * unless a duplicate remains.
     */
    public void unsetTTL()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(TTL$4, 0);
        }
    }
    
    /**
     * Reads the first NumberOfCachedEntry child as an int, defaulting to 0 when the element is
     * absent.
     */
    public int getNumberOfCachedEntry()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(NUMBEROFCACHEDENTRY$6, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Returns null instead of 0 when the element is absent.
     */
    public XmlInt xgetNumberOfCachedEntry()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlInt target = null;
            target = (XmlInt)get_store().find_element_user(NUMBEROFCACHEDENTRY$6, 0);
            return target;
        }
    }
    
    /**
     * True when at least one NumberOfCachedEntry child is present.
     */
    public boolean isSetNumberOfCachedEntry()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(NUMBEROFCACHEDENTRY$6) != 0;
        }
    }
    
    /**
     * Writes the int as given, with no bounds applied here, creating the element on first use.
     */
    public void setNumberOfCachedEntry(int numberOfCachedEntry)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(NUMBEROFCACHEDENTRY$6, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(NUMBEROFCACHEDENTRY$6);
            }
            target.setIntValue(numberOfCachedEntry);
        }
    }
    
    /**
     * Find-or-create, then assigns the given XmlInt's contents.
     */
    public void xsetNumberOfCachedEntry(XmlInt numberOfCachedEntry)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlInt target = null;
            target = (XmlInt)get_store().find_element_user(NUMBEROFCACHEDENTRY$6, 0);
            if (target == null)
            {
                target = (XmlInt)get_store().add_element_user(NUMBEROFCACHEDENTRY$6);
            }
            target.set(numberOfCachedEntry);
        }
    }
    
    /**
     * Removes the first NumberOfCachedEntry child; getNumberOfCachedEntry then returns 0.
     */
    public void unsetNumberOfCachedEntry()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(NUMBEROFCACHEDENTRY$6, 0);
        }
    }
    
    /**
     * Like CacheDenied, isAudited has no isSet or unset method, so false is returned both when the
     * element is absent and when it holds false. This class offers no way to remove the element
     * once written.
     */
    public boolean getIsAudited()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ISAUDITED$8, 0);
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Returns null when the isAudited element is absent.
     */
    public XmlBoolean xgetIsAudited()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(ISAUDITED$8, 0);
            return target;
        }
    }
    
    /**
     * Find-or-create on the isAudited element, then stores the boolean.
     */
    public void setIsAudited(boolean isAudited)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ISAUDITED$8, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(ISAUDITED$8);
            }
            target.setBooleanValue(isAudited);
        }
    }
    
    /**
     * Find-or-create, then assigns the given XmlBoolean's contents.
     */
    public void xsetIsAudited(XmlBoolean isAudited)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(ISAUDITED$8, 0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_element_user(ISAUDITED$8);
            }
            target.set(isAudited);
        }
    }
    
    /**
     * Defaults to false when absent; isSetMayBeAuditedInlined can distinguish that from a stored
     * false.
     */
    public boolean getMayBeAuditedInlined()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(MAYBEAUDITEDINLINED$10, 0);
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Returns null when the mayBeAuditedInlined element is absent.
     */
    public XmlBoolean xgetMayBeAuditedInlined()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(MAYBEAUDITEDINLINED$10, 0);
            return target;
        }
    }
    
    /**
     * True when at least one mayBeAuditedInlined child exists.
     */
    public boolean isSetMayBeAuditedInlined()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(MAYBEAUDITEDINLINED$10) != 0;
        }
    }
    
    /**
     * Find-or-create on mayBeAuditedInlined, then writes the boolean.
     */
    public void setMayBeAuditedInlined(boolean mayBeAuditedInlined)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(MAYBEAUDITEDINLINED$10, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(MAYBEAUDITEDINLINED$10);
            }
            target.setBooleanValue(mayBeAuditedInlined);
        }
    }
    
    /**
     * Find-or-create, then assigns the given XmlBoolean's contents.
     */
    public void xsetMayBeAuditedInlined(XmlBoolean mayBeAuditedInlined)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(MAYBEAUDITEDINLINED$10, 0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_element_user(MAYBEAUDITEDINLINED$10);
            }
            target.set(mayBeAuditedInlined);
        }
    }
    
    /**
     * Removes the first mayBeAuditedInlined child, so the getter falls back to false.
     */
    public void unsetMayBeAuditedInlined()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(MAYBEAUDITEDINLINED$10, 0);
        }
    }
    
    /**
     * Reads the unqualified uri attribute and returns null, not an empty string, when the
     * attribute is absent.
     */
    public String getUri()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Attributes are looked up by name alone with no index, since an XML element carries
            // at most one attribute of a given name.
            target = (SimpleValue)get_store().find_attribute_user(URI$12);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Returns the uri attribute's value object, or null when the attribute is absent.
     */
    public XmlString xgetUri()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(URI$12);
            return target;
        }
    }
    
    /**
     * Find-or-create on the attribute. This class has no unset method for uri, localName or arity,
     * so these attributes cannot be removed through it.
     */
    public void setUri(String uri)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(URI$12);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(URI$12);
            }
            target.setStringValue(uri);
        }
    }
    
    /**
     * Creates the uri attribute if missing, then assigns the given XmlString's contents.
     */
    public void xsetUri(XmlString uri)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(URI$12);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(URI$12);
            }
            target.set(uri);
        }
    }
    
    /**
     * Returns null when the localName attribute is absent.
     */
    public String getLocalName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(LOCALNAME$14);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Returns the localName attribute object, or null when it is absent.
     */
    public XmlString xgetLocalName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(LOCALNAME$14);
            return target;
        }
    }
    
    /**
     * Creates the localName attribute if missing, then writes the string.
     */
    public void setLocalName(String localName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(LOCALNAME$14);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(LOCALNAME$14);
            }
            target.setStringValue(localName);
        }
    }
    
    /**
     * Creates the localName attribute if missing, then assigns the given XmlString's contents.
     */
    public void xsetLocalName(XmlString localName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(LOCALNAME$14);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(LOCALNAME$14);
            }
            target.set(localName);
        }
    }
    
    /**
     * Returns 0 when the arity attribute is absent, which this method cannot tell apart from an
     * explicit arity of 0; xgetArity returns null in that case instead.
     */
    public int getArity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ARITY$16);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    public XmlInt xgetArity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlInt target = null;
            target = (XmlInt)get_store().find_attribute_user(ARITY$16);
            return target;
        }
    }
    
    /**
     * Creates the arity attribute if missing and writes the int with no bounds check here.
     */
    public void setArity(int arity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ARITY$16);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(ARITY$16);
            }
            target.setIntValue(arity);
        }
    }
    
    /**
     * Find-or-create on arity, then assigns the given XmlInt's contents.
     */
    public void xsetArity(XmlInt arity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlInt target = null;
            target = (XmlInt)get_store().find_attribute_user(ARITY$16);
            if (target == null)
            {
                target = (XmlInt)get_store().add_attribute_user(ARITY$16);
            }
            target.set(arity);
        }
    }
}
