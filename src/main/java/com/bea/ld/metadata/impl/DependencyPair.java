/*
 * Pairs a type id with the locator of the schema that declares it. The pair is a value whose
 * equality covers both fields, so duplicate pairs collapse into one entry in hash-based sets.
 */
package com.bea.ld.metadata.impl;

import java.io.Serializable;

/**
 * A type used by a {@link FunctionImpl} together with the locator of the
 * schema that declares it.
 */
class DependencyPair
  implements Serializable
{
  /** Serialization UID */
  private static final long serialVersionUID = 1L;

  /** The id of the type. */
  private final String typeId;

  /** The locator of the schema. */
  private final String schemaLocator;

  /**
   * Full constructor.
   *
   * @param typeId The id of the type.
   * @param schemaLocator The locator of the schema declaring the type.
   */
  DependencyPair(final String typeId, final String schemaLocator)
  {
    this.typeId        = typeId;
    this.schemaLocator = schemaLocator;
  }

  /**
   * Pairs are equal when both the type id and the schema locator are.
   */
  public boolean equals(Object other)
  {
    if (! (other instanceof DependencyPair))
    {
      return false;
    }
    final DependencyPair pair = (DependencyPair) other;

    // String.valueOf turns a null field into the text "null", so pairs with null fields compare
    // without throwing, and two null locators are equal.
    return String.valueOf(this.typeId).equals(String.valueOf(pair.typeId))
      && String.valueOf(this.schemaLocator).equals(String.valueOf(pair.schemaLocator));
  }

  /**
   * Consistent with {@link #equals(Object)}.
   */
  public int hashCode()
  {
    // It uses the same null-to-"null" mapping as equals, so equal pairs always get equal hashes.
    return String.valueOf(this.typeId).hashCode() * 31
      + String.valueOf(this.schemaLocator).hashCode();
  }
}
