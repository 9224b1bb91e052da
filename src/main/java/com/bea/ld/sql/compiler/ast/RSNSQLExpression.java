package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

/**
 * Represents an expression whose value is computed using an RSN.
 */
public class RSNSQLExpression extends SQLExpression
{

  /**
   * RSN
   */
  private RSN m_rsn;

  public RSN getRSN()
  {
    return m_rsn;
  }

  public void setRSN(RSN rsn)
  {
    m_rsn = rsn;
  }

  /**
   * public constructor
   * <ul>
   * <li>m_rsn = rsn</li>
   * </ul>
   */
  public RSNSQLExpression(RSN rsn)
  {
    m_rsn = rsn;
  }

  /**
   * Returns true if the expression contains an aggregate function. This method
   * allows the caller to detect if a query requires aggregation. If there are
   * some aggregates in an expression, then special rules apply in the validtion
   * and processing of SQL. e.g. if an aggregate is used, then neither the the
   * select list nor the HAVING predicate can contain a non-aggregate column. In
   * other words, if some columns of a group are not represented by aggregates,
   * then the query fails.
   */
  public boolean isAggregate()
  {
    // Always false, even when the inner query aggregates. A subquery in a select list therefore
    // never triggers implicit grouping of the outer query.
    return false;
  }

  protected void inferTypeAndCheckInternal(SQLContext sqlContext,
      SchemaIndex inputSchema) throws SQLTypeCheckingException, MetadataException
  {
    // The outer inputSchema is passed as the inner RSN's input.
    m_rsn.inferSchemaAndCheck(sqlContext, inputSchema);

    // check for a single column expression
    List rsnSchemaColumns = m_rsn.getSchemaIndex().getRelationalSchema()
        .getColumns();
    // The subquery must produce exactly one column. Zero or several columns both raise error 13.
    if (rsnSchemaColumns.size() != 1)
      throw SQLTypeCheckingExceptionFactory.create(13);

    RelationalSchema.Column curColumn = (RelationalSchema.Column)rsnSchemaColumns
        .get(0);

    // inferred resolved column information
    setResolvedTableName(null);
    // Table name is cleared. The column name comes from the single column, and an alias overrides
    // it.
    setResolvedColumnName(curColumn.getName());
    if (m_alias != null)
      setResolvedColumnName(m_alias);

    // infer the type of the expression
    setActualType(ValueType.getType(curColumn.getType().getOrdinalValue(),
        (byte) 2));
    // Declared and actual type are built from the same ordinal and the same second argument, so
    // they stay equal.
    setType(ValueType.getType(curColumn.getType().getOrdinalValue(),
        (byte) 2));
  }

  /**
   * returns the expression kind
   * 
   * @return expression kind
   */
  public byte getKind()
  {
    return 5;
  }

  /**
   * prints out the expression to a string buffer
   */
  public void toString(StringBuffer s)
  {
    s.append("<RSNSQLExpression" + getActualTypeAttribute() + getTypeAttribute()
        + getAliasAttribute() + ">");
    // m_rsn may be null while printing, so only the wrapper tags are written then.
    if (m_rsn != null)
      m_rsn.toString(s);
    s.append("</RSNSQLExpression>");
  }

  /**
   * Hash 0 with exprEquals always false keeps every subquery expression distinct, even when two
   * have identical text.
   */
  @Override
  protected void computeHashcode()
  {
    // RSNs are compared by identity
    m_hashcode = 0;
  }

  @Override
  protected boolean exprEquals(SQLExpression e)
  {
    // RSNs are compared by identity
    return false;
  }
}
