/*
 * Identifies a node stored in an AdvSource and records its place in the node tree: an address,
 * parent, sibling and first-child links, a position and a size. Ordering, equality and hashing use
 * only the source id and the position, so setPos must run before identifiers are compared or
 * placed in hashed collections. The link setters are package-private, so only classes in this
 * package build the tree.
 */
package weblogic.xml.query.storeimpl.adv;

import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.IdentifierFactory;

public class AdvStoreId implements Identifier
{
    //*****************************************************************
    // members
    //*****************************************************************

    private AdvSource m_source;
    /**
     * Address within the source; toString prints it to stand for each linked node.
     */
    private int m_addr;

    private AdvStoreId m_parent;
    /**
     * Left and right siblings; NodeIterator walks a node's children from the first child through
     * the right links.
     */
    private AdvStoreId m_left;
    private AdvStoreId m_right;
    private AdvStoreId m_firstChild;
    /**
     * Read by NodeIterator as the token index where the tokens after the children begin.
     */
    private int m_typed;

    /**
     * Position used as the local value for comparison and hashing; it starts at invalidPos.
     */
    private int m_pos;
    private int m_size;

    static final int invalidPos = -1;


    //*****************************************************************
    // public Identifier interface
    //*****************************************************************
    public final int compareTo(Object obj) 
    {
        Identifier other = (Identifier)obj;

        int sourceId = other.getSourceId();

        // Source ids decide first: a smaller source id in the other identifier makes this one
        // greater.
        if ( sourceId < m_source.getId() ) 
        {
            return 1;
        } 
        else if ( sourceId > m_source.getId() ) 
        {
            return -1;
        } 

        int localValue = getLocalValue();
        int oLocalValue = other.getLocalValue();

        // Within one source, positions decide; for example, this at 3 and the other at 7 gives -1.
        if (oLocalValue < localValue)
            return 1;

        if (oLocalValue > localValue)
            return -1;

        return 0;
    }


    public final int hashCode() 
    {
        // Equal identifiers share a position, so the hash agrees with equals.
        return getLocalValue();
    }


    public final boolean equals(Object obj)
    {
        // Throws ClassCastException if obj is not an Identifier, because compareTo casts it.
        return compareTo(obj) == 0;
    }




    Identifier getParent()
    {
        return m_parent;
    }


    public String toString()
    {
        // Linked nodes appear by address, with -1 where a link is null.
        return "(pos = " + m_pos +
               ", size = " + m_size +
               ", addr = " + m_addr + 
               ", parent = " + ((m_parent != null) ? m_parent.m_addr : -1) + 
               ", left = " + ((m_left != null) ? m_left.m_addr : -1) +
               ", right = " + ((m_right != null) ? m_right.m_addr : -1) + 
               ", first = " + ((m_firstChild != null) ? m_firstChild.m_addr : -1) + 
               ", data source = " + m_source + 
               ")";
    }


    //*****************************************************************
    // methods
    //*****************************************************************

    AdvStoreId( AdvSource source, int addr )
    {
        m_source = source;
        m_addr = addr;
        
        m_pos = invalidPos;
        m_size = 0;
    }


    public DataSource getDataSource()
    {
        return m_source;
    }


    public IdentifierFactory getFactory()
    {
        return null;
    }


    public final int getSourceId()
    {
        return m_source.getId();
    }


    public final int getLocalValue()
    {
        return m_pos;
    }


    int getAddr()
    {
        return m_addr;
    }


    void setAddr(int _addr)
    {
        m_addr = _addr;
    }


    void setParent(AdvStoreId _parent)
    {
        m_parent = _parent;
    }


    AdvStoreId getLeft()
    {
        return m_left;
    }


    void setLeft(AdvStoreId _left)
    {
        m_left = _left;
    }


    AdvStoreId getRight()
    {
        return m_right;
    }


    void setRight(AdvStoreId _right)
    {
        m_right = _right;
    }


    AdvStoreId getFirstChild()
    {
        return m_firstChild;
    }


    void setFirstChild(AdvStoreId _firstChild)
    {
       m_firstChild = _firstChild;
    }


    int getTyped()
    {
        return m_typed;
    }


    void setTyped(int _typed)
    {
        m_typed = _typed;
    }


    void setPos(int pos)
    {
        m_pos = pos;
    }



    int getPos()
    {
        return m_pos;
    }


    void setSize(int size)
    {
        m_size = size;
    }


    int getSize()
    {
        return m_size;
    }



    private final void checkId()
    {
        if (m_pos == invalidPos)
        {
            int i = 0;
            while (true) i++;
        }
           
    }
}
