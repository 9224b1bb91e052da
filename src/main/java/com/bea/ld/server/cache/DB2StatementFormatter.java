/*
 * Builds DB2 SQL for a table that caches function results keyed by an invocation hash.
 * setTableName must run first: it upper-cases the name and composes every statement string, which
 * otherwise stay empty. Most methods only prepare and bind a statement, leaving execution and
 * closing to the caller; prepareDatabase and insertRecord execute their own. Rows record the
 * function as a name plus arity, the invocation key and content as blobs, and an absolute expiry
 * time.
 */
package com.bea.ld.server.cache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import weblogic.xml.query.cache.CachedContent;
import weblogic.xml.query.cache.InvocationId;
import weblogic.xml.query.util.FunctionId;

/**
 * Formats SQL statements specifically for the DB2 RDBMS.
 */
public class DB2StatementFormatter implements StatementFormatter {
  /**
   * Prepares the tablename.
   */
  public void setTableName(String tableName) {
    // Because of upper-casing, getTableName returns "CACHE" when given "cache".
    _table = tableName.toUpperCase();
    
    // Create the table.
    _createTable = "CREATE TABLE " + _table + " (" +
                   "CUID" + " DECIMAL(18, 0) GENERATED ALWAYS AS IDENTITY, " +
                   "CHASH" + " DECIMAL(18, 0) NOT NULL, " + 
                   "CEXPIRE" + " TIMESTAMP NOT NULL, " +
                   "CFID" + " VARCHAR(512), " +
                   "CFARITY" + " SMALLINT NOT NULL, " +
                   "CINVKEY" + " BLOB(10M) NOT LOGGED COMPACT, " +
                   "CCONTENT" + " BLOB(1G) NOT LOGGED COMPACT)";
    
    // Insert a new record
    _insertRecord = "INSERT INTO " + _table + " (" +
                    "CHASH" + ", " +
                    "CEXPIRE" + ", " +
                    "CFID" + ", " +
                    "CFARITY" + ", " +
                    "CINVKEY" + ", " +
                    "CCONTENT" + ")" +
                    " VALUES(?, CURRENT TIMESTAMP + ? SECONDS, ?, ?, ?, ?)";
    
    // Retrieve a record.
    // Note: REMAINTTL is seconds until the TTL expires.
    // The expression below is used to compute that value.
    _selectRecord = "SELECT " + 
                    "CINVKEY" + ", " +
                    "CCONTENT" + ", " +
                    // Calculate the remaining time between the expire time and the current time.
                    "86400 * (DAYS(" + "CEXPIRE" + ") - DAYS(CURRENT TIMESTAMP)) + " +
                    "(MIDNIGHT_SECONDS(" + "CEXPIRE" + 
                      ") - MIDNIGHT_SECONDS(CURRENT TIMESTAMP)) AS REMAINTTL " +
                    "FROM " + _table + " WHERE " + 
                    "CHASH" + " = ?" + 
                    " AND " + "CEXPIRE" + 
                    " > CURRENT TIMESTAMP + ? SECONDS";


    // Matches on hash alone, so several rows sharing a hash may come back, each with its stored
    // key and CUID.
    _checkRecord = "SELECT " + "CINVKEY" + ", " +
                   "CUID" + " FROM " + _table + " WHERE " + 
                   "CHASH" + " = ?";
    _deleteRecord = "DELETE FROM " + _table + " WHERE " + "CUID" + " = ?";
    _cacheCount = "SELECT COUNT(*) FROM " + _table;
    _functionCacheCount = "SELECT COUNT(*) FROM " + _table + " WHERE " +
                          "CFID" + " = ? AND " +
                          "CFARITY" + " = ?";
    _cleanCache = "DELETE FROM " + _table;
    _functionCleanCache = "DELETE FROM " + _table + " WHERE " +
                          "CFID" + " = ? AND " +
                          "CFARITY" + " = ?";
    // Index names are truncated to 18 characters
    String indexName = _table + "_INDEX";
    // For example, table FUNCTION_CACHE gives FUNCTION_CACHE_INDEX, 20 characters, which is cut to
    // FUNCTION_CACHE_IND.
    if (indexName.length() > 18)
      indexName = indexName.substring(0, 18);
    _create_index = "CREATE INDEX " + indexName + " ON " + _table + "(" + "CHASH" + ")";
  }
  
  /**
   * Returns the prepared tableName.
   */
  public String getTableName() {
    return _table;
  }
  
  /**
   * Returns a SQL string that will create the cache table.
   */
  public String createTable(String build) {
    // The build argument is ignored; the string comes entirely from setTableName.
    return _createTable;
  }
  
  /**
   * This is called after the table is created, in case this particular database type requires
   * some additional manual database preparation (such as explicitly creating an index).
   */
  public void prepareDatabase(Connection db) throws SQLException {
    // Runs after the table exists and creates the index on CHASH that lookups by hash use.
    PreparedStatement createIndex = db.prepareStatement(_create_index);
    createIndex.execute();
  }
  
  public PreparedStatement cleanFunctionCache(Connection db, FunctionId fid) 
    throws SQLException {
    PreparedStatement ps = db.prepareStatement(_functionCleanCache);
    // Rows are matched on both the function name and its arity narrowed to short, the same way
    // insertRecord stores them.
    ps.setString(1, fid.name().toString());
    ps.setShort(2, (short) fid.arity());
    return ps;
  }
  
  public PreparedStatement cleanCache(Connection db) throws SQLException {
    PreparedStatement ps = db.prepareStatement(_cleanCache);
    return ps;
  }

  public PreparedStatement totalFunctionCacheCount(Connection db) throws SQLException {
    PreparedStatement ps = db.prepareStatement(_cacheCount);
    return ps;
  }

  public PreparedStatement functionCacheCount(Connection db, FunctionId fid) throws SQLException {
    PreparedStatement ps = db.prepareStatement(_functionCacheCount);
    ps.setString(1, fid.name().toString());
    ps.setShort(2, (short) fid.arity());
    return ps;
  }

  public PreparedStatement selectRecord(Connection db, InvocationId iid, int reduce_effective_ttl) throws SQLException {
    PreparedStatement ps = db.prepareStatement(_selectRecord);
    // The long hash is bound as BigDecimal to match the DECIMAL(18, 0) CHASH column.
    ps.setBigDecimal(1, BigDecimal.valueOf(iid.getLongHash()));
    // Only rows whose expiry is more than reduce_effective_ttl seconds away are returned; with 0,
    // any unexpired row matches.
    ps.setInt(2, reduce_effective_ttl);
    return ps;
  }

  public byte[] getContent(ResultSet rset) throws SQLException, IOException {
    Blob cache = rset.getBlob("CCONTENT");
    // Blob offsets start at 1, and the length is narrowed to int, so the whole value is read into
    // one array.
    byte[] value = cache.getBytes(1, (int) cache.length());
    return value;
  }

  public byte[] getKey(ResultSet rset) throws SQLException, IOException {
    Blob cache = rset.getBlob("CINVKEY");
    byte[] value = cache.getBytes(1, (int) cache.length());
    return value;
  }

  public long getTTL(ResultSet rset) throws SQLException, IOException {
    // REMAINTTL is 86400 times the day difference plus the midnight-seconds difference. With
    // expiry at 00:00:10 on the next day and now at 23:59:50, it gives 86400 + (10 - 86390) = 20
    // seconds.
    return rset.getLong("REMAINTTL");
  }

  public PreparedStatement checkRecord(Connection db, InvocationId iid) throws SQLException {
    PreparedStatement ps = db.prepareStatement(_checkRecord);
    ps.setBigDecimal(1, BigDecimal.valueOf(iid.getLongHash()));
    return ps;
  }

  public PreparedStatement deleteRecord(Connection db, long rowid) throws SQLException {
    PreparedStatement ps = db.prepareStatement(_deleteRecord);
    // Deletes the single row whose generated CUID equals rowid, such as an id read through
    // checkRecord.
    ps.setString(1, String.valueOf(rowid));
    return ps;
  }

  public void insertRecord(Connection db, InvocationId iid, CachedContent cache, long TTL) throws SQLException, IOException {
    PreparedStatement ps = db.prepareStatement(_insertRecord);
    ps.setBigDecimal(1, BigDecimal.valueOf(iid.getLongHash()));
    // The expiry becomes CURRENT TIMESTAMP plus TTL seconds, with TTL narrowed to int; CUID is
    // left for DB2 to generate.
    ps.setInt(2, (int) TTL);
    ps.setString(3, iid.id().name().toString());
    ps.setShort(4, (short) iid.id().arity());
    // Both blobs are streamed with explicit lengths taken from the same byte arrays.
    ps.setBinaryStream(5, new ByteArrayInputStream(iid.data()), iid.data().length);
    ps.setBinaryStream(6, new ByteArrayInputStream(cache.getBinary()), cache.getBinary().length);
    ps.executeUpdate();
    ps.close();
  }
  
  private String _table = "";
  private String _createTable = "";
  private String _insertRecord = "";
  private String _selectRecord = "";
  private String _selectRecord_remain = "";
  private String _checkRecord = "";
  private String _deleteRecord = "";
  private String _cacheCount = "";
  private String _functionCacheCount = "";
  private String _cleanCache = "";
  private String _functionCleanCache = "";
  private String _create_index = "";
}
