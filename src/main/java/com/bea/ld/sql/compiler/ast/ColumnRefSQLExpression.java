/*
 * Represents a column reference, optionally qualified by a table name, or a "*" wildcard. The
 * constructor strips surrounding double quotes and records case-sensitivity. Type checking
 * resolves the reference through the SchemaIndex. A wildcard fills four parallel lists, one entry
 * per matched column, and leaves the type null. A named column takes the column's type and
 * resolved names and overwrites m_tableName and m_columnName with the schema's spelling. Hashing
 * and equality use the names captured at construction, so resolution does not change them.
 */
package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.util.Pair;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.SchemaIndex;

import java.util.ArrayList;
import java.util.List;

public class ColumnRefSQLExpression extends SQLExpression {
    private String m_originalColumnName;
    private String m_originalTableName;
    
	private String m_columnName;
	private boolean m_columnNameIsCaseSensitive;
	private String m_tableName;
	private boolean m_tableNameIsCaseSensitive;
	
	/**
	 * Filled only for a wildcard; the four lists are parallel, entry i describing the i-th matched
	 * column, and they stay null otherwise.
	 */
	private List m_resolvedTableNames;
	private List m_resolvedColumnNames;
	private List m_resolvedColumnTypes;
	private List m_resolvedColumnIndices;
	
	public String getTableName() {
		return m_tableName;
	}
	
	List getResolvedTableNames() {
		return m_resolvedTableNames;
	}
	
	List getResolvedColumnNames() {
		return m_resolvedColumnNames;
	}
	
	List getResolvedColumnTypes() {
		return m_resolvedColumnTypes;
	}

	List getResolvedColumnIndices() {
		return m_resolvedColumnIndices;
	}
	
	public String getColumnName() {
		return m_columnName;
	}
    	
    /**
     * Example: "\"Emp\"" becomes Emp and is case-sensitive, while emp stays emp and is not. The
     * column must be non-null and non-empty because its first character is read; the table may be
     * null.
     */
    private void setColumnRef(String table, String column) {	    
		m_tableNameIsCaseSensitive = false;
		if (table != null && table.charAt(0) == '\"' && table.charAt(table.length() - 1) == '\"') {
			m_tableNameIsCaseSensitive = true;
			m_tableName = table.substring(1, table.length() - 1);
		}
		else {
			m_tableName = table;
		}
				
		if (column.charAt(0) == '\"' && column.charAt(column.length() - 1) == '\"') {
			m_columnNameIsCaseSensitive = true;
			m_columnName = column.substring(1, column.length() - 1);
		}
		else {
			m_columnName = column;
			m_columnNameIsCaseSensitive = false;
		}

		// Captured after quote stripping and before resolution overwrites the working names, so
		// these stay fixed for hashing and equality.
		m_originalTableName = m_tableName;
		m_originalColumnName = m_columnName;
    }

    public ColumnRefSQLExpression(String table, String column) {
		setColumnRef(table, column);
		m_resolvedColumnNames = null;
		m_resolvedTableNames = null;
		m_resolvedColumnTypes = null;
		m_resolvedColumnIndices = null;
    }

    public boolean isAggregate() {
		return false;
    }

    protected void inferTypeAndCheckInternal(SQLContext sqlContext, 
                                             SchemaIndex inputSchema)
    throws SQLTypeCheckingException, MetadataException {
		if (m_columnName.equals("*")) {
			m_resolvedTableNames = new ArrayList();
			m_resolvedColumnNames = new ArrayList();
			// The index returns a pair of the matching columns and their positions, and the
			// positions are stored as they come.
			Pair columnAndIdx = inputSchema.lookUpWildcard(m_tableName,
														   m_tableNameIsCaseSensitive);
			List columns = (List) columnAndIdx.first();
			m_resolvedColumnIndices = (List) columnAndIdx.second();
			m_resolvedColumnTypes = new ArrayList();
			for (int colIdx = 0; colIdx < columns.size(); ++colIdx) {
				RelationalSchema.Column curColumn = (RelationalSchema.Column) columns.get(colIdx);
				m_resolvedColumnTypes.add(curColumn.getType());
				String columnTable = curColumn.getTableName();
				m_resolvedTableNames.add(columnTable);
				m_resolvedColumnNames.add(curColumn.getName());
			}
			// A wildcard stands for several columns, so the node itself has no single type.
			setType(null);
			setActualType(null);
		}
		else {
			// The case-sensitivity flags decide how the table and column names are matched.
			RelationalSchema.Column curColumn = inputSchema.lookUpField(m_tableName,
																		m_tableNameIsCaseSensitive,
																		m_columnName,
																		m_columnNameIsCaseSensitive);
			
			setType(curColumn.getType());
			setActualType(curColumn.getType());
			// From here toString shows the schema's names, while equality still compares the
			// original spelling.
			m_tableName = curColumn.getTableName();
			m_columnName = curColumn.getName();
			setResolvedCatalogName(curColumn.getCatalogName());
			setResolvedSchemaName(curColumn.getSchemaName());
			setResolvedTableName(m_tableName);
			
			String resolvedColumnName = curColumn.getName();
			// An alias clears catalog and schema names and renames the output column, but the
			// resolved table name is kept.
			if (m_alias != null) {
                setResolvedCatalogName(null);
                setResolvedSchemaName(null);
                resolvedColumnName = getAlias();
			}
			setResolvedColumnName(resolvedColumnName);
		}
    }

    public byte getKind() {
        return 2;
    }

    public void toString(StringBuffer s) {
		s.append("<ColumnRefSQLExpression");
		s.append((getActualTypeAttribute() + getTypeAttribute() + getAliasAttribute() + ">"));
		if (m_tableName != null) {
			s.append("<TableName>" + m_tableName + "</TableName>");
			s.append("<TableCaseSensitive>" + m_tableNameIsCaseSensitive + "</TableCaseSensitive>");
		}
        if (getResolvedTableName() != null) {
        	s.append("<ResolvedTableName>" + getResolvedTableName() + "</ResolvedTableName>");
        }
		if (m_columnName != null) {
			s.append("<ColumnName>" + m_columnName + "</ColumnName>");
			s.append("<ColumnCaseSensitive>" + m_columnNameIsCaseSensitive + "</ColumnCaseSensitive>");
		}
        if (getResolvedColumnName() != null) {
        	s.append("<ResolvedColumnName>" + getResolvedColumnName() + "</ResolvedColumnName>");
        }
		s.append("</ColumnRefSQLExpression>");
    }

    /**
     * A case-sensitive name adds 1, so "\"A\"" and A hash apart by one even though both store the
     * name A.
     */
    protected void computeHashcode() {
        m_hashcode = 0;
        if (m_originalColumnName != null) {
            m_hashcode += m_originalColumnName.hashCode();                
            m_hashcode += (m_columnNameIsCaseSensitive ? 1 : 0);
        }
        if (m_originalTableName != null) {
            m_hashcode += m_originalTableName.hashCode();                
            m_hashcode += (m_tableNameIsCaseSensitive ? 1 : 0);
        }
    }

    /**
     * The column case flag is always compared, but the table case flag only when both table names
     * are present and equal.
     */
    protected boolean exprEquals(SQLExpression e) {
        if (e.getKind() != getKind())
            return false;
        else {
            ColumnRefSQLExpression other = (ColumnRefSQLExpression) e;
            return ((m_originalColumnName == null && other.m_originalColumnName == null) ||
                    (m_originalColumnName != null && m_originalColumnName.equals(other.m_originalColumnName))) &&
                   (m_columnNameIsCaseSensitive == other.m_columnNameIsCaseSensitive) &&
                   ((m_originalTableName == null && other.m_originalTableName == null) ||
                    (m_originalTableName != null && m_originalTableName.equals(other.m_originalTableName) &&
                     m_tableNameIsCaseSensitive == other.m_tableNameIsCaseSensitive));
        }
    }

}
