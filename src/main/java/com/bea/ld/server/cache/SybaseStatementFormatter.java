/*
 * Builds and runs the Sybase SQL for the cache table: rows found by invocation hash, with key and
 * content image columns, the function name and arity, and an expiry datetime. setTableName fills
 * the statement-text fields the other methods read, so it runs first. The table from createTable
 * must exist before prepareDatabase indexes it. Expiry is computed on the database clock with
 * DATEADD and DATEDIFF over GETDATE. Seconds are therefore bound directly, and the server returns
 * the remaining time already in whole seconds. Blob columns are read through readBlob.
 */
package com.bea.ld.server.cache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import weblogic.xml.query.cache.CachedContent;
import weblogic.xml.query.cache.InvocationId;
import weblogic.xml.query.util.FunctionId;

public class SybaseStatementFormatter implements StatementFormatter
{
    /**
     * Upper-cases the name and derives all statement texts from it; a null name throws
     * NullPointerException. CUID is a NUMERIC IDENTITY column the database fills, so the insert
     * omits it.
     */
    public void setTableName( String name )
    {
        _table = name.toUpperCase();
        _createTable = "CREATE TABLE " + _table +
            " (" +
            UID + " NUMERIC IDENTITY NOT NULL, " +
            HASH + " NUMERIC NOT NULL, " +
            EXPIRE + " DATETIME NOT NULL, " +
            FID + " VARCHAR(512), " +
            FARITY + " SMALLINT NOT NULL, " +
            INVOKEKEY + " IMAGE, " +
            CONTENT + " IMAGE)";
            
        // The second marker is a number of seconds added to GETDATE() on the server; all six
        // markers are bound in this order by insertRecord.
        _insertRecord = "INSERT INTO " + _table + " (" +
            HASH + ", " +
            EXPIRE + ", " +
            FID + ", " +
            FARITY + ", " +
            INVOKEKEY + ", " +
            CONTENT +
            ")" +
            " VALUES(?, DATEADD(SECOND, ?, GETDATE()), ?, ?, ?, ?)";
            
        // DATEDIFF in SECOND units yields whole seconds from now until CEXPIRE, which getTTL reads
        // directly as a long.
        _selectRecord = "SELECT " +
            INVOKEKEY + ", " +
            CONTENT  + ", " +
            "DATEDIFF( SECOND, GETDATE(), CEXPIRE" + " ) AS " + REMAIN_TTL + " ";
        // The second marker is a seconds offset, so a row must expire later than server time plus
        // that offset to match.
        _selectRecord +=
            "FROM " + _table +
            " WHERE " +
            HASH + " = ? " +
            "AND " + EXPIRE + " > DATEADD(SECOND, ?, GETDATE())";
            
        // No expiry test, so expired rows come back too; CUID is returned so the caller can pass
        // it to deleteRecord.
        _checkRecord = "SELECT " + INVOKEKEY + ", " + UID + " " +
            "FROM " + _table +
            " WHERE " + HASH + " = ? ";
            
        _deleteRecord = "DELETE FROM " + _table + " WHERE " + UID + " = ?";
        _cacheCount = "SELECT COUNT(*) FROM " + _table;
        _functionCacheCount = _cacheCount + " WHERE " + FID + " = ? AND " + FARITY + " = ?";
        _cleanCache = "DELETE FROM " + _table;
        _functionCleanCache = _cleanCache + " WHERE " + FID + " = ? AND " + FARITY + " = ?";
        // Index over the hash column used by the select and check statements, e.g. "CACHE_INDEX"
        // for table CACHE.
        _create_index = "CREATE INDEX " + _table + INDEX + " ON " + _table + "(" + HASH + ")";
    }

    public String getTableName(){ return _table; }
    public String createTable( String application_name ){ 
        return _createTable; 
    }
    /**
     * Only the hash index is created, since the identity column needs no sequence.
     */
    public void prepareDatabase(Connection c) throws SQLException
    {
        PreparedStatement ps = c.prepareStatement(_create_index);
        ps.execute();
    }

    public PreparedStatement cleanFunctionCache( Connection c, FunctionId fi )
        throws SQLException
    {
        PreparedStatement ps = c.prepareStatement( _functionCleanCache );
        ps.setString(1, fi.name().toString() );
        ps.setInt(2, fi.arity() );
        return ps;
    }
    
    public PreparedStatement cleanCache( Connection c ) throws SQLException
    {
        PreparedStatement ps = c.prepareStatement( _cleanCache );
        return ps;
    }

    // return a statement counting all cache entries
    public PreparedStatement totalFunctionCacheCount( Connection c )
        throws SQLException
    {
        PreparedStatement ps = c.prepareStatement( _cacheCount );
        return ps;
    }
    
    public PreparedStatement functionCacheCount( Connection c, FunctionId fi )
        throws SQLException
    {
        PreparedStatement ps = c.prepareStatement( _functionCacheCount );
        ps.setString(1, fi.name().toString() );
        ps.setInt(2, fi.arity() );
        return ps;
    }

    // return java.sql.PreparedStatement for selecting a content record by key
    // must provide expires as reduce_effective_ttl seconds in future to make sure
    // the time we load at the txn isolation level can last long enough
    // after our .getTTL()
    public PreparedStatement selectRecord( Connection c,
                                           InvocationId ii,
                                           int reduce_effective_ttl )
        throws SQLException
    {
        PreparedStatement ps = c.prepareStatement( _selectRecord );
        // Rows are matched only by hash, so several can come back and CINVKEY is selected to tell
        // them apart.
        ps.setLong(1, ii.getLongHash());
        // Passed as seconds unchanged; with 30, only rows whose CEXPIRE is more than 30 seconds
        // past the server's current time match.
        ps.setInt(2, reduce_effective_ttl);
        return ps;
    }

    // return byte[] for the value of CCONTENT from the specified result set
    public byte[] getContent( java.sql.ResultSet rs)
        throws SQLException, java.io.IOException
    {
        java.sql.Blob blob = rs.getBlob( CONTENT );
        byte []value = new byte [(int)blob.length()];
        // Fills the array through readBlob rather than readFully, so a stream that ends early does
        // not throw.
        readBlob( blob, value );
        return value;
    }

    // return byte[] for the value of CINVKEY from the specified result set
    public byte[] getKey( java.sql.ResultSet rs)
        throws SQLException, java.io.IOException
    {
        java.sql.Blob blob = rs.getBlob( INVOKEKEY );
        byte []value = new byte [(int)blob.length()];
        readBlob( blob, value );
        return value;
    }

    /**
     * read may deliver fewer bytes than asked, so the loop keeps reading until the array is full
     * or the stream returns -1; e.g. a 10-byte array filled by reads of 6 and then 4 ends with off
     * at 10. A stream that ends early leaves the remaining bytes zero, and the stream is closed in
     * finally even when a read throws.
     */
    private static void readBlob( java.sql.Blob blob, byte[] value )
        throws SQLException, java.io.IOException
    {
        java.io.InputStream in = blob.getBinaryStream();
        try {
            int off = 0;
            while ( off < value.length ) {
                int n = in.read( value, off, value.length - off );
                if ( n < 0 ) break;
                off += n;
            }
        } finally {
            in.close();
        }
    }

    // return the time to live ( in seconds )
    public long getTTL( java.sql.ResultSet rs)
        throws SQLException, java.io.IOException
    {
        // Already whole seconds from DATEDIFF, so no conversion is applied.
        return rs.getLong( REMAIN_TTL );
    }

    /**
     * Return a statement selecting the entry for this invocation.
     * There is no Time To Live condition, so entries which have
     * passed their expiration are found as well.
     */
    public java.sql.PreparedStatement checkRecord( Connection c,
                                                   InvocationId ii )
        throws SQLException
    {
        PreparedStatement ps = c.prepareStatement( _checkRecord );
        ps.setLong(1, ii.getLongHash());
        return ps;
    }
    
    /**
     * Return a statement deleting the row with the given CUID.
     */
    public java.sql.PreparedStatement deleteRecord( Connection c,
                                                    long rowId )
        throws SQLException
    {
        // Matches the identity value in CUID, as returned by checkRecord.
        PreparedStatement ps = c.prepareStatement( _deleteRecord );
        ps.setLong(1, rowId);
        return ps;
    }

    /**
     * Insert the cached data, expiring TTL seconds from now.
     */
    public void insertRecord( Connection c,
                              InvocationId ii,
                              CachedContent cc,
                              long TTL ) throws SQLException, java.io.IOException
    {
        PreparedStatement ps = c.prepareStatement( _insertRecord );
        ps.setLong(1, ii.getLongHash());
        // TTL in seconds is bound as-is for DATEADD(SECOND, ?, GETDATE()), so 3600 gives an expiry
        // one hour after server time.
        ps.setLong(2, TTL);
        ps.setString(3, ii.id().name().toString());
        ps.setInt(4, ii.id().arity());
        // Both byte arrays are streamed with their exact lengths, each source method being called
        // twice.
        ps.setBinaryStream(5,new java.io.ByteArrayInputStream(ii.data()), ii.data().length );
        ps.setBinaryStream(6,new java.io.ByteArrayInputStream(cc.getBinary()), cc.getBinary().length );
        ps.executeUpdate();
        ps.close();
    }
    // ---------------------------------------------------------------
    // members
    // ---------------------------------------------------------------
    private String _table = "";
    /**
     * Statement texts filled by setTableName and read by the methods above.
     */
    private String _createTable = "";
    private String _insertRecord = "";
    private String _selectRecord = "";
    private String _checkRecord = "";
    private String _deleteRecord = "";
    private String _cacheCount = "";
    private String _functionCacheCount = "";
    private String _cleanCache = "";
    private String _functionCleanCache = "";
    private String _create_index = "";

} // end of class
