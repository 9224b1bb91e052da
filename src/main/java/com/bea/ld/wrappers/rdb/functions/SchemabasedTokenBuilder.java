/*
 * Builds column begin-element tokens and typed value tokens for a result set, guided by a
 * schema-defined row element. The constructor resolves both the row element's XQuery type and its
 * XMLBeans content model, and checks that the schema's column count equals the inherited column
 * count. It then walks the XQuery type with ColumnInfoVisitor to fill one ColumnInfo per column:
 * name, effective type, SQL unmarshaller and optionality. beginColumn and columnTypedValue only
 * index into that array by zero-based column position.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperExceptionAdapter;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import java.sql.ResultSet;

import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaTypeLoader;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeElementNode;
import weblogic.xml.query.types.XQueryTypeNode;
import weblogic.xml.query.xdbc.Context;

public final class SchemabasedTokenBuilder
	extends ElementTokenBuilderBase {

	private final XQueryType m_rowElemContentType;
	private final SchemaParticle m_rowElemContentModel;
	private final ColumnInfo[] m_columnInfos;
	/**
	 * True when there is one column; the visitor then reads minOccurs from the content model
	 * itself instead of from one of its children.
	 */
	private final boolean m_isSingleColumn;


	//Holds relevant information about a column
	private class ColumnInfo {
		private final QNameToken m_name;
		private final XQueryType m_xqueryType;
		private final SQLType m_sqlType;
		private final boolean m_optional;

		public ColumnInfo(
			QNameToken name, XQueryType xqueryType, boolean optional, SQLType sqlType) {
			this.m_name = name;
			this.m_xqueryType = xqueryType;
			this.m_optional = optional;
			this.m_sqlType = sqlType;
		}
		
		public String toString() {
			return "name=" + m_name + ", type=" + m_xqueryType +
				", optional=" + m_optional + ", sql=" + m_sqlType;
		}
	}


	//Visitor for building the columnInfo array based on the row
	private class ColumnInfoVisitor extends XQueryTypeNode.Visitor {
		/**
		 * Counts element nodes seen so far; each one is taken as the next column, so the type's
		 * element order must match the result set's column order.
		 */
		private int m_columnIndex;

		protected ColumnInfoVisitor() {
			super(true);
		}

		public XQueryTypeNode visit(XQueryTypeNode n, int depth) {
			try
			{
				if (n instanceof XQueryTypeElementNode) {
					QNameToken columnName = n.nameTest().asQName();
					XQueryType elementType =
						XQueryType.of(n, m_context.getTypeManager());
					XQueryType columnXQueryType =
						elementType.effectiveType();
					//find XQuery Type to SQL type mapping
					SQLTypeSelector sqlTypes =
						m_sqlProvider.mapXQueryType(columnXQueryType);
					// A null selector means the column's XQuery type has no SQL mapping; the error
					// names the type and the 1-based column.
					if (sqlTypes == null) {
						throw (RDBWrapperException)RDBWrapperException.BAD_XQUERY_TYPE_READ.create(
							columnXQueryType.schemaName().serialize(),
							String.valueOf(m_columnIndex + 1));
					}
					//find JDBC/SQL proxy
					SQLType sqlDbType =
						columnTypeSQL(m_columnIndex, false);
					// Chooses the unmarshaller among the mapped candidates using the database's
					// own column type, which is looked up without failing when unknown.
					SQLType sqlType =
						sqlTypes.pickUnmarshaller(sqlDbType);
					if (sqlType == null) {
						throw (RDBWrapperException)RDBWrapperException.BAD_XQUERY_TYPE_READ.create(
							columnXQueryType.schemaName().serialize(),
							String.valueOf(m_columnIndex + 1));
					}
					//Find if column is optional
					SchemaParticle columnParticle = m_isSingleColumn
						? m_rowElemContentModel
						: m_rowElemContentModel.getParticleChild(m_columnIndex);
					// A column with minOccurs 0 is optional, which later lets columnTypedValue
					// accept a null value for it.
					boolean isOptional = (columnParticle.getIntMinOccurs() == 0);
					m_columnInfos[m_columnIndex++] = new ColumnInfo(
						columnName, columnXQueryType, isOptional, sqlType);
				}
				return n;
			} catch (RDBWrapperException e) {
				// visit declares no checked exceptions, so the error is carried out in an adapter
				// and unwrapped by the constructor.
				throw new RDBWrapperExceptionAdapter(e);
			}
		}
	}
	

	public SchemabasedTokenBuilder(
		final Context context, final ExtendedTokenFactory tokenFactory,
		final ResultSet rs, final SQLProvider sqlProvider,
		final QNameToken rowElemName) throws XQueryException
	{
		
		super(context, tokenFactory, rs, sqlProvider, rowElemName);

		this.m_rowElemContentType =
			context.getTypeManager().findElement(rowElemName).effectiveType();
		XQuerySchemaManager.NativeTypeSystem nts =
			context.getSchemaManager().getNativeTypeSystemForElement(rowElemName);
		SchemaTypeLoader xbeansTypeLoader = (SchemaTypeLoader)nts.getReference();
		this.m_rowElemContentModel =
			xbeansTypeLoader.findElement(
				rowElemName.asQName()).getType().getContentModel();
		
		//Sanity checks
		int columnCountXS = (m_rowElemContentModel.getParticleType() == SchemaParticle.SEQUENCE)
			? m_rowElemContentModel.countOfParticleChild() : 1;
		// A sequence counts its children and any other content model counts as one column; for
		// example, a three-element sequence against a four-column result throws
		// SCHEMA_CRDNLTY_MISMATCH with "3" and "4".
		if (columnCountXS != this.m_columnCount) {
			throw (RDBWrapperException)RDBWrapperException.SCHEMA_CRDNLTY_MISMATCH.create(
				String.valueOf(columnCountXS), String.valueOf(this.m_columnCount));
		}
		this.m_isSingleColumn = (this.m_columnCount == 1);

		//Build the columns info array
		this.m_columnInfos = new ColumnInfo[this.m_columnCount];
		try {
			// m_columnInfos and m_isSingleColumn must be assigned before this visit, because the
			// visitor writes into the one and reads the other.
			m_rowElemContentType.visit(new ColumnInfoVisitor());
		} catch (RDBWrapperExceptionAdapter e) {
			// Hands the original RDBWrapperException to rethrowCause instead of letting the
			// adapter escape.
			e.rethrowCause();
		}
	}

	public Token beginColumn(int columnIndex) {
		ColumnInfo ci = m_columnInfos[columnIndex];
		// The column name and its type's schema name both come from the ColumnInfo built in the
		// constructor.
		return m_tokenFactory.createBeginElement(ci.m_name, ci.m_xqueryType.schemaName());
	}

	public Token columnTypedValue(int columnIndex) throws RDBWrapperException {
		ColumnInfo ci = m_columnInfos[columnIndex];
		//need jdbc index (1-based)
		int jdbcIdx = jdbcIndex(columnIndex);
		Token t = ci.m_sqlType.unmarshall(
			m_result, jdbcIdx, ci.m_xqueryType,	m_context, m_tokenFactory);
		// A null token means the database value was null, which is allowed only for optional
		// columns; for example, a required column at columnIndex 2 reports JDBC index "3".
		if ((t == null) && !ci.m_optional) {
			throw (RDBWrapperException)RDBWrapperException.UNEXPECTED_NULL_VALUE.create(
				String.valueOf(jdbcIdx));
		}
		return t;
	}

	

	
	protected XQueryType getXQueryRowType() {
		return m_rowElemContentType;
	}

}
