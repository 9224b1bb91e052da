/*
 * Static factory that builds a new XMLBeans-based validator from the context and the token
 * factory, so callers see only the XMLValidator interface and never its implementation.
 */
package weblogic.xml.query.schema;

import weblogic.xml.query.schema.xmlbeans.XMLValidatorForXMLBeans;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * Creates the XMLValidators used to validate query results.
 */
public final class XMLValidatorFactory
{
  private XMLValidatorFactory()
  {
  }

  /**
   * Create a validator for the schemas of the given context, making its
   * tokens with the given factory.
   */
  public static XMLValidator create(Context ctx, TokenFactory tokenFactory)
  {
    return new XMLValidatorForXMLBeans(ctx, tokenFactory);
  }
}
