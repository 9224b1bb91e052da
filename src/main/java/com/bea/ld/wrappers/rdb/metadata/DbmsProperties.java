/*
 * Captures DBMS capabilities that callers need, either read from a live JDBC DatabaseMetaData
 * through detect or rebuilt from a string-keyed map through deserialize. Both paths normalise the
 * same way: null strings become trimmed empty strings, and the null sort order is reduced to one
 * of three int codes. Quote strings for catalog, schema, table and column come only from the map
 * and stay null after detect. getNullSortOrder turns the code back into the same strings the map
 * form accepts, which lets a value go to a map and back.
 */
package com.bea.ld.wrappers.rdb.metadata;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Map;

/**
 * Provides useful information about the DBMS that may be required by some callers.
 */
public final class DbmsProperties {
	/**
	 * Map keys that deserialize reads; each key's value must have the type the constructor casts
	 * it to.
	 */
	public static String P_IDENTIFIER_QUOTE = "identifierQuote";
	public static String P_CATALOG_QUOTE = "catalogQuote";
	public static String P_SCHEMA_QUOTE = "schemaQuote";
	public static String P_TABLE_QUOTE = "tableQuote";
	public static String P_COLUMN_QUOTE = "columnQuote";
	public static String P_SUPPORTS_SCHEMAS_IN_DATA_MANIPULATION = "supportsSchemasInDataManipulation";
	public static String P_SUPPORTS_CATALOGS_IN_DATA_MANIPULATION = "supportsCatalogsInDataManipulation";
	public static String P_CATALOG_SEPARATOR = "catalogSeparator";
	public static String P_SUPPORTS_LIKE_ESCAPE_CLAUSE = "supportsLikeEscapeClause";
	public static String P_NULL_SORT_ORDER = "nullSortOrder";

	/**
	 * The string forms are the map representation of the int codes declared beside them.
	 */
	private static String S_NULL_SORT_ORDER_UNKNOWN = "unknown";
	public static final int NULL_SORT_ORDER_UNKNOWN = 0;

	private static String S_NULL_SORT_ORDER_LOW = "low";
	public static final int NULL_SORT_ORDER_LOW = 1;

	private static String S_NULL_SORT_ORDER_HIGH = "high";
	public static final int NULL_SORT_ORDER_HIGH = 2;

	private final boolean m_supportsSchemasInDataManipulation;
	private final boolean m_supportsCatalogsInDataManipulation;
	/**
	 * The catalog separator string. It may be empty.
	 */
	private final String m_catalogSeparator;
	private final boolean m_supportsLikeEscapeClause;
	private final int m_nullSortOrder;
	private final String m_identifierQuote;
	private final String m_catalogQuote;
	private final String m_schemaQuote;
	private final String m_tableQuote;
	private final String m_columnQuote;

	private DbmsProperties(DatabaseMetaData jdbcMetaData) throws SQLException {
		m_supportsSchemasInDataManipulation = jdbcMetaData
				.supportsSchemasInDataManipulation();
		m_supportsCatalogsInDataManipulation = jdbcMetaData
				.supportsCatalogsInDataManipulation();
		// A null separator becomes "", and whitespace is trimmed, so " ." becomes ".".
		m_catalogSeparator = replaceNull(jdbcMetaData.getCatalogSeparator(), "")
				.trim();
		m_supportsLikeEscapeClause = jdbcMetaData.supportsLikeEscapeClause();
		boolean nullsLow = jdbcMetaData.nullsAreSortedLow();
		boolean nullsHigh = jdbcMetaData.nullsAreSortedHigh();
		// Only one true flag gives a definite order: low only gives LOW, high only gives HIGH, and
		// both or neither give UNKNOWN.
		m_nullSortOrder = ((nullsLow) && !(nullsHigh)) ? NULL_SORT_ORDER_LOW
				: ((nullsHigh) && !(nullsLow)) ? NULL_SORT_ORDER_HIGH
						: NULL_SORT_ORDER_UNKNOWN;
		m_identifierQuote = replaceNull(jdbcMetaData.getIdentifierQuoteString(),
				"").trim();
		// JDBC gives only one identifier quote, so the per-part quotes are left null and their
		// getters return null.
		m_catalogQuote = null;
		m_schemaQuote = null;
		m_tableQuote = null;
		m_columnQuote = null;
	}

	/**
	 * A missing Boolean key becomes false and a missing string becomes ""; a value of the wrong
	 * type fails the cast with ClassCastException.
	 */
	private DbmsProperties(Map m) {
		m_supportsSchemasInDataManipulation = replaceNull((Boolean) m
				.get(P_SUPPORTS_SCHEMAS_IN_DATA_MANIPULATION),
				Boolean.FALSE).booleanValue();
		m_supportsCatalogsInDataManipulation = replaceNull((Boolean) m
				.get(P_SUPPORTS_CATALOGS_IN_DATA_MANIPULATION),
				Boolean.FALSE).booleanValue();
		m_catalogSeparator = replaceNull((String) m.get(P_CATALOG_SEPARATOR), "")
				.trim();
		m_supportsLikeEscapeClause = replaceNull((Boolean) m
				.get(P_SUPPORTS_LIKE_ESCAPE_CLAUSE), Boolean.FALSE)
				.booleanValue();
		String nullSortOrder = (String) m.get(P_NULL_SORT_ORDER);
		// The match is exact and case-sensitive, so "LOW", "unknown" or a missing key all map to
		// NULL_SORT_ORDER_UNKNOWN.
		m_nullSortOrder = (S_NULL_SORT_ORDER_LOW.equals(nullSortOrder))
				? NULL_SORT_ORDER_LOW
				: (S_NULL_SORT_ORDER_HIGH.equals(nullSortOrder))
						? NULL_SORT_ORDER_HIGH
						: NULL_SORT_ORDER_UNKNOWN;
		m_identifierQuote = replaceNull((String) m.get(P_IDENTIFIER_QUOTE), "")
				.trim();
		// These values are stored as given, without trimming, and stay null when the key is
		// absent.
		m_catalogQuote = (String) m.get(P_CATALOG_QUOTE);
		m_schemaQuote = (String) m.get(P_SCHEMA_QUOTE);
		m_tableQuote = (String) m.get(P_TABLE_QUOTE);
		m_columnQuote = (String) m.get(P_COLUMN_QUOTE);
	}

	public String getCatalogSeparator() {
		return m_catalogSeparator;
	}

	/**
	 * Returns the same "low", "high" or "unknown" strings that the map constructor reads.
	 */
	public String getNullSortOrder() {
		switch (m_nullSortOrder) {
			case (NULL_SORT_ORDER_LOW) :
				return S_NULL_SORT_ORDER_LOW;
			case (NULL_SORT_ORDER_HIGH) :
				return S_NULL_SORT_ORDER_HIGH;
			default :
				return S_NULL_SORT_ORDER_UNKNOWN;
		}
	}

	public int getNullSortOrderAsInt() {
		return m_nullSortOrder;
	}

	public boolean supportsCatalogsInDataManipulation() {
		return m_supportsCatalogsInDataManipulation;
	}

	public boolean supportsLikeEscapeClause() {
		return m_supportsLikeEscapeClause;
	}

	public boolean supportsSchemasInDataManipulation() {
		return m_supportsSchemasInDataManipulation;
	}

	public String getIdentifierQuote() {
		return m_identifierQuote;
	}

	public String getCatalogQuote() {
		return m_catalogQuote;
	}

	public String getSchemaQuote() {
		return m_schemaQuote;
	}

	public String getTableQuote() {
		return m_tableQuote;
	}

	public String getColumnQuote() {
		return m_columnQuote;
	}

	public static DbmsProperties detect(DatabaseMetaData jdbcMetadata)
			throws SQLException {
		return new DbmsProperties(jdbcMetadata);
	}

	public static DbmsProperties deserialize(Map m) {
		return new DbmsProperties(m);
	}

	private static String replaceNull(String value, String nullValue) {
		return (value != null) ? value : nullValue;
	}

	private static Boolean replaceNull(Boolean value, Boolean nullValue) {
		return (value != null) ? value : nullValue;
	}

}
