package com.bea.ld.sql.compiler.exceptions;

import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * A utility class for generating SQLTypeCheckingExceptions with error
 * messages internationalized
 */
public class SQLTypeCheckingExceptionFactory
{
  /** all return types of cases case-when-then-else evaluate to different types */
  public static final int INCONSISTENT_CASE_RETURN_TYPES = 1;
  /** cast from incompatible types */
  public static final int INVALID_CAST = 2;
  /** type not assigned to an expression. */
  public static final int TYPE_NOT_ASSIGNED = 3;
  /** input types of a function are not compatible with the function. */
  public static final int INVALID_FUNCTION_INPUT_TYPES = 4;
  /** using expression in convert sql function in not in correct format. */
  public static final int INVALID_USING_TO_ON_CONVERSION = 5;
  /** first expression in convert function is not string */
  public static final int INVALID_USING_TO_ON_CONVERSION2 = 6;
  /** boolean expected for a boolean expression. */
  public static final int EXPECTED_BOOLEAN_VALUE = 7;
  /** parameter types of selected table columns does not match the registered type. */
  public static final int INCORRECT_PARAMETER_TYPE_FOR_EXPR = 8;
  /** expressions in having clause is not in the same form with group by. */
  public static final int INVALID_GROUPBY_USAGE = 9;
  /** invalid order by expr in query expr. */
  public static final int INVALID_ORDERBY_EXPR = 10;
  /** invalid order by column in query expr. */
  public static final int INVALID_ORDERBY_COL = 11;
  /** number of columns and the number of column aliases are not equal */
  public static final int INVALID_COLUMN_ALIAS_NUM = 12;
  /** not every operant contains the same number of return types
   *(RSN/expression lists/col lists) */
  public static final int INVALID_RSN_COL_SIZE = 13;
  /** type mismatch between composite operands */
  public static final int TYPE_MISMATCH_IN_COMPOSITE = 14;
  /** mismatching # of columns in set operations */
  public static final int MISMATCHING_COL_NUM_IN_SETOP = 15;
  /** mismatching type of columns in set operations */
  public static final int MISMATCHING_COL_TYPE_IN_SETOP = 16;
  /** attempting to pass a null value parameter in a stored procedure call  */
  public static final int INVALID_SP_INPUT = 17;
  /** reference to a stored procedure that doesn't exist */
  public static final int INVALID_SP_REF = 18;
  /** parameter types of selected table columns does not match the registered type. */
  public static final int INCORRECT_TABLE_PARAM_TYPE = 19;
  /** tables or expression lists which are not metadata based are referenced. */
  public static final int INVALID_TABLE_REF = 20;
  /** number of input params does not match a metadata service registered function */
  public static final int INVALID_INPUT_PARAM_NUM = 21;
  /** invalid input param of a predefined function */
  public static final int INVALID_INPUT_PARAM_TYPE = 22;
  /** argument of a function is not an expression list */
  public static final int INVALID_ARG = 23;
  /** ambiguous column reference */
  public static final int AMBIG_COL_REF = 24;
  /** invalid usage of aggregate functions */
  public static final int INVALID_AGGREGATE = 25;
  /** column not existing in parent scopes */
  public static final int INVALID_COL_REF = 26;
  /** wrong number of columns in select *  */
  public static final int INVALID_COL_REF_NUM = 28;
  /** ambiguous column reference from star. */
  public static final int AMBIG_STAR_REF = 27;

  /**
   * A separate bundle from the parser factory, loaded once for the default locale at class
   * initialization. Equal numbers in the two factories therefore select different messages; for
   * example INVALID_COL_REF is 17 there and 26 here.
   */
  private static final ResourceBundle m_messageBundle =
      ResourceBundle.getBundle(
          "com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionMessages");

  /**
   * Create a SQLTypeCheckingException with an internationalized message.  The
   * message will be loaded from a ResourceBundle, using the supplied error
   * code to select the correct message.
   *
   * @param errCode The error code (preferably a static member variable of
   * this class which begins with different user codes).
   *
   * @param params An array containing any necessary parameters for the
   * message.
   *
   * @return A SQLTypeCheckingException containing the internationalized message
   * with substituted parameters.
   */
  public static SQLTypeCheckingException create(int errCode, Object[] params)
      throws IllegalArgumentException
  {
    // The array elements fill {0}, {1} and so on in order. Placeholders past the array length stay
    // as literal text.
    return new SQLTypeCheckingException(processMessage(errCode, params));
  }

  /**
   * Create a SQLTypeCheckingException with an internationalized message.  The
   * message will be loaded from a ResourceBundle, using the supplied error
   * code to select the correct message.
   *
   * @param errCode The error code (preferably a static member variable of
   * this class which begins with different user codes).
   *
   * @return A SQLTypeCheckingException containing the internationalized message
   * with substituted parameters.
   */
  public static SQLTypeCheckingException create(int errCode)
      throws IllegalArgumentException
  {
    // With no parameters, any placeholder in the message is left as literal text.
    return new SQLTypeCheckingException(processMessage(errCode, new Object[0]));
  }

  /**
   * Create a SQLTypeCheckingException with an internationalized message.  The
   * message will be loaded from a ResourceBundle, using the supplied error
   * code to select the correct message.
   *
   * @param errCode The error code (preferably a static member variable of
   * this class which begins with different user codes).
   *
   * @param param The parameter to use in the internationalization of the
   * error message.  Any type is valid, but the type should match the type of
   * the replacement parameter.
   *
   * @return A SQLTypeCheckingException containing the internationalized message
   * with substituted parameters.
   */
  public static SQLTypeCheckingException create(int errCode, Object param)
      throws IllegalArgumentException
  {
    // The single parameter fills {0}. TableRSN uses this form with INVALID_TABLE_REF and the
    // catalog.schema.table name.
    Object[] paramArray = new Object[1];
    paramArray[0] = param;

    return new SQLTypeCheckingException(processMessage(errCode, paramArray));
  }

  /**
   * Create a SQLTypeCheckingException with an internationalized message.  The
   * message will be loaded from a ResourceBundle, using the supplied error
   * code to select the correct message.
   *
   * @param errCode The error code (preferably a static member variable of
   * this class which begins with different user codes).
   *
   * @param param1 The first parameter to use in the internationalization of
   * the error message.  Any type is valid, but the type should match the
   * type of the replacement parameter.
   *
   * @param param2 The second parameter to use in the internationalization of
   * the error message.  Any type is valid, but the type should match the
   * type of the replacement parameter.
   *
   * @return A SQLTypeCheckingException containing the internationalized message
   * with substituted parameters.
   */
  public static SQLTypeCheckingException create(int errCode, Object param1, Object param2)
      throws IllegalArgumentException
  {
    // param1 fills {0} and param2 fills {1}.
    Object[] paramArray = new Object[2];
    paramArray[0] = param1;
    paramArray[1] = param2;

    return new SQLTypeCheckingException(processMessage(errCode, paramArray));
  }

  /**
   * Create a SQLTypeCheckingException with an internationalized message.  The
   * message will be loaded from a ResourceBundle, using the supplied error
   * code to select the correct message.
   *
   * @param errCode The error code (preferably a static member variable of
   * this class which begins with different user codes).
   *
   * @param param1 The first parameter to use in the internationalization of
   * the error message.  Any type is valid, but the type should match the
   * type of the replacement parameter.
   *
   * @param param2 The second parameter to use in the internationalization of
   * the error message.  Any type is valid, but the type should match the
   * type of the replacement parameter.
   *
   * @param param3 The third parameter to use in the internationalization of
   * the error message.  Any type is valid, but the type should match the
   * type of the replacement parameter.
   *
   * @return A SQLTypeCheckingException containing the internationalized message
   * with substituted parameters.
   */
  public static SQLTypeCheckingException create(int errCode, Object param1, Object param2, Object param3)
      throws IllegalArgumentException
  {
    // param1 to param3 fill {0} to {2}. The addition and aggregate checkers pass the function
    // name, the expected count and the actual count in that order.
    Object[] paramArray = new Object[3];
    paramArray[0] = param1;
    paramArray[1] = param2;
    paramArray[2] = param3;

    return new SQLTypeCheckingException(processMessage(errCode, paramArray));
  }

  /**
   * Takes an error code, loads the corresponding error message from a
   * localization ResourceBundle, and replaces any parameter substitutions in
   * the error message with parameters that are passed to this function.
   *
   * @param errCode The error code (preferably a static member variable of
   * this class which begins with different user codes).
   *
   * @param params The parameters used in the internationalization of the
   * error message.
   *
   * @return The internationalized error message string with all parameter
   * substitutions.
   */
  private static String processMessage(int errCode, Object[] params)
      throws IllegalArgumentException
  {
    // Keys are "SQLTx" followed by the code, so INVALID_TABLE_REF (20) looks up SQLTx20. An absent
    // key throws MissingResourceException from getString instead of reaching the check below.
    String errorMsg = m_messageBundle.getString("SQLTx" + errCode);
    if (errorMsg != null && !errorMsg.equals(""))
      return MessageFormat.format(errorMsg, params);

    // Reached only when the message for the key is empty.
    throw new IllegalArgumentException("Cannot find error code " + errCode + " for SQLTypeCheckingExceptionFactory.");
  }
}
