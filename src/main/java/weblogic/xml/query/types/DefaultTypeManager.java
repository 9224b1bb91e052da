/*
 * Registers named schema types, elements and attributes in three maps and looks them up by QName,
 * falling back to a parent manager on a miss. By default the chain ends in
 * RootTypeManager.INSTANCE, and the convenience constructors give each manager a new
 * DefaultTypeCache whose parent is the parent manager's cache, so the manager and cache chains run
 * side by side. The package-private constructor with isRoot lets a manager exist without a parent;
 * the public constructors pass false and so need one.
 */
package weblogic.xml.query.types;

import java.util.Map;

import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.util.HashFactory;

public class DefaultTypeManager implements XQueryTypeManager
{
    public DefaultTypeManager()
    {
        this(RootTypeManager.INSTANCE);
    }

    public DefaultTypeManager(final XQueryTypeManager parent)
    {
        this(parent, new DefaultTypeCache(parent.getTypeCache()));
    }

    public DefaultTypeManager(final XQueryTypeManager parent,
                              final XQueryTypeCache cache)
    {
        this(parent, cache, false);
    }

    public void addAttribute(final QNameToken name, final XQueryType attribute)
    {
        if(name == null || attribute == null)
            throw new IllegalArgumentException();

        // Registering also stamps the name onto the type through setSchemaName; a second
        // registration under the same name replaces the map entry.
        m_attributeNameToType.put(name, attribute);
        attribute.setSchemaName(name);
    }

    public void addElement(final QNameToken name, final XQueryType element)
    {
        if(name == null || element == null)
            throw new IllegalArgumentException();

        m_elementNameToType.put(name, element);
        element.setSchemaName(name);
    }

    public void addNamedType(final XQueryType t)
    {
        if(t == null || t.name() == null)
            throw new IllegalArgumentException();

        // Types are keyed by their own name(), which must not be null.
        m_typeNameToType.put(t.name(), t);
        t.setSchemaName(t.name());
    }

    public int depth()
    {
        return (m_parent!=null)?m_parent.depth()+1:0;
    }

    public XQueryType findAttribute(final QNameToken name)
    {
        if(name == null)
            throw new IllegalArgumentException();

        XQueryType t = (XQueryType)m_attributeNameToType.get(name);
        // Local entries shadow the parent's, and a null result means no manager up the chain knows
        // the name.
        if(t == null && m_parent != null)
            t = m_parent.findAttribute(name);
        return t;
    }

    public XQueryType findElement(final QNameToken name)
    {
        if(name == null)
            throw new IllegalArgumentException();

        XQueryType t = (XQueryType)m_elementNameToType.get(name);

        if(t == null && m_parent != null)
            t = m_parent.findElement(name);
        
        return t;
    }

    public XQueryType findType(final QNameToken name)
    {
        if(name == null)
            throw new IllegalArgumentException();

        XQueryType t = (XQueryType)m_typeNameToType.get(name);

        if(t == null && m_parent != null)
            t = m_parent.findType(name);

        return t;
    }

    public XQueryTypeCache getTypeCache()
    {
        return m_typeCache;
    }

    public XQueryTypeManager parent()
    {
        return m_parent;
    }

    public void setTypeCache(final XQueryTypeCache cache)
    {
        m_typeCache = cache;
    }

    DefaultTypeManager(final XQueryTypeManager parent,
                       final XQueryTypeCache cache, final boolean isRoot)
    {
        // A null cache is always rejected, and a null parent is accepted only when isRoot is true.
        if((parent == null && !isRoot) || cache == null)
            throw new IllegalArgumentException();

        m_attributeNameToType = HashFactory.createSafeMap();
        m_elementNameToType = HashFactory.createSafeMap();
        m_typeNameToType = HashFactory.createSafeMap();
        m_parent = parent;
        m_typeCache = cache;
    }


    /**
     * Protected, so subclasses can reach the maps directly; a direct put does not call
     * setSchemaName as the add methods do.
     */
    protected final Map m_attributeNameToType;
    protected final Map m_elementNameToType;
    protected final Map m_typeNameToType;
    private final XQueryTypeManager m_parent;

    /**
     * Not final, because setTypeCache can swap the cache after construction.
     */
    private XQueryTypeCache m_typeCache;
}
