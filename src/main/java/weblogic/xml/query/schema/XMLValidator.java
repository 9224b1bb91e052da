package weblogic.xml.query.schema;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;

/**
 * Validates a token stream against the schemas known to a context:
 * tokens are given one by one and come out annotated with their types.
 */
public interface XMLValidator
{
  /**
   * Hand the next token of the input to the validator.
   */
  public void giveToken(Token t) throws XQueryException;

  /**
   * Answer whether a validated token is ready.
   */
  public boolean hasToken();

  /**
   * Return the next validated token; only when hasToken() answered true.
   */
  public Token getToken();

  /**
   * At the end of the input, process the tokens still held back; answer
   * whether there were any.
   */
  public boolean flushTokens() throws XQueryException;

  /**
   * Validate against the given type instead of the declarations found
   * from the element names.
   */
  public void setValidationType(Object type) throws XQueryException;
}
