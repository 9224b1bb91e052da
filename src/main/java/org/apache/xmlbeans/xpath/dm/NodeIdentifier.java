package org.apache.xmlbeans.xpath.dm;

/*
 * A NodeIdentifier is a DM type implemented by each DM engine for use
 * to identify a particular node within the implementation's tree.
 * The assumptions are that the implementation of the iterator or "dynamic" data objects
 * will understand the implementation's identifier, but the "static" or "atomic"
 * data objects will not.
 * Note: once an object is "materialized", the id is no longer valid
 */
public interface NodeIdentifier extends Comparable
{
  /**
   * Corresponds to:
   *   declare function w-fn:get-parent(
   *     $source as node(),
   *     $node-id as item()
   *   ) as item()?
   *
   * @return a valid NodeIdentifier if one exists, null if there is no parent
   */
  public NodeIdentifier getParent();

  /**
   * Since comparable does not provide a method for determining the source of this Token
   */
  public DataSource getDataSource();

  /**
   * Since comparable does not provide a method for determining the numeric relative position within the data source
   */
  public int getLocalValue();

  /**
   * Orders NodeIdentifiers by the id of their data source.
   */
  final public static class DataSourceComparator
  {
    /**
     * Returns a negative, zero or positive result, and a null data source sorts first. me must be
     * non-null. other must be a NodeIdentifier, or the cast throws ClassCastException.
     */
    public static final int compare( NodeIdentifier me, Object other )
    {
      final DataSource mine   = me.getDataSource();
      final DataSource theirs = ((NodeIdentifier)other).getDataSource();
      // nulls first
      if( mine == null ) return theirs == null ? 0 : -1;
      else if( theirs == null ) return 1;
      // This is the difference of the two IDs. For example, IDs 3 and 7 give -4, so the first
      // sorts earlier.
      return mine.getDataSourceID() - theirs.getDataSourceID();
    }
  }
}
