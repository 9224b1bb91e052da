package weblogic.xml.query.xdbcimpl;

import java.math.BigDecimal;

import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryStaticException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;

/**
* Class used to set the values of the external variables.  If the variable
* is not found, an error is raised.
*/
class ParameterizedStatement {

  /** 
   * Set a boolean parameter for this prepared statement.
   * @param name the name of the external variable
   * @param x the new value of the variable
   * @param context statement context
   * @throws XQueryException if a processing error occurs
   */
  public static void setBoolean(QNameToken name, 
                                boolean x, 
                                Context context) 
    throws XQueryException 
  {
    // Each typed setter builds its value with the context's token factory and binds it through the
    // private setAtomic. A name that does not resolve raises STATIC_VAR_NAME_NOT_FOUND.
    setAtomic(name, context.getTokenFactory().createBoolean(x), context);
  }

  /** 
   * Set a character data parameter for this prepared statement.
   * @param name the name of the external variable
   * @param x the new value of the variable
   * @param context statement context
   */
  public static void setCharData(QNameToken name, 
                                String x,
                                Context context) 
    throws XQueryException
  {
    // Character data is bound as an untyped atomic value, unlike setString, which binds a string
    // value.
    setAtomic(name, context.getTokenFactory().createUntypedAtomic(x), context);
  }

  /** 
   * Set a decimal parameter for this prepared statement.
   * @param name the name of the external variable
   * @param x the new value of the variable
   * @param context statement context
   * @throws XQueryException if a processing error occurs
   */
  public static void setDecimal(QNameToken name, 
                                BigDecimal x, 
                                Context context) 
    throws XQueryException
  {
    setAtomic(name, context.getTokenFactory().createDecimal(x), context);
  }

  /** 
   * Set an integer parameter for this prepared statement.
   * @param name the name of the external variable
   * @param x the new value of the variable
   * @param context statement context
   * @throws XQueryException if a processing error occurs
   */
  public static void setInteger(QNameToken name, 
                                int x, 
                                Context context) 
    throws XQueryException
  {
    setAtomic(name,context.getTokenFactory().createInteger(x), context);
  };

  /** 
    * Set a double parameter for this prepared statement.
   * @param name the name of the external variable
   * @param x the new value of the variable
   * @param context statement context
   * @throws XQueryException if a processing error occurs
   */
  public  static void setDouble(QNameToken name, 
                  double x, 
                  Context context) 
    throws XQueryException
  {
    setAtomic(name, context.getTokenFactory().createDouble(x), context);
  }

  /** 
   * Set a float parameter for this prepared statement.
   * @param name the name of the external variable
   * @param x the new value of the variable
   * @param context statement context
   * @throws XQueryException if a processing error occurs
   */
  public  static void setFloat(QNameToken name, 
                  double x, 
                  Context context) 
    throws XQueryException
  {
    // The value is taken as a double and handed to createFloat as is.
    setAtomic(name, context.getTokenFactory().createFloat(x), context);
  }
    
  /** 
   * Set a string parameter for this prepared statement.
   * @param name the name of the external variable
   * @param x the new value of the variable
   * @param context statement context
   * @throws XQueryException if a processing error occurs
   */
  public  static void setString(QNameToken name, 
                  String x, 
                  Context context) 
    throws XQueryException
  {
    setAtomic(name, context.getTokenFactory().createString(x), context);
  } 


  /** 
   * Set a URI parameter for this prepared statement.
   * @param name the name of the external variable
   * @param x the new value of the variable
   * @param context statement context
   * @throws XQueryException if a processing error occurs
   */
  public  static void setURI(QNameToken name, 
                String x, Context context) throws XQueryException
  {
    setAtomic(name, context.getTokenFactory().createURI(x), context);
  } 


  /** 
   * Set a date parameter for this prepared statement.
   * @param name the name of the external variable
   * @param x the new value of the variable
   * @throws XQueryException if a processing error occurs
   */
  public  static void setDate(QNameToken name, 
                String x, Context context) throws XQueryException
  {
    // Dates go through lexical validation against XMLSchemaType.DATE instead of a token factory
    // call.
    setAtomic(name,XMLSchemaType.DATE, x, context);
  }

  /**
   * Validates the lexical value against the given type and binds the
   * resulting atomic value to the named external variable.
   * @param name name of the variable to be set
   * @param type the type of x
   * @param x the lexical value of the variable to be set
   * @throws XQueryStaticException if the name cannot be resolved in the static context 
   * @throws XQueryTypeException if x cannot be cast to the type
   */
  public static void setAtomic(QNameToken name, 
                               QNameToken type, 
                               String x, 
                               Context context)
    throws XQueryException {

    // The validation exception is captured so that it can be rethrown as BAD_VAR_ASSIGN_TYPE_CAST,
    // with the original as the cause.
    XQueryException e = null;
    // cast the value to the appropriate type
    Token tok = null;
    try {
      // Validation builds the token with BasicTokenFactory.INSTANCE, not with the context's token
      // factory.
      tok = context.getSimpleXMLValidator().
        validate(x,type, BasicTokenFactory.INSTANCE);
    } catch (XQueryException ex) {
      e = ex;
    }

    // tok stays null whenever validate throws, so any validation exception takes this branch, as
    // does a null result without an exception.
    if (tok == null || e != null && e.equals(XQueryDynamicException.BAD_CAST_TYPE))
    {
       XQueryTypeException.BAD_VAR_ASSIGN_TYPE_CAST.raise(e,x,type.asQName(),name.asQName());
    }
    // get the external variable
    setAtomic(name, tok, context);
  }
  
  /**
   * This is an internal method, it takes an atomic value and sets it to the named
   * variable
   */
  private  static void setAtomic(QNameToken name,  
		                  Token tok, 
                	          Context context)
  	  throws XQueryException
  {
    // A variable found under this name must be an ExternalVariable or the cast fails. Binding
    // replaces any previous value.
    ExternalVariable variable = (ExternalVariable) context.getVariable(name);
    if (variable != null)
      variable.setValue(tok);
    else
      XQueryStaticException.STATIC_VAR_NAME_NOT_FOUND.raise(name.asQName());
  }  
}
