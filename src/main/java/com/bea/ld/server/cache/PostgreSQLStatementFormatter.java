/*
 * Reuses the PointBase statements for the cache table, changing only the CREATE TABLE column types
 * and reading the key and content columns as byte arrays.
 */
package com.bea.ld.server.cache;

import java.sql.SQLException;

/**
 * Builds PostgreSQL SQL for the cache table. The statements are those of the PointBase formatter
 * (expiry times from the Java clock, stored as TIMESTAMP); only the table's column types differ,
 * and the keys and contents are BYTEA columns read as bytes.
 */
public class PostgreSQLStatementFormatter extends PointbaseStatementFormatter
{
    /**
     * Hash and arity are NOT NULL; the expiry, function id, key and content columns may be null.
     */
    public String createTable( String application_name )
    {
        // CUID is filled by the BIGSERIAL sequence, so inserts leave it out as with PointBase.
        return "CREATE TABLE " + getTableName() +
            " (" +
            UID + " BIGSERIAL, " +
            HASH + " BIGINT NOT NULL, " +
            EXPIRE + " TIMESTAMP, " +
            FID + " VARCHAR(512), " +
            FARITY + " SMALLINT NOT NULL, " +
            INVOKEKEY + " BYTEA, " +
            CONTENT + " BYTEA)";
    }

    // return byte[] for the value of CCONTENT from the specified result set
    public byte[] getContent( java.sql.ResultSet rs ) throws SQLException
    {
        // BYTEA is read with getBytes, which gives the raw bytes, or null for SQL NULL.
        return rs.getBytes( CONTENT );
    }

    // return byte[] for the value of CINVKEY from the specified result set
    public byte[] getKey( java.sql.ResultSet rs ) throws SQLException
    {
        return rs.getBytes( INVOKEKEY );
    }
}
