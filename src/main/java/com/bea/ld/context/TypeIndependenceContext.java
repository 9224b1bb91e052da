/*
 * Builds a query context that shares the primary context's operator and constraint managers but
 * wraps its schema manager in a TypeIndependenceSchemaManager.
 */
package com.bea.ld.context;

import weblogic.xml.query.xdbc.Context;

public class TypeIndependenceContext extends Context
{
  public TypeIndependenceContext(Context primaryCollectionContext)
  {
    super(primaryCollectionContext, true);

    m_operatorManager = primaryCollectionContext.getOperatorManager();
    m_schemaManager =
      new TypeIndependenceSchemaManager
        (primaryCollectionContext.getSchemaManager());
    // Assigned after the schema manager so the type manager comes from that wrapper, not from the
    // primary context.
    m_typeManager = m_schemaManager.getTypeManager();
    m_constraintManager = primaryCollectionContext.getConstraintManager();
  }
}
