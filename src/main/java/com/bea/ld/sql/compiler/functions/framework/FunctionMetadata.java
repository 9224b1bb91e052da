package com.bea.ld.sql.compiler.functions.framework;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Context;

/**
 * Function metadata contains information about builtin functions and user functions. This
 * includes catalogname, schemaname, functionname, arity, whether it is an aggregate,
 * the type checker and the XQuery translator.
 */
public class FunctionMetadata
{
  
  /**
   * An implementation may change the function's input types as a side effect, as the subtraction
   * checker does through TypeSystem.updateType. The returned type is the function's result type.
   */
  public static interface TypeChecker {
  
    /**
     * This method will perform type determination and type compatibility
     * checks and return the datatype of a function.
     * @param sqlCtx SQL context
     * @param functionSQL the function expression whose input types are checked
     * @return returns the datatype of the function
     */
    ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression functionSQL)
      throws SQLTypeCheckingException;

  }
  
  /**
   * The arguments are XQuery expressions already translated, one per SQL argument, in the same
   * order. A translator that uses an argument more than once copies it.
   */
  public static interface XQueryTranslator {
  
    /**
     * Given a function (SQL AST) and a List of translated XQuery expressions as
     * arguments, compute a new XQuery expression.
     */
    Expression translate(Context ctx, FunctionSQLExpression function,
                         List arguments) throws MetadataException, XQueryException;
  }
  
  // Catalog name of the function.
  private String m_catalogName;
  // Schema name of the function.
  private String  m_schemaName;
  // Name of the function.
  private String  m_functionName;
  // Arity of the function.
  private int m_arity;
  // TypeChecker for the function metadata
  private TypeChecker m_typeChecker;
  // XQueryTranslator for the function metadata
  private XQueryTranslator m_translator;
  // True if this function is aggregation
  private boolean m_isAggregate;
  
  /**
   * Creates a function meteadata
   * @param catalogName Catalog name of the function
   * @param schemaName Schema name of the function
   * @param functionName Function name of the function
   * @param arity Arity of the function
   * @param typeChecker TypeChecker instance
   * @param translator XQueryTranslator instance
   * @param isAggregate Flag specifying if it is an aggregate function
   */
  public FunctionMetadata(String catalogName,
                            String schemaName,
                            String functionName,
                            int    arity,
                            TypeChecker typeChecker,
                            XQueryTranslator translator,
                            boolean isAggregate)
  {
    // The fields are set only here and no setters exist, so the metadata does not change after
    // construction. FunctionManager builds its UDF entries with isAggregate false.
    m_catalogName = catalogName;
    m_schemaName = schemaName;
    m_functionName = functionName;
    m_arity = arity;
    m_typeChecker = typeChecker;
    m_translator = translator;
    m_isAggregate = isAggregate;
  }

  /**
   * Returns the catalog name of the function
   * @return Returns catalogName of the function
   */
  public String getCatalogName()
  {
    return m_catalogName;
  }

  /**
   * Returns the schema name of the function
   * @return Returns schemaName of the function
   */
  public String getSchemaName()
  {
    return m_schemaName;
  }

  /**
   * Returns the function name of the function
   * @return Returns functionName of the function
   */
  public String getFunctionName()
  {
    return m_functionName;
  }

  /**
   * True only for aggregate functions. UDF entries built by FunctionManager always return false.
   */
  public boolean isAggregate()
  {
    return m_isAggregate;
  }

  /**
   * Returns the arity of the function
   * @return Returns the arity of the function
   */
  public int getArity()
  {
    return m_arity;
  }

  /**
   * Returns the checker passed to the constructor. For UDFs this is a NonPolymorphicTypeChecker or
   * a PolymorphicUDFTypeChecker.
   */
  public TypeChecker getTypeChecker()
  {
    return m_typeChecker;
  }
  
  /**
   * For UDFs this is a GeneralFunctionTranslator holding the original name.
   */
  public XQueryTranslator getXQueryTranslator()
  {
    return m_translator;
  }

}
