/*
 * Gives one view of a data type's native name, JDBC type code, precision and scale, whether they
 * come from a metadata result set row, from ResultSetMetaData for one column, or from supplied
 * values. Each source is an instance that the caller reuses, pointing it at new data with reset or
 * setColumnIndex. The two JDBC readers fetch each property lazily on first request and cache it
 * until they are pointed elsewhere. Native names are always upper-cased, and a null name becomes
 * an empty string, so names from all three sources compare alike.
 */
package com.bea.ld.wrappers.rdb.metadata;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 *  Metadata about a specific data type which depends on the database
 *  system. <p>
 *
 *  Jdbc provides two sources for these properties:
 *  DatabaseMetadata.getTypeInfo() and ResultSetMetadata. In both cases the
 *  properties are relative to the specific table column they belong to. A third
 *  source is a set of explicitly supplied values.
 *
 */
public abstract class DataTypeProperties {
    /**
     * Sentinels placed at the very bottom of the int range, so they cannot clash with a real
     * precision or scale; ResultSetReader returns NULL_VALUE when the column holds SQL NULL.
     */
    public static final int NULL_VALUE = Integer.MIN_VALUE;
    public static final int UNKNOWN_VALUE = Integer.MIN_VALUE + 1;

    public abstract String getNativeName() throws RDBWrapperException;

    public abstract int getJdbcType() throws RDBWrapperException;

    public abstract int getPrecision() throws RDBWrapperException;

    public abstract int getScale() throws RDBWrapperException;

    /**
     * The arguments are one-based column positions in the rows that DatabaseMetaData.getColumns
     * returns, in the order the constructor takes them.
     */
    public static ResultSetReader createDatabaseMetadataColumnsReader() {
        // TYPE_NAME, DATA_TYPE, COLUMN_SIZE, DECIMAL_DIGITS
        return new ResultSetReader(6, 5, 7, 9);
    }

    /**
     * The same properties sit at different positions in rows from
     * DatabaseMetaData.getProcedureColumns, so the position set differs from the columns reader.
     */
    public static ResultSetReader createDatabaseMetadataProcedureColumnsReader() {
        // TYPE_NAME, DATA_TYPE, PRECISION, SCALE
        return new ResultSetReader(7, 6, 8, 10);
    }

    public static ResultSetMetaDataReader createResultSetMetadataReader() {
        return new ResultSetMetaDataReader();
    }


    /**
     * Each call returns a fresh instance whose fields stay unset until reset is called.
     */
    public static DefaultImpl newInstance() {
        return new DefaultImpl();
    }

    /**
     * Adapts a ResultSet as a data type properties reader.
     */
    public static final class ResultSetReader extends DataTypeProperties {

        private final int m_nativeNameIdx;
        private final int m_jdbcTypeIdx;
        private final int m_precisionIdx;
        private final int m_scaleIdx;

        /**
         * The result set is positioned by the caller; each value below is read once and then
         * cached with its IsSet flag until the next reset.
         */
        private ResultSet m_resultSet;
        private String m_nativeName;
        private boolean m_nativeNameIsSet;
        private int m_jdbcType;
        private boolean m_jdbcTypeIsSet;
        private int m_precision;
        private boolean m_precisionIsSet;
        private int m_scale;
        private boolean m_scaleIsSet;
       
        private ResultSetReader(
                int nativeNameIdx, int jdbcTypeIdx, int precisionIdx, int scaleIdx) {

            m_nativeNameIdx = nativeNameIdx;
            m_jdbcTypeIdx = jdbcTypeIdx;
            m_precisionIdx = precisionIdx;
            m_scaleIdx = scaleIdx;
        }
        
        /**
         * Call this for every row the result set moves to; otherwise the getters return values
         * cached from the previous row.
         */
        public void reset(ResultSet resultSet) {
            m_resultSet = resultSet;
            m_nativeNameIsSet = false;
            m_jdbcTypeIsSet = false;
            m_precisionIsSet = false;
            m_scaleIsSet = false;
        }
        
        public String getNativeName() throws RDBWrapperException {
            if (!m_nativeNameIsSet) {
                try {
                    String name = m_resultSet.getString(m_nativeNameIdx);
                    // An upper-case form with null mapped to "" matches what the other two sources
                    // produce.
                    m_nativeName = (name != null) ? name.toUpperCase() : "";
                    m_nativeNameIsSet = true;
                }
                catch (SQLException e) {
                    // The flag stays false on failure, so the next call reads again.
                    throw (RDBWrapperException) RDBWrapperException.METADATA_ACCESS_ERROR.create(e);
                }
            }
            return m_nativeName;
        }

        public int getJdbcType() throws RDBWrapperException {
            if (!m_jdbcTypeIsSet) {
                try {
                    m_jdbcType = m_resultSet.getInt(m_jdbcTypeIdx);
                    m_jdbcTypeIsSet = true;
                }
                catch (SQLException e) {
                    throw (RDBWrapperException) RDBWrapperException.METADATA_ACCESS_ERROR.create(e);
                }
            }
            return m_jdbcType;
        }

        public int getPrecision() throws RDBWrapperException {
            if (!m_precisionIsSet) {
                try {
                    int v = m_resultSet.getInt(m_precisionIdx);
                    // getInt returns 0 for SQL NULL, so wasNull tells a missing value from a real
                    // 0. For example, a null DECIMAL_DIGITS yields NULL_VALUE rather than 0.
                    m_precision = m_resultSet.wasNull() ?  NULL_VALUE : v;
                    m_precisionIsSet = true;
                }
                catch (SQLException e) {
                    throw (RDBWrapperException) RDBWrapperException.METADATA_ACCESS_ERROR.create(e);
                }
            }
            return m_precision;

        }

        public int getScale() throws RDBWrapperException {
            if (!m_scaleIsSet) {
                try {
                    int v = m_resultSet.getInt(m_scaleIdx);
                    m_scale = m_resultSet.wasNull() ? NULL_VALUE : v;                    
                    m_scaleIsSet = true;
                }
                catch (SQLException e) {
                    throw (RDBWrapperException) RDBWrapperException.METADATA_ACCESS_ERROR.create(e);
                }            
            }
            return m_scale;            
        }
    }

    /**
     * Adapts a ResultSetMetaData as a data type properties reader.
     */
    public static final class ResultSetMetaDataReader extends DataTypeProperties {
        
        /**
         * Column positions follow JDBC and start at 1; setColumnIndex chooses the column the
         * getters describe.
         */
        private ResultSetMetaData m_resultSetMetaData;
        private int m_columnIndex;
        private String m_nativeName;
        private boolean m_nativeNameIsSet;
        private int m_jdbcType;
        private boolean m_jdbcTypeIsSet;
        private int m_precision;
        private boolean m_precisionIsSet;
        private int m_scale;
        private boolean m_scaleIsSet;
       
        private ResultSetMetaDataReader() { }
      
        /**
         * Only the source and column are replaced here; setColumnIndex is the call that clears the
         * cached properties.
         */
        public void reset(ResultSetMetaData resultSetMetaData) {            
            m_resultSetMetaData = resultSetMetaData;            
            m_columnIndex = 0;
        }

        /**
         * Clearing every flag makes the next getters read the new column instead of returning the
         * previous column's values.
         */
        public void setColumnIndex(int columnIndex) {
            m_columnIndex = columnIndex;
            m_nativeNameIsSet = false;
            m_jdbcTypeIsSet = false;
            m_precisionIsSet = false;
            m_scaleIsSet = false;
        }
        
        public String getNativeName() throws RDBWrapperException {
            if (!m_nativeNameIsSet) {
                try {
                    String name = m_resultSetMetaData.getColumnTypeName(m_columnIndex);
                    m_nativeName = (name != null) ? name.toUpperCase() : "";
                    m_nativeNameIsSet = true;
                }
                catch (SQLException e) {
                    throw (RDBWrapperException) RDBWrapperException.METADATA_ACCESS_ERROR.create(e);
                }
            }
            return m_nativeName;
        }

        public int getJdbcType() throws RDBWrapperException {
            if (!m_jdbcTypeIsSet) {
                try {
                    m_jdbcType = m_resultSetMetaData.getColumnType(m_columnIndex);
                    m_jdbcTypeIsSet = true;
                }
                catch (SQLException e) {
                    throw (RDBWrapperException) RDBWrapperException.METADATA_ACCESS_ERROR.create(e);
                }
            }
            return m_jdbcType;
        }

        public int getPrecision() throws RDBWrapperException {
            if (!m_precisionIsSet) {
                try {
                    // ResultSetMetaData returns the precision as a plain int, so no NULL_VALUE
                    // mapping is applied here, unlike ResultSetReader.
                    m_precision = m_resultSetMetaData.getPrecision(m_columnIndex);
                    m_precisionIsSet = true;
                }
                catch (SQLException e) {
                    throw (RDBWrapperException) RDBWrapperException.METADATA_ACCESS_ERROR.create(e);
                }
            }
            return m_precision;

        }

        public int getScale() throws RDBWrapperException {
            if (!m_scaleIsSet) {
                try {
                    m_scale = m_resultSetMetaData.getScale(m_columnIndex);
                    m_scaleIsSet = true;
                }
                catch (SQLException e) {
                    throw (RDBWrapperException) RDBWrapperException.METADATA_ACCESS_ERROR.create(e);
                }
            }
            return m_scale;            
        }
    }

    /**
     * Adapts a hard-coded data type properties to a DataTypeProperties.
     */
    public static final class DefaultImpl extends DataTypeProperties {

        private String m_nativeName;
        private int m_jdbcType;
        private int m_precision;
        private int m_scale;

        private DefaultImpl() { }


        /**
         * Values are stored as given, apart from the name, which is normalised like the JDBC
         * readers' names; a caller can pass NULL_VALUE for an absent precision or scale.
         */
        public void reset(String nativeName, int jdbcType, int precision, int scale) {            
            m_nativeName = (nativeName != null) ? nativeName.toUpperCase() : "";
            m_jdbcType = jdbcType;
            m_precision = precision;
            m_scale = scale;
        }
        
        public String getNativeName() {
            return m_nativeName;
        }

        public int getJdbcType() {
            return m_jdbcType;
        }

        public int getPrecision() {
            return m_precision;
        }

        public int getScale() {
            return m_scale;
        }
    }
}
