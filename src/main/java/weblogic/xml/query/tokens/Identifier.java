package weblogic.xml.query.tokens;

import weblogic.xml.query.store.DataSource;

/**
 * Identifies a node within the data source that created it. Identifiers of one data source
 * compare in document order.
 */
public interface Identifier extends Comparable {
    /**
     * Returns the data source the node belongs to.
     */
    public DataSource getDataSource();

    /**
     * Returns the factory that makes the following identifiers, or null if there is none.
     */
    public IdentifierFactory getFactory();

    /**
     * Returns the id of the data source the node belongs to.
     */
    public int getSourceId();

    /**
     * Returns the position of the node within its data source.
     */
    public int getLocalValue();
}
