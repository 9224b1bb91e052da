package weblogic.xml.query.resolvers;

import org.xml.sax.EntityResolver;

/**
 * Something that hands out the EntityResolver to use for loading
 * schemas and documents (a Context, for instance).
 */
public interface EntityResolverProvider
{
  /**
   * Return the EntityResolver currently in force.
   */
  public EntityResolver getEntityResolver();
}
