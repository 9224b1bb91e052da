package com.bea.ld.metadata.impl;

import java.util.Map;

/**
 * The state needed to write declarations back as XQuery source.
 */
interface SerializationContext
{
  /**
   * Returns the declared namespaces as namespace URI to prefix.
   *
   * @return See above.
   */
  Map getNamespaces();
}
