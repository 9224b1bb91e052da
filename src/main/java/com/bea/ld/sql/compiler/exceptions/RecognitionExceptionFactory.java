package com.bea.ld.sql.compiler.exceptions;

import antlr.RecognitionException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * A utility class for generating RecognitionExceptions with error
 * messages internationalized
 */
public class RecognitionExceptionFactory
{

  /** invalid cast */
  public static final int INVALID_CAST = 1;
  /** second argument of convert function particular literal values */
  public static final int INVALID_CONVERT_ARG = 2;

  /** second argument of tsadddiff and tsdiff functions particular values */
  public static final int INVALID_TSADDDIFF_ARG = 3;

  /** stored procedure name identifiers that must have string or constant form */
  public static final int INVALID_SP_NAME = 4;
  /** unscoped table names in from expressions */
  public static final int INVALID_TABLE_NAME = 5;

  /** Column Name identifiers that must have a form of either unscopedId or SqlExpr */
  public static final int INVALID_COL_NAME = 6;

  /** datatype not supported */
  public static final int NOT_SUPPORTED = 7;
  /** invalid number format */
  public static final int INVALID_NUMBER_FORMAT = 8;
  /** invalid usage of '*' in a select statement */
  public static final int INVALID_STAR_USAGE = 9;
  /** invalid usage of special function names that must be in the form of a literal string */
  public static final int INVALID_FUNC_NAME = 10;

  /** intervals type constant not specified */
  public static final int CONST_NOT_SPECIFIED = 11;

  /** functions with no parameter are not to be followed by brackets */
  public static final int FUNC_PARAMS_NOT_ALLOWED = 12;

  /** invalid type specified in an intrinsic/userdefined type cast. */
  public static final int INVALID_TYPE_SPECIFIED = 13;

  /** invalid from clause */
  public static final int INVALID_FROM_CLAUSE = 14;

  /** invalid non-predefined function reference. */
  public static final int INVALID_FUNCTION_REF = 15;

  /** invalid datetime shorthand */
  public static final int INVALID_DT_SHORTHAND = 16;

  /** invalid column reference name */
  public static final int INVALID_COL_REF = 17;

  /**
   * Loaded once at class initialization, using the default locale at that time. If the bundle
   * cannot be found, the class fails to initialize and every create call fails with it.
   */
  private static final ResourceBundle m_messageBundle =
      ResourceBundle.getBundle(
          "com.bea.ld.sql.compiler.exceptions.RecognitionExceptionMessages");

  /**
   * Create a RecognitionException with an internationalized message.  The
   * message will be loaded from a ResourceBundle, using the supplied error
   * code to select the correct message.
   *
   * @param errCode The error code (preferably a static member variable of
   * this class which begins with different user codes).
   *
   * @param params An array containing any necessary parameters for the
   * message.
   *
   * @return A RecognitionException containing the internationalized message
   * with substituted parameters.
   */
  public static RecognitionException create(int errCode, Object[] params)
      throws IllegalArgumentException
  {
    // The array goes straight to MessageFormat. Placeholders {0}, {1} and so on take its elements
    // in order, and placeholders past its length stay as literal text.
    return new RecognitionException(processMessage(errCode, params));
  }

  /**
   * Create a RecognitionException with an internationalized message.  The
   * message will be loaded from a ResourceBundle, using the supplied error
   * code to select the correct message.
   *
   * @param errCode The error code (preferably a static member variable of
   * this class which begins with different user codes).
   *
   * @return A RecognitionException containing the internationalized message
   * with substituted parameters.
   */
  public static RecognitionException create(int errCode)
      throws IllegalArgumentException
  {
    // With an empty parameter array, any placeholder in the message is left as literal text.
    return new RecognitionException(processMessage(errCode, new Object[0]));
  }

  /**
   * Create a RecognitionException with an internationalized message.  The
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
   * @return A RecognitionException containing the internationalized message
   * with substituted parameters.
   */
  public static RecognitionException create(int errCode, Object param)
      throws IllegalArgumentException
  {
    // Wraps the single parameter so placeholder {0} receives it. A null parameter is rendered as
    // the text null.
    Object[] paramArray = new Object[1];
    paramArray[0] = param;

    return new RecognitionException(processMessage(errCode, paramArray));
  }

  /**
   * Create a RecognitionException with an internationalized message.  The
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
   * @return A RecognitionException containing the internationalized message
   * with substituted parameters.
   */
  public static RecognitionException create(int errCode, Object param1,
                                            Object param2)
      throws IllegalArgumentException
  {
    // param1 fills {0} and param2 fills {1}.
    Object[] paramArray = new Object[2];
    paramArray[0] = param1;
    paramArray[1] = param2;

    return new RecognitionException(processMessage(errCode, paramArray));
  }

  /**
   * Create a RecognitionException with an internationalized message.  The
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
   * @return A RecognitionException containing the internationalized message
   * with substituted parameters.
   */
  public static RecognitionException create(int errCode, Object param1,
                                            Object param2, Object param3)
      throws IllegalArgumentException
  {
    // param1, param2 and param3 fill {0}, {1} and {2}.
    Object[] paramArray = new Object[3];
    paramArray[0] = param1;
    paramArray[1] = param2;
    paramArray[2] = param3;

    return new RecognitionException(processMessage(errCode, paramArray));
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
    // Keys are "SQLPx" followed by the code, so INVALID_TABLE_NAME (5) looks up SQLPx5. An absent
    // key makes getString throw MissingResourceException rather than return null.
    String errorMsg = m_messageBundle.getString("SQLPx" + errCode);
    if (errorMsg != null && !errorMsg.equals(""))
    {
      // MessageFormat treats single quotes as escapes, so a literal apostrophe in a message must
      // be written as two.
      return MessageFormat.format(errorMsg, params);
    }

    // Reached only when the bundle holds an empty message for the key.
    throw new IllegalArgumentException("Cannot find error code " + errCode +
                                       " for RecognitionExceptionFactory.");
  }
}
