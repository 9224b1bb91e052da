/*
 * Holds one relationship target of a data service as plain strings set once by the constructor,
 * plus a list of navigate functions that callers append to afterwards. Only the xds locator has a
 * getter here; toString joins every field and the implementors list into one line for display.
 */
package com.bea.ld.metadata.impl;

import com.bea.ld.metadata.Function;
import com.bea.ld.metadata.Relationship;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A relationship target declared in the xds annotation of a data service,
 * with the navigate functions that implement it.
 */
public class RelationshipImpl
  implements Relationship
{
  /** Serialization UID */
  private static final long serialVersionUID = 1L;

  private String roleName;

  private String roleNumber;

  /** The locator of the related data service. */
  private String xds;

  /**
   * Kept as the raw attribute text and never parsed as a number; toString prints it with maxOccurs
   * in the form [min..max].
   */
  private String minOccurs;

  private String maxOccurs;

  /** The role name of the opposite end, if any. */
  private String opposite;

  private String description;

  /** The navigate {@link Function}s implementing the relationship. */
  private Collection implementors = new LinkedList();

  /**
   * Full constructor, taking the attributes of the relationship target.
   */
  public RelationshipImpl(String roleName, String roleNumber, String xds, String minOccurs,
                          String maxOccurs, String opposite, String description)
  {
    // Every argument is stored as given, with no null or range check; a null field prints as
    // "null" in toString.
    this.roleName    = roleName;
    this.roleNumber  = roleNumber;
    this.xds         = xds;
    this.minOccurs   = minOccurs;
    this.maxOccurs   = maxOccurs;
    this.opposite    = opposite;
    this.description = description;
  }

  /**
   * Returns the locator of the related data service.
   *
   * @return See above.
   */
  public String getXDS()
  {
    return this.xds;
  }

  /**
   * Adds a navigate function implementing this relationship.
   *
   * @param function The navigate function.
   */
  public void addImplementor(Function function)
  {
    // Functions pile up in call order; adding the same function twice holds it twice, since
    // nothing checks for duplicates.
    this.implementors.add(function);
  }

  /**
   * Overrides {@link Object#toString()}.
   */
  public String toString()
  {
    // Example: role r, number 1, xds d, 0..1, opposite o, description x and no implementors give
    // "r 1 -> d [0..1] opposite: o - x []", the list rendering through its own toString.
    return new StringBuffer().append(this.roleName).append(" ").append(this.roleNumber)
      .append(" -> ").append(this.xds).append(" [").append(this.minOccurs).append("..")
      .append(this.maxOccurs).append("] opposite: ").append(this.opposite).append(" - ")
      .append(this.description).append(" ").append(this.implementors).toString();
  }
}
