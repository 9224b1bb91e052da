package com.bea.ld.wrappers.rdb.metadata;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * Wrapper-specific metadata about the DBMS being used by the RDBMS wrapper.
 */
public final class DbmsMetadata {

	private final DbmsType m_dbmsType;
	private final DbmsVersion m_dbmsVersion;
	private final DriverType m_driverType;
	private final DbmsProperties m_dbmsProperties;

	/**
	 * Detects the parameters of the DBMS from the given JDBC connection.
	 */
	private DbmsMetadata(Connection connection) throws SQLException {
		DatabaseMetaData jdbcMetaData = connection.getMetaData();
		m_dbmsType = DbmsType.detect(jdbcMetaData);
		// Version detection depends on the type, so the type must be detected first.
		m_dbmsVersion = DbmsVersion.detect(jdbcMetaData, connection, m_dbmsType);
		m_driverType = DriverType.detect(jdbcMetaData);
		m_dbmsProperties = DbmsProperties.detect(jdbcMetaData);
	}

	public DbmsType getDbmsType() {
		return m_dbmsType;
	}

	public DbmsVersion getDbmsVersion() {
		return m_dbmsVersion;
	}

	public DriverType getDriverType() {
		return m_driverType;
	}

	public DbmsProperties getDbmsProperties() {
		return m_dbmsProperties;
	}

	/**
	 * Returns the object in string form. The format of the string is not
	 * defined.
	 */
	public String toString() {
		return MessageFormat.format(
				"DbmsType: {0}, DbmsVersion: {1}, DriverType: {2}, DbmsProperties: {3}",
				m_dbmsType, m_dbmsVersion, m_driverType, m_dbmsProperties);
	}

	/**
	 * Creates an instance of this class.
	 */
	public static DbmsMetadata newInstance(Connection connection) throws SQLException {
		return new DbmsMetadata(connection);
	}
}
