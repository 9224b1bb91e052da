/*
 * Expression node that refers to an input column by position instead of by name. Type checking
 * looks the position up in the input schema index and copies the column's type and names onto the
 * node. Equality and hash code depend only on the column number.
 */
package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.SchemaIndex;

/**
 * A reference to a column
 */

public class NumericColumnRefSQLExpression extends SQLExpression
{

  /**
   * the column number
   */
  private int m_colRef;

  /**
   * constructor
   */
  public NumericColumnRefSQLExpression(int colRef)
  {
      m_colRef = colRef;
  }

  public boolean isAggregate()
  {
      return false;
  }

  public int getColumnReference(){
      return m_colRef;
  }


  public void inferTypeAndCheckInternal(SQLContext sqlContext,
      SchemaIndex inputSchema) throws SQLTypeCheckingException,
  MetadataException
  {
    // lookup the column's type
    RelationalSchema.Column curColumn = inputSchema.lookUpField(m_colRef);
    // Type and actual type both take the column's type, so the reference adds no conversion.
    setType(curColumn.getType());
    setActualType(curColumn.getType());
    setResolvedCatalogName(curColumn.getCatalogName());
    setResolvedSchemaName(curColumn.getSchemaName());
    setResolvedTableName(curColumn.getTableName());
    String resolvedColumnName = curColumn.getName();

    // An alias becomes the resolved column name and clears catalog and schema, while the table
    // name from the column is kept.
    if (m_alias != null)
    {
      setResolvedCatalogName(null);
      setResolvedSchemaName(null);
      resolvedColumnName = getAlias();
    }

    setResolvedColumnName(resolvedColumnName);
  }

  /**
   * returns the expression kind
   *
   * @return expression kind
   */
  public byte getKind()
  {
    return 8;
  }

  /**
   * prints out the expression to a string buffer
   */
  public void toString(StringBuffer s)
  {
    s.append("<NumericColumnRefSQLExpression");
    s.append(getActualTypeAttribute() + getTypeAttribute() +
        getAliasAttribute() + ">");

    s.append("<ColumnNumber>" + m_colRef + "</ColumnNumber>");

    s.append("</NumericColumnRefSQLExpression>");
  }

  @Override
  protected void computeHashcode() {
    // Hashing the column number itself matches exprEquals, so two references to column 3 hash and
    // compare equal.
    m_hashcode = m_colRef;
  }

  @Override
  protected boolean exprEquals(SQLExpression e) {
    // Checking the kind before the cast makes an expression of another kind compare unequal
    // instead of failing the cast.
    if(e.getKind() != this.getKind()) return false;
    NumericColumnRefSQLExpression other = (NumericColumnRefSQLExpression) e;
    return ( this.m_colRef == other.m_colRef);
  }
}
