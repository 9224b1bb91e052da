package com.bea.ld.context;

import java.util.Map;

import org.xml.sax.InputSource;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XQuerySchemaManager;

/**
 * Schema manager which feeds the global names of added schemas to a
 * TypeIndependenceTypeManager.
 */
public class
  TypeIndependenceSchemaManager
    extends RegistrylessSchemaManager
{

  // ---------------------------------------------------------------------------
  // Constructors
  // ---------------------------------------------------------------------------
  TypeIndependenceSchemaManager (XQuerySchemaManager primaryCollectionSchemaManager)
  {
    super(primaryCollectionSchemaManager);
    // The type manager wraps the primary one. addSchema casts it back, so it must remain a
    // TypeIndependenceTypeManager.
    this.typeManager =
      new TypeIndependenceTypeManager
        (primaryCollectionSchemaManager.getTypeManager());
  }

  // ****************************************************************************
  // ****************************************************************************
  // ****************************************************************************
  // Methods Overriding their equivalents in the RegistryLessSchemaManager
  // ****************************************************************************
  // ****************************************************************************
  // ****************************************************************************

  /**
   *
   * Adds the GlobalNames from schemaLocation to the type manager if an entry
   * exists already; if the GlobalNames from schemaLocation are empty the
   * schema is introspected first.
   */
  public void addSchema(
    InputSource primarySchemaInputSource,
    String schemaLocation,
    String targetNamespace) throws XQueryException
  {
    // need to get types from the schema and feed them to the
    // TypeIndependenceTypeManager
    Map globalNames = parent.getGlobalNames(schemaLocation);
    // Empty global names mean the parent has not seen this schema yet. It is introspected first,
    // and the names are then read again, because the earlier map predates introspection.
    if (globalNames.isEmpty())
    {
      parent.doAddSchemaUsingIntrospection(primarySchemaInputSource);
      // need to refresh globalNames because it has been updated
      globalNames = parent.getGlobalNames(schemaLocation);
      ((TypeIndependenceTypeManager)this.typeManager)
        .addGlobalNames(globalNames);
    }
    else // not empty
    {
      // we just feed the globalNames to
      // the TypeIndependenceTypeManager without the doAddSchemaUsingIntrospection
      // step
      ((TypeIndependenceTypeManager)this.typeManager)
        .addGlobalNames(globalNames);
    }
  } // end addSchema
}
