/*
 * Maps XQuery types, keyed by their schema names, to SQL type selectors, and answers a lookup with
 * the selector of the nearest registered type up the supertype chain.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import java.util.HashMap;
import java.util.Map;

import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;

public final class XQueryTypeMappingRegistry {

  private final Map m_registry = new HashMap();

  public XQueryTypeMappingRegistry() {
  }


  public void register(final SQLType type) {
    register(new SQLTypeSelectorSingleton(type));
  }

  public void register(SQLTypeSelector sqlTypeSelector) {

    QNameToken xqueryTypeName = sqlTypeSelector.getXQueryType().schemaName();

    // Duplicate names are caught only when assertions are enabled; otherwise the later put
    // silently replaces the earlier selector.
    assert (!m_registry.containsKey(xqueryTypeName)) :
      "Already registered: " + xqueryTypeName;

    m_registry.put(xqueryTypeName, sqlTypeSelector);
  }

  // Walks up the type hierarchy until a registered selector is found
  public SQLTypeSelector lookup(XQueryType xqueryType) {
    // Returns null for a null type, or when neither the type nor any of its supertypes has been
    // registered.
    for (XQueryType t = xqueryType; t != null; t = t.superType()) {
      SQLTypeSelector ts = (SQLTypeSelector) m_registry.get(t.schemaName());
      if (ts != null)
       return ts;
    }
    return null;
  }
}

/*
 * Local variables:
 * c-basic-offset: 2
 * tab-width: 2
 * End:
 */
