/*
 * Caches type-algebra results in maps keyed by DFA pairs, by DFAs and by type strings, and forms a
 * chain in which a lookup that misses locally falls back to the parent. The root cache, built in
 * the static block with no parent, is the default parent for new caches, and the public
 * constructors refuse a null parent. DFA results are split between a schema map and a plain map,
 * so prepareForReuse() can clear the plain maps while it keeps the schema types and re-registers
 * them under their string form.
 */
package weblogic.xml.query.types;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.util.IdentityPair;

public class DefaultTypeCache implements XQueryTypeCache
{
    public DefaultTypeCache()
    {
        this(m_rootCache);
    }

    public DefaultTypeCache(final XQueryTypeCache parent)
    {
        this(parent, false);
    }

    public void addToDFATypeCache(final XQueryTypeDFA dfa, final XQueryType t)
    {
        // Schema types, and types that carry a schema name, go to m_dfaSchemaTypeCache, which
        // survives prepareForReuse().
        if(t.isSchemaType() || t.schemaName() != null)
            m_dfaSchemaTypeCache.put(dfa,t);
        else
            m_dfaTypeCache.put(dfa,t);
    }

    public void addToIntersectCache(IdentityPair pairOfDFAs, XQueryType i)
    {
        m_intersectCache.put(pairOfDFAs, i);
    }

    public void addToSubtypeCache(IdentityPair pairOfDFAs, Boolean b)
    {
        m_subtypeCache.put(pairOfDFAs, b);
    }

    public void addToToStringTypeCache(final String s, final XQueryType t)
    {
        m_toStringTypeCache.put(s, t);
    }

    public int depth()
    {
        // Counts the parents up to the root: the root is 0 and a direct child of it is 1.
        return (m_parent!=null)?m_parent.depth()+1:0;
    }

    public XQueryType findIntersectComparison(IdentityPair pairOfDFAs)
    {
        // A null local entry counts as a miss and defers to the parent; the root returns null when
        // nothing is found.
        final XQueryType t = (XQueryType)m_intersectCache.get(pairOfDFAs);
        if(t == null && m_parent != null)
        {
            return m_parent.findIntersectComparison(pairOfDFAs);
        }
        else
            return t;
    }

    public Boolean findSubtypeComparison(IdentityPair pairOfDFAs)
    {
        final Boolean b = (Boolean)m_subtypeCache.get(pairOfDFAs);
        if(b == null && m_parent != null)
        {
            return m_parent.findSubtypeComparison(pairOfDFAs);
        }
        else
            return b;
    }

    public XQueryType findType(final String toString)
    {
        XQueryType t;
        // The string map is read under its own lock, the same object that
        // getToStringTypeCacheLock() returns.
        synchronized(m_toStringTypeCache)
        {
            t = (XQueryType)m_toStringTypeCache.get(toString);
        }
        if(t == null && m_parent != null)
        {
            return m_parent.findType(toString);
        }
        else
            return t;
    }

    public XQueryType findType(XQueryTypeDFA dfa)
    {
        XQueryType t;
        // Both DFA maps are read under the lock of m_dfaTypeCache, which getDFATypeCacheLock()
        // hands out; the schema map wins when both maps hold the DFA.
        synchronized(m_dfaTypeCache)
        {
            t = (XQueryType)m_dfaSchemaTypeCache.get(dfa);
            if(t == null)
                t = (XQueryType)m_dfaTypeCache.get(dfa);
        }
        if(t == null && m_parent != null)
        {
            return m_parent.findType(dfa);
        }
        else
            return t;
    }

    public Object getDFATypeCacheLock()
    {
        return m_dfaTypeCache;
    }

    public Object getToStringTypeCacheLock()
    {
        return m_toStringTypeCache;
    }

    public XQueryTypeCache parent()
    {
        return m_parent;
    }

    public XQueryTypeCache pickCache(final XQueryTypeCache other)
    {
        // Returns the deeper of the two caches, and returns other when the depths are equal.
        return (this.depth() > other.depth())?this:other;
    }

    public void prepareForReuse()
    {
        m_intersectCache.clear();
        m_subtypeCache.clear();
        if(isFine)
            logger.fine("DFA2TYPE CACHE: "+m_dfaTypeCache);
        m_dfaTypeCache.clear();
        m_toStringTypeCache.clear();
        // After the clear, schema types are put back into the string map under toString(), so
        // findType(String) still finds them.
        final Collection types = m_dfaSchemaTypeCache.values();
        for(final Iterator it = types.iterator(); it.hasNext(); )
        {
            final XQueryType type = (XQueryType) it.next();
            m_toStringTypeCache.put(type.toString(), type);
        }
    }

    public boolean removeFromToStringTypeCache(final XQueryType t)
    {
        boolean removed = false;
        synchronized(m_toStringTypeCache)
        {
            // Removal tries this cache first and goes up only if nothing was removed here, so at
            // most one level loses the entry.
            removed = (m_toStringTypeCache.remove(t.toString()) != null);
        }
        if(!removed && m_parent != null)
        {
            removed = m_parent.removeFromToStringTypeCache(t);
        }
        return removed;
    }

    public static XQueryTypeCache root()
    {
        return m_rootCache;
    }

    public void setParent(final XQueryTypeCache cache)
    {
        m_parent = cache;
    }

    private DefaultTypeCache(final XQueryTypeCache parent, final boolean isRoot)
    {
        // Only the root may have no parent; the static block is the one caller that passes isRoot
        // as true.
        if(parent == null && !isRoot)
            throw new IllegalArgumentException();

        m_dfaSchemaTypeCache = HashFactory.createMap();
        m_dfaTypeCache = HashFactory.createMap();
        m_intersectCache = HashFactory.createSafeMap();
        m_subtypeCache = HashFactory.createSafeMap();
        m_toStringTypeCache = HashFactory.createMap();
        m_parent = parent;
    }

    private static final XQueryTypeCache m_rootCache;

    // Caches for type algebra
    private final Map m_intersectCache;
    private final Map m_subtypeCache;
    private final Map m_dfaTypeCache;
    private final Map m_dfaSchemaTypeCache;
    private final Map m_toStringTypeCache;

    private XQueryTypeCache m_parent;

    private static final String TYPE_CACHES = "TYPE_CACHES";
    private static final Logger logger = Logger.getLogger(TYPE_CACHES);
    /**
     * isFine is read once when the class loads, so a later change to the log level does not affect
     * prepareForReuse().
     */
    private static final boolean isFine = logger.isLoggable(Level.FINE);

    static
    {
        m_rootCache = new DefaultTypeCache(null, true);
    }
}
