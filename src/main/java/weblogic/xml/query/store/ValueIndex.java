package weblogic.xml.query.store;

/**
 * An index over the values of a store's data sources, as handed out by
 * Store.getValueIndex.
 */

public interface ValueIndex
{
}
