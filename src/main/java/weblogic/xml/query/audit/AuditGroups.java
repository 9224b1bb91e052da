/*
 * Predefined AuditGroup constants for timing, each query wrapper kind, failover, the data cache,
 * functions and performance. Each one is built once, when the class is loaded.
 */
package weblogic.xml.query.audit;

public class AuditGroups {
  public static AuditGroup COMMON_TIME         = new AuditGroup("common/time");
  /**
   * Compared with QUERY_FAILOVER, the second segment "wrappers" against "failover" decides first,
   * so the wrapper groups sort after it even though their paths are longer.
   */
  public static AuditGroup QUERY_WRAPPERS_RELATIONAL      = new AuditGroup("query/wrappers/relational");
  public static AuditGroup QUERY_WRAPPERS_WS = new AuditGroup("query/wrappers/ws");    
  public static AuditGroup QUERY_WRAPPERS_JAVA = new AuditGroup("query/wrappers/java");    
  public static AuditGroup QUERY_WRAPPERS_FILE = new AuditGroup("query/wrappers/file");    
  public static AuditGroup QUERY_WRAPPERS_PROCEDURE = new AuditGroup("query/wrappers/procedure");  
  public static AuditGroup QUERY_FAILOVER = new AuditGroup("query/failover");  
  public static AuditGroup QUERY_CACHE_DATA    = new AuditGroup("query/cache/data");
  public static AuditGroup QUERY_FUNCTION      = new AuditGroup("query/function");
  public static AuditGroup QUERY_PERFORMANCE   = new AuditGroup("query/performance");

}
