package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

/**
 * The parameter specific data for a clause.
 */
public class ParameterSQLExpression extends SQLExpression
    implements ParameterInterface
{
  /**
   * Contains the index of the parameter in the parameter list.
   */
  private int m_paramIdx;

  /**
   * returns the index of the parameter
   * 
   * @return parameter index
   */
  public int getParameterIndex()
  {
    return m_paramIdx;
  }

  /**
   * sets the index of the parameter
   * 
   * @param paramIdx
   *          parameter index
   */
  public void setParameterIndex(int paramIdx)
  {
    m_paramIdx = paramIdx;
  }

  public boolean isAggregate()
  {
    return false;
  }

  /**
   * sets the type of a parameter clause
   * 
   * @param parameterType
   *          value type of the parameter clause
   */
  public void setParameterType(ValueType parameterType)
      throws SQLTypeCheckingException
  {
    // perform type validation
    if (TypeSystem.isRepeating(parameterType))
      throw SQLTypeCheckingExceptionFactory.create(8);

    // Repeating types were rejected above. Declared and actual type both take the given type.
    setType(parameterType);
    setActualType(parameterType);

    // inferred resolved column information
    setResolvedTableName(null);
    // The column name defaults to "param" unless an alias is set. It is recomputed during type
    // checking as well.
    setResolvedColumnName("param");
    if (m_alias != null)
      setResolvedColumnName(m_alias);
  }

  /**
   * setParameterType must run before type checking. Otherwise getType() is null and error 3 is
   * raised.
   */
  protected void inferTypeAndCheckInternal(SQLContext sqlContext,
      SchemaIndex inputSchema) throws SQLTypeCheckingException,
    MetadataException
  {
    // the type must have been set before
    if (getType() == null)
      throw SQLTypeCheckingExceptionFactory.create(3, "ParameterSQLExpression");

    // inferred resolved column information
    setResolvedTableName(null);
    setResolvedColumnName("param");
    if (m_alias != null)
      setResolvedColumnName(m_alias);
  }

  /**
   * returns the expression kind
   * 
   * @return expression kind
   */
  public byte getKind()
  {
    return 7;
  }

  /**
   * prints out the expression to a string buffer
   */
  public void toString(StringBuffer s)
  {
    s.append("<ParameterSQLExpression" + getActualTypeAttribute()
      + getTypeAttribute() + getAliasAttribute() + "/>");
  }

  /**
   * Hash 0 and exprEquals always false mean no two parameter expressions are ever equal. Two
   * occurrences with the same index still stay distinct. In hashed sets they share one bucket and
   * are kept apart by identity.
   */
  @Override
  protected void computeHashcode()
  {
    // Parameter expressions are compared by identity
    m_hashcode = 0;
  }

  @Override
  protected boolean exprEquals(SQLExpression e)
  {
    // Parameter expressions are compared by identity
    return false;
  }
}
