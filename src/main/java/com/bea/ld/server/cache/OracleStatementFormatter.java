/*
 * Builds and runs the Oracle SQL for a cache table whose rows are found by a hash of each
 * invocation and hold the invocation key bytes, the content bytes, the function name and arity,
 * and an expiry date. setTableName must be called first, because it fills every statement-text
 * field that the other methods read. The table from createTable must exist before prepareDatabase
 * adds its sequence and hash index. The sequence must exist before insertRecord can draw row IDs
 * from it. Expiry uses Oracle DATE arithmetic, so seconds are converted to and from days through
 * SEC_IN_DAY.
 */
package com.bea.ld.server.cache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import weblogic.xml.query.cache.CachedContent;
import weblogic.xml.query.cache.InvocationId;
import weblogic.xml.query.util.FunctionId;

public class OracleStatementFormatter implements StatementFormatter
{

    // ---------------------------------------------------------------
    // Members
    // ---------------------------------------------------------------
    public static final String _seq_psfx = "_SEQ";
    /**
     * Upper-cases the name and derives every statement text from it, so the table, sequence and
     * index names all share one spelling; a null name throws NullPointerException before any field
     * changes, and calling it again rebuilds all texts for the new table.
     */
    public void setTableName( String name )
    {
        _table = name.toUpperCase();
        _sequence = _table + _seq_psfx;
        
        _createTable = "CREATE TABLE " + _table +
            " (" +
            UID + " NUMBER PRIMARY KEY, " +
            HASH + " NUMBER NOT NULL, " +
            EXPIRE + " DATE NOT NULL, " +
            FID + " VARCHAR(512), " +
            FARITY + " NUMBER, " + 
            INVOKEKEY + " BLOB, " +
            CONTENT + " BLOB)";
            
        // CUID comes from the sequence's NEXTVAL rather than a marker, so the six markers map in
        // order to HASH, the day offset added to SYSDATE, FID, FARITY, INVOKEKEY and CONTENT,
        // matching the indexes insertRecord binds; reordering the columns here breaks that
        // binding.
        _insertRecord = "INSERT INTO " + _table +
            "(" +
            UID + ", " +
            HASH + ", " +
            EXPIRE + ", " +
            FID + ", " +
            FARITY + ", " +
            INVOKEKEY + ", " +
            CONTENT +
            ")" +
            " VALUES(" +
            _sequence + ".NEXTVAL, " +  // UID (sequence)
            "?, " + // HASH 
            "SYSDATE + ?," + // EXPIRE
            " ?, " + // FID
            "?, " + // FARITY
            "?, " + // INVOKEKEY
            "?" + // CONTENT
            ")";
        
        // REMAINTTL is CEXPIRE minus SYSDATE, which Oracle yields as a fraction of a day that
        // getTTL scales back to seconds; the second marker is also a day offset, so a row must
        // stay valid that long past now to match.
        _selectRecord = "SELECT " +
            INVOKEKEY + ", " +
            CONTENT  + " , " +
            EXPIRE + " - SYSDATE AS " + " " + REMAIN_TTL + " " +
            "FROM " + _table +
            " WHERE " +
            HASH + " = ? " +
            "AND " +
            EXPIRE + " > SYSDATE + ?";

        // FOR UPDATE locks each matched row until the surrounding transaction ends, and with no
        // expiry test expired rows are found and locked too.
        _checkRecord = "SELECT " + INVOKEKEY + ", " + UID + " FROM " + _table + " WHERE " + HASH + " = ? FOR UPDATE";
            
        _deleteRecord = "DELETE FROM " + _table + " WHERE " + UID + " = ?";
        
        _cacheCount = "SELECT COUNT(*) FROM " + _table;
        _functionCacheCount = _cacheCount + " WHERE " + FID + " = ? AND " + FARITY + " = ?";
        _cleanCache = "DELETE FROM " + _table;
        _functionCleanCache = _cleanCache + " WHERE " + FID + " = ? AND " + FARITY + " = ?";
        // Index over the hash column that selectRecord and checkRecord filter on, named from the
        // table, e.g. "CACHE_INDEX".
        _create_index = "CREATE INDEX " + _table + INDEX + " ON " + _table + "(" + HASH + ")";
    }

    public String getTableName(){ return _table; }
    /**
     * Returns the text built by setTableName; the argument is not read.
     */
    public String createTable( String application_name ){ 
        return _createTable; 
    }
    /**
     * The sequence is created before the index, each as its own statement, and the index needs the
     * table from createTable already in place.
     */
    public void prepareDatabase(Connection c) throws SQLException
    {
        PreparedStatement ps = c.prepareStatement("CREATE SEQUENCE " + _sequence);
        ps.execute();
        PreparedStatement ps0 = c.prepareStatement(_create_index);
        ps0.execute();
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
    
    /**
     * Counts every row of the table, whatever its function.
     */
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
                                           int reduce_effective_ttl ) throws SQLException
    {
        PreparedStatement ps = c.prepareStatement( _selectRecord );
        // Rows are matched only by hash, so more than one row can come back; CINVKEY is selected
        // alongside so the caller can tell them apart.
        ps.setLong(1, ii.getLongHash());
        // Oracle date arithmetic is in days
        ps.setDouble(2, reduce_effective_ttl / SEC_IN_DAY);
        return ps;
    }

    // return byte[] for the value of CCONTENT from the specified result set
    public byte[] getContent( java.sql.ResultSet rs)
        throws SQLException, java.io.IOException
    {
        java.sql.Blob blob = rs.getBlob( CONTENT );
        // Sizes the array from the blob length, and readFully fills it completely, throwing
        // EOFException if the stream ends first.
        byte []value = new byte [(int)blob.length()];
        new java.io.DataInputStream( blob.getBinaryStream() ).readFully( value );
        return value;
    }

    /**
     * Same read as getContent, applied to the CINVKEY column.
     */
    public byte[] getKey( java.sql.ResultSet rs)
        throws SQLException, java.io.IOException
    {
        java.sql.Blob blob = rs.getBlob( INVOKEKEY );
        byte []value = new byte [(int)blob.length()];
        new java.io.DataInputStream( blob.getBinaryStream() ).readFully( value );
        return value;
    }

    /**
     * Seconds per day as a double, so dividing an int or long by it gives a fraction, e.g. 30 /
     * 86400.0 is about 0.000347 days.
     */
    final double SEC_IN_DAY = 60.0d * 60 * 24;
    
    // return the TTL in seconds of an expire record ( as long )
    public long getTTL( java.sql.ResultSet rs) throws SQLException, java.io.IOException
    {
        // The cast truncates toward zero, so 0.5 days left gives 43200 seconds and 1.7 seconds
        // left gives 1.
        return (long)( rs.getDouble( REMAIN_TTL ) * SEC_IN_DAY );
    }

    /**
     * Return a statement selecting the entry for this invocation
     * and holding an exclusive lock on it. There is no Time To Live
     * condition, so entries which have passed their expiration
     * are found as well.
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
        // Matches the CUID column, the sequence value that checkRecord also returns.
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
        // TTL converted to days for SYSDATE + ?, e.g. TTL 3600 becomes about 0.0417 days, one hour
        // on the database clock.
        ps.setDouble(2, (double)TTL / SEC_IN_DAY );
        ps.setString(3, ii.id().name().toString());
        ps.setInt(4, ii.id().arity());
        // Both byte arrays are streamed with their exact lengths; ii.data() and cc.getBinary() are
        // each called twice, once for the stream and once for the length.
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
    /**
     * Name of the sequence supplying CUID, set to the table name plus _SEQ.
     */
    private String _sequence = "";

} // end of class
