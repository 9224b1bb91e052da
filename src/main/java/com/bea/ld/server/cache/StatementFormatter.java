package com.bea.ld.server.cache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import weblogic.xml.query.cache.CachedContent;
import weblogic.xml.query.cache.InvocationId;
import weblogic.xml.query.util.FunctionId;

/**
 * Interface for providing format to a weblogic.xml.query database content cache table.
 * <br>
 * Table CUID field is a unique sequential ID provided by the database.
 * Table CHASH is the hashcode of the cache key.
 * Table CEXPIRE is the date/time of the expiration of the content.
 * Table CFID is the name of the function for the content, CFARITY its arity.
 * Table CINVKEY is the invocation key data.
 * Table CCONTENT is the actual cache table content
 */
public interface StatementFormatter
{
    /**
     * These column names are shared by every implementation. Both the SQL each formatter builds
     * and the result set reads in getContent, getKey and getTTL depend on them.
     */
    final public static String UID = "CUID";
    final public static String HASH = "CHASH";
    final public static String EXPIRE = "CEXPIRE";
    final public static String FID = "CFID";
    final public static String FARITY = "CFARITY";
    final public static String INVOKEKEY = "CINVKEY";
    final public static String CONTENT = "CCONTENT";
    final public static String INDEX = "_INDEX";
    /**
     * This is the alias of the computed column in selectRecord. Its type differs per
     * implementation (days, timestamp or seconds), so only the same class's getTTL can read it.
     */
    final public static String REMAIN_TTL = "REMAINTTL";
    
    // set the cache table name and build the statements for it
    public void setTableName( String name );
        
    /**
     * Returns the name as upper-cased by setTableName.
     */
    public String getTableName();
    
    // return the statement text creating the cache table
    public String createTable( String application_name );

    /**
     * Creates the supporting objects, an index on CHASH and for some databases a sequence, for a
     * table that must already exist.
     */
    public void prepareDatabase(Connection c) throws SQLException;
    
    // return a statement deleting all cache entries of the function
    public PreparedStatement cleanFunctionCache( Connection c, FunctionId fi )
        throws SQLException;
    
    // return a statement deleting all cache entries
    public PreparedStatement cleanCache( Connection c ) throws SQLException;
    
    // return a statement counting all cache entries
    public PreparedStatement totalFunctionCacheCount( Connection c )
        throws SQLException;
    
    /**
     * Counts entries whose function name and arity both match. Like the other statement getters,
     * it returns the statement with parameters bound but unexecuted, and the caller executes and
     * closes it.
     */
    public PreparedStatement functionCacheCount( Connection c, FunctionId fi )
        throws SQLException;

    // return java.sql.PreparedStatement for selecting a content record by key
    // must provide expires as reduce_effective_ttl seconds in future to make sure
    // the time we load at the txn isolation level can last long enough
    // after our .getTTL()
    public PreparedStatement selectRecord( Connection c,
                                           InvocationId ii,
                                           int reduce_effective_ttl )
        throws SQLException;

    // return byte[] for the value of CCONTENT from the specified result set
    public byte[] getContent( java.sql.ResultSet rs)
        throws SQLException, java.io.IOException;

    // return byte[] for the value of CINVKEY from the specified result set
    public byte[] getKey( java.sql.ResultSet rs)
        throws SQLException, java.io.IOException;

    // return the time to live ( in seconds )
    public long getTTL( java.sql.ResultSet rs)
        throws SQLException, java.io.IOException;

    /**
     * Return a statement selecting the entry for this invocation.
     * There is no Time To Live condition, so entries which have
     * passed their expiration are found as well.
     */
    public java.sql.PreparedStatement checkRecord( Connection c,
                                                   InvocationId ii )
        throws SQLException;
    
    /**
     * Return a statement deleting the row with the given CUID.
     */
    public java.sql.PreparedStatement deleteRecord( Connection c,
                                                    long rowId )
        throws SQLException;

    /**
     * Insert a record for the invocation and its cached content,
     * expiring TTL seconds from now.
     */
    public void insertRecord( Connection c,
                              InvocationId ii,
                              CachedContent cc, 
                              long TTL ) throws SQLException, java.io.IOException;

}
