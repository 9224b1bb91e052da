/*
 * Static factory that builds a new XMLBeans-based simple validator for the given context, so
 * callers depend only on the SimpleXMLValidator interface.
 */
package weblogic.xml.query.schema;

import weblogic.xml.query.schema.xmlbeans.SimpleXMLValidatorForXMLBeans;
import weblogic.xml.query.xdbc.Context;

/**
 * Creates the SimpleXMLValidator of a context.
 */
public final class SimpleXMLValidatorFactory
{
  private SimpleXMLValidatorFactory()
  {
  }

  /**
   * Create a simple-type validator for the schemas of the given context.
   */
  public static SimpleXMLValidator create(Context ctx)
  {
    return new SimpleXMLValidatorForXMLBeans(ctx);
  }
}
