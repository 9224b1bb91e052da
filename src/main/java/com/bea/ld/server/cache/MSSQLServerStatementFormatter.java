/*
 * Renders the cache's SQL for Microsoft SQL Server. setTableName() builds every statement string
 * once from the table name and DBCache.columns; until it runs, all strings are empty. The other
 * methods prepare those strings on the caller's connection and bind parameters, returning the
 * statement for the caller to execute and close, except insertRecord(), which runs and closes its
 * own. Expiry is stored as an absolute server time computed from a TTL in seconds, and lookups
 * report the seconds still left.
 */
package com.bea.ld.server.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import weblogic.xml.query.cache.CachedContent;
import weblogic.xml.query.cache.InvocationId;
import weblogic.xml.query.util.FunctionId;

public class MSSQLServerStatementFormatter implements StatementFormatter
{
    /**
     * Each field holds finished SQL text; the empty defaults stay in place until setTableName() is
     * called.
     */
    private String _table = "";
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

    public void setTableName( String tableName )
    {
        // Upper-cased here as well, so the SQL names the table exactly as DBCache's metadata check
        // looks it up.
        _table = tableName.toUpperCase();
        // CUID is an IDENTITY column that the database numbers, which is why the insert omits it;
        // the key and the content are stored as IMAGE binaries.
        _createTable =
        "CREATE TABLE " + _table + " (" +
            DBCache.columns[ 0 ] + " NUMERIC IDENTITY NOT NULL, " + 
            DBCache.columns[ 1 ] + " BIGINT NOT NULL, " +
            DBCache.columns[ 2 ] + " DATETIME NOT NULL, " +
            DBCache.columns[ 3 ] + " VARCHAR(512), " +
            DBCache.columns[ 4 ] + " SMALLINT NOT NULL, " +
            DBCache.columns[ 5 ] + " IMAGE, " +
            DBCache.columns[ 6 ] + " IMAGE)";

        // The expiry is the server's current time plus the TTL seconds; for example, a TTL of 300
        // expires the row five minutes after insertion.
        _insertRecord =
        "INSERT INTO " + _table + " (" +
            DBCache.columns[ 1 ] + ", " + 
            DBCache.columns[ 2 ] + ", " + 
            DBCache.columns[ 3 ] + ", " + 
            DBCache.columns[ 4 ] + ", " + 
            DBCache.columns[ 5 ] + ", " + 
            DBCache.columns[ 6 ] + ")" +
        " VALUES(?, DATEADD(SECOND, ?, GETDATE()), ?, ?, ?, ?)";

        // A row qualifies only if it expires more than the given number of seconds from now: with
        // 60, a row expiring in 30 seconds is skipped; REMAINTTL is the whole seconds left.
        _selectRecord =
        "SELECT " + 
            DBCache.columns[ 5 ] + 
            ", " + DBCache.columns[ 6 ] + ", " +
            "DATEDIFF(SECOND, GETDATE(), " +
            DBCache.columns[ 2 ] + ") AS REMAINTTL " +
        "FROM " + _table + " " + 
        "WHERE " + DBCache.columns[ 1 ] + " = ? " +
        "AND " + DBCache.columns[ 2 ] + " > DATEADD(SECOND, ?, GETDATE())"; 

        // Matches on hash alone and returns each row's key and CUID so DBCache can compare keys
        // and delete by id.
        _checkRecord =
        "SELECT " + DBCache.columns[ 5 ] + 
            ", " + DBCache.columns[0] +
        " FROM " + _table +
        " WHERE " + DBCache.columns[1] + " = ? ";

        _deleteRecord =
        "DELETE FROM " + _table + 
        " WHERE " + DBCache.columns[0] + " = ?";

        _cacheCount =
        "SELECT COUNT(*) FROM " + _table;
        
        _functionCacheCount =
        "SELECT COUNT(*) FROM " + _table +
        " WHERE " + DBCache.columns[3] + " = ? AND " 
        + DBCache.columns[4] + " = ?";

        _cleanCache =
        "DELETE FROM " + _table;

        _functionCleanCache =
        "DELETE FROM " + _table + " WHERE " + DBCache.columns[3] + " = ? AND " +
            DBCache.columns[4] + " = ?";
        
        // The index on CHASH is named after the table, for example ORDERS_CACHE_INDEX, and covers
        // the column DBCache checks for on an existing table.
        _create_index =
        "CREATE INDEX " + _table + "_INDEX ON " + _table + "(" + DBCache.columns[1] + ")";
    }

    public String getTableName()
    {
        return _table;
    }

    /**
     * The application argument is not used; the DDL depends only on the table name.
     */
    public String createTable(String application)
    {
        return _createTable;
    }

    public void prepareDatabase( Connection c )
            throws SQLException
    {
        // Runs on the caller's connection; an SQLException reaches DBCache, which logs it and
        // keeps the table.
        PreparedStatement ps = c.prepareStatement( _create_index );
        ps.execute();
    }

    public PreparedStatement cleanFunctionCache( Connection c, FunctionId fi )
            throws SQLException
    {
        PreparedStatement ps = c.prepareStatement ( _functionCleanCache );
        // The function's name and arity fill the two placeholders in that order, matching the CFID
        // and CFARITY values that insertRecord() stores.
        ps.setString( 1, fi.name().toString() );
        ps.setInt( 2, fi.arity() );
        return ps;
    }

    public PreparedStatement cleanCache( Connection c )
            throws SQLException
    {
        PreparedStatement ps = c.prepareStatement ( _cleanCache );
        return ps;
    }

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
        ps.setString( 1, fi.name().toString() );
        ps.setInt( 2, fi.arity() );
        return ps;
    }

    public PreparedStatement selectRecord( Connection c, InvocationId ii, int reduce_effective_ttl )
            throws SQLException
    {
        PreparedStatement ps = c.prepareStatement( _selectRecord );
        ps.setLong( 1, ii.getLongHash() );
        // The value is a number of seconds added to the current time before comparison with
        // CEXPIRE.
        ps.setInt( 2, reduce_effective_ttl );
        return ps;
    }

    public byte[] getContent( ResultSet rs )
            throws SQLException, IOException
    {
        // The whole binary stream is copied one byte at a time until read() returns -1, so an
        // empty column yields an empty array.
        InputStream is = rs.getBinaryStream( DBCache.columns[6] );
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        while( true )
        {
            int bt = is.read(); 
            if ( bt >= 0 )
                bout.write( (byte)bt ); 
            else 
                break; 
        }
        return bout.toByteArray();
    }

    public byte[] getKey( ResultSet rs )
            throws SQLException, IOException
    {
        // Same copying as getContent(), applied to the stored invocation key that DBCache compares
        // with the invocation's bytes.
        InputStream is = rs.getBinaryStream( DBCache.columns[5] );
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        while( true )
        {
            int bt = is.read(); 
            if ( bt >= 0 )
                bout.write( (byte)bt ); 
            else 
                break; 
        }
        return bout.toByteArray();
    }

    public long getTTL( ResultSet rs )
            throws SQLException, IOException
    {
        // Reads the REMAINTTL alias computed by the select, in seconds.
        return rs.getLong( "REMAINTTL" );
    }

    public PreparedStatement checkRecord( Connection c, InvocationId invocationId )
            throws SQLException
    {
        PreparedStatement ps = c.prepareStatement( _checkRecord );
        ps.setLong( 1, invocationId.getLongHash() );
        return ps;
    }

    public PreparedStatement deleteRecord( Connection c, long rowId )
            throws SQLException
    {
        PreparedStatement ps = c.prepareStatement( _deleteRecord );
        ps.setLong( 1, rowId );
        return ps;
    }

    public void insertRecord( Connection c, InvocationId ii, CachedContent cc, long TTL )
            throws SQLException, IOException
    {
        // The six parameters follow the column order of the INSERT: hash, TTL seconds, function
        // name, arity, key bytes, content bytes.
        PreparedStatement ps = c.prepareStatement( _insertRecord );
        ps.setLong( 1, ii.getLongHash() );
        ps.setLong( 2, TTL );
        ps.setString( 3, ii.id().name().toString() );
        ps.setInt( 4, ii.id().arity() );
        // Binaries are bound as streams with their exact lengths; each byte array is fetched
        // twice, once for the stream and once for its length.
        ps.setBinaryStream( 5, new ByteArrayInputStream( ii.data() ), ii.data().length );
        ps.setBinaryStream( 6, new ByteArrayInputStream( cc.getBinary() ), cc.getBinary().length );
        ps.executeUpdate();
        ps.close();
    }
}
