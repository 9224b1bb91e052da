/*
 * Builds column tokens straight from JDBC metadata, without a row schema. Each column's name comes
 * from the result set metadata, upper-cased and passed through SQLXTools.mapIdentifier, and its
 * element type and unmarshaller come from the SQL type the provider picks for that column. SQL
 * types are looked up lazily and cached per column in m_columnSQLTypes, and the row type is
 * XQueryType.ANYTYPE.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.utils.SQLXTools;

import java.sql.ResultSet;
import java.sql.SQLException;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public final class SchemalessTokenBuilder extends ElementTokenBuilderBase {

	private final SQLType[] m_columnSQLTypes;

	public SchemalessTokenBuilder(
		final Context context, final ExtendedTokenFactory tokenFactory,
		final ResultSet rs, final SQLProvider sqlProvider, final QNameToken rowElemName)
		throws XQueryException
	{
		super(context, tokenFactory, rs, sqlProvider, rowElemName);
		this.m_columnSQLTypes = new SQLType[m_columnCount];
	}

	public Token beginColumn(int columnIndex) throws RDBWrapperException {
		try {
			SQLType sqlType = columnTypeSQL(columnIndex);
			String columnName = m_resultmd.getColumnName(jdbcIndex(columnIndex));
			columnName = columnName.toUpperCase();
			columnName = SQLXTools.mapIdentifier(
				columnName, 1);
			QNameToken qName = m_tokenFactory.createQName(columnName);
			return m_tokenFactory.createBeginElement(
				qName, sqlType.getXQueryType().schemaName());
		} catch (SQLException e) {
			// Failures while reading the column name are reported as METADATA_ACCESS_ERROR, with
			// the SQLException kept as the cause.
			throw (RDBWrapperException)RDBWrapperException.METADATA_ACCESS_ERROR.create(
				e, e.getMessage());
		}
	}


	public Token columnTypedValue(int columnIndex) throws RDBWrapperException {
		SQLType sqlType = columnTypeSQL(columnIndex);
		//need jdbc index (1-based)
		return sqlType.unmarshall(
			m_result, jdbcIndex(columnIndex), sqlType.getXQueryType(),
			m_context, m_tokenFactory);
	}

	
	protected SQLType columnTypeSQL(int columnIndex)
		throws RDBWrapperException
	{
		SQLType t = m_columnSQLTypes[columnIndex];
		if (t == null) {
			// failIfUnknown is true, so an unknown type throws BAD_SQL_DATATYPE_READ and null is
			// never cached; the cached entry is shared by beginColumn and columnTypedValue.
			t = super.columnTypeSQL(columnIndex, true);
			m_columnSQLTypes[columnIndex] = t;
		}
		return t;
	}
	
	protected XQueryType getXQueryRowType() {
		return XQueryType.ANYTYPE;
	}

}
