/*
 * Holds the state that token builders over one JDBC result set share: context, token factory, SQL
 * provider, the result set with its metadata and column count, and a reusable metadata reader.
 * Metadata and column count are read once in the constructor. columnTypeSQL then resolves the SQL
 * type of a zero-based column through the provider, using that reader.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DataTypeProperties;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.xdbc.Context;

public abstract class TokenBuilderBase implements TokenBuilder {

	protected final Context m_context;
	protected final ExtendedTokenFactory m_tokenFactory;
	protected final SQLProvider m_sqlProvider;
	protected final ResultSet m_result;
	protected final ResultSetMetaData m_resultmd;
	protected final int m_columnCount;
	protected final DataTypeProperties.ResultSetMetaDataReader m_dataTypeProperties;

	protected TokenBuilderBase(
		final Context context, final ExtendedTokenFactory tokenFactory,
		final ResultSet rs, final SQLProvider sqlProvider)
		throws RDBWrapperException
	{
		//initialize needed members
		try {
			this.m_context = context;
			this.m_tokenFactory = tokenFactory;
			this.m_sqlProvider = sqlProvider;
			this.m_result = rs;
			// Any SQLException while reading metadata becomes METADATA_ACCESS_ERROR, so
			// construction fails as a whole.
			this.m_resultmd = m_result.getMetaData();
			this.m_columnCount = m_resultmd.getColumnCount();
			this.m_dataTypeProperties =
				DataTypeProperties.createResultSetMetadataReader();
			// The reader is bound to this result set's metadata once; columnTypeSQL later only
			// moves its column index.
			this.m_dataTypeProperties.reset(m_resultmd);
		} catch (SQLException e) {
			throw (RDBWrapperException)RDBWrapperException.METADATA_ACCESS_ERROR.create(
				e, e.getMessage());
		}
	}

	public final int columnCount() {
		return m_columnCount;
	}

	/**
	 * @param columnIndex
	 * @param failIfUnknown
	 * @return the SQL type of the column, or null to signify
	 * 		an unknown type if <code>failIfUnknown</code> is false.
	 * @throws RDBWrapperException
	 */
	protected SQLType columnTypeSQL(int columnIndex, boolean failIfUnknown)
		throws RDBWrapperException
	{
		int jdbcIdx = jdbcIndex(columnIndex);
		// The reader is shared state: the index set here is what getSQLType reads, so these two
		// calls must stay together and in this order.
		m_dataTypeProperties.setColumnIndex(jdbcIdx);
		SQLType t = m_sqlProvider.getSQLType(m_dataTypeProperties);
		if (failIfUnknown && (t == null)) {
			// The error reports the 1-based JDBC index; for example, columnIndex 0 reports "1".
			throw (RDBWrapperException)RDBWrapperException.BAD_SQL_DATATYPE_READ.create(
				String.valueOf(jdbcIdx));
		}
		return t;
	}

	/**
	 * Converts a (zero-based) column index, used in this API,
	 * to a (one-based) column index used by JDBC.
	 */	
	protected final int jdbcIndex(int columnIndex) {
		return columnIndex + 1;
	}

	public final ExtendedTokenFactory getTokenFactory() {
		return m_tokenFactory;
	}
	
}
