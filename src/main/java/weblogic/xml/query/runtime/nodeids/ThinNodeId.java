package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.store.DataSourceIdManager;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.IdentifierFactory;

/**
 * This class represents a thin version of the NodeId, one that does not attempt
 * to make any "pre-calculations" of data in order for fast ancestor/descendant
 * checks.  Instead, it simply represents the beginning counter
 * from a document id manager.
 */

public class ThinNodeId implements Identifier
{

    /** Identifier factory */
    private final static IdentifierFactory FACTORY = new Factory();

    /** the datasource this id belongs to. */
    protected InternalDataSource m_ds;

    /** the beginning value */
    protected int m_beginMark;

    /* ----- ---------------- Constructors --------------------- */
    protected ThinNodeId(InternalDataSource ids)
    {
        // Each call draws a fresh counter value from the data source's id manager, so creating an
        // id always uses up one value.
        this(ids, ids.getDocIdMgr().generateId());
    }

    ThinNodeId(InternalDataSource ids, int mark)
    {
        m_ds = ids;
        m_beginMark = mark;
    }

    /**
     * Used internally, this factory method creates a new root
     * ThinNodeId.
     */
    public static Identifier createRootId(DataSourceIdManager dsim)
    {
        // Each root gets its own newly created data source, so its ids compare after or before,
        // never equal to, ids of other roots.
        return new ThinNodeId(new InternalDataSource(dsim.create()));
    }

    public static Identifier createRootId(DataSourceIdManager dsim, String uri)
    {
        // Reuses whatever data source the manager holds for this uri instead of creating one.
        return new ThinNodeId(new InternalDataSource(dsim.get(uri)));
    }

    /**
     * Used internally, this factory method clones this ID into a new DataSource.
     */
    Identifier createClone()
    {
        // The clone lives in a new data source built from this id, so its source id differs from
        // this one's.
        return new ThinNodeId(new InternalDataSource(DocIdMgr.create(this)));
    }

    /**
     * Creates the next node id in the same data source.  Since ThinNodeId
     * keeps no extra info in its ids, no pre-increment is necessary.
     */
    Identifier createNextId()
    {
        // Shares m_ds, so the new id takes the next counter value of the same manager and sorts
        // after this one.
        return new ThinNodeId(m_ds);
    }

    /**
     * Advances the counter without building an id, so the next created id skips one value.
     */
    final void simNextId() {
        getMgr().generateId();
    }

    final void simNextIds(int n) {
        getMgr().skipIds(n);
    }



    /** Compares the source ids, then the local values, to determine
     * -1 more before
     *  0 equals
     *  1 more after
     */
     public final int compareTo(Object anyO)
     {
         // The argument must be an Identifier. Source id decides first; only within one source is
         // the local value compared. For example, (source 2, mark 10) against (source 3, mark 1)
         // gives -1.
         Identifier o = (Identifier) anyO;

         int sourceId = o.getSourceId();
         if(sourceId < getSourceId()) return 1;
         else if (sourceId > getSourceId()) return -1;


         int localValue = getLocalValue();
         int oLocalValue = o.getLocalValue();
         if(oLocalValue < localValue) return 1;
         else if (oLocalValue > localValue) return -1;

         return 0;
     }

    /** Base implementation of hash code simply returns counter */
    public final int hashCode()
    {
        // Uses only the local value. Equal ids share source and mark, so this stays consistent
        // with equals.
        return getLocalValue();
    }

    /** Equality is decided by the compareTo logic. */
    public final boolean equals(Object anyO)
    {
        return compareTo(anyO) == 0;
    }

    /** Return beginning mark and manager key as String
     * @return (Beginning mark, DocId Manager Key) */
    public String toString()
    {
        return "(beginMark = " + m_beginMark + ", mgrkey = " + getMgr().getKey() + ")";
    }

    final DocIdMgr getMgr()
    {
        return m_ds.getDocIdMgr();
    }

    public DataSource getDataSource()
    {
        return m_ds;
    }

    public IdentifierFactory getFactory()
    {
        return FACTORY;
    }

    public final int getSourceId()
    {
        // All ids created through one data source share this key.
        return  getMgr().getKey();
    }

    public final int getLocalValue()
    {
        return m_beginMark;
    }


    final int getCounter()
    {
        return m_beginMark;
    }

    /** a nop for ThinNodeId */
    void markEnd() {}

    /** Base implementation always returns true */
    boolean endMarked()
    {
        // No end mark is ever recorded, so every id counts as ended.
        return true;
    }

    protected Identifier getParent() {
        // A thin id keeps no ancestry, so there is no parent to return.
        throw new UnsupportedOperationException();
    }

    /**
     * Every method casts its argument, so only ThinNodeId instances may be passed in.
     */
    public static class Factory implements IdentifierFactory
    {
        public Identifier createClone(Identifier id)
        {
            return ((ThinNodeId) id).createClone();
        }

        public Identifier createNextId(Identifier id)
        {
            return ((ThinNodeId) id).createNextId();
        }

        public void simNextId(Identifier id)
        {
            ((ThinNodeId) id).simNextId();
        }

        public void simNextIds(Identifier id, int n)
        {
            ((ThinNodeId) id).simNextIds(n);
        }

        public void markEnd(Identifier id)
        {
            ((ThinNodeId) id).markEnd();
        }

        public boolean endMarked(Identifier id)
        {
            return ((ThinNodeId) id).endMarked();
        }
    }

}
