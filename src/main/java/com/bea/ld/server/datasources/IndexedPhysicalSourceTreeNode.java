/*
 * Holds one node of the physical source tree: a name, a kind code, an optional arity, a set of
 * dependent names created on first use, and a source-binding-provider flag. equals and hashCode
 * define the map keys that IndexedPhysicalSourceTree uses, so they decide which attachments merge
 * into an existing entry.
 */
package com.bea.ld.server.datasources;

import java.util.HashSet;
import java.util.Set;

// Hash code and equals may be computed once and stored, if necessary.

public class IndexedPhysicalSourceTreeNode
{
  /**
   * Kind codes fall into groups: 0 to 3 are source kinds, 10 to 14 container kinds and 30 to 35
   * endpoint kinds.
   */
  public static final char RDB                     = 0;
  public static final char WS                      = 1;
  public static final char DF                      = 2;
  public static final char XML                     = 3;

  public static final char CATALOG                 = 10;
  public static final char SCHEMA                  = 11;
  public static final char PACKAGE                 = 12;
  public static final char SERVICE                 = 13;
  public static final char PORT                    = 14;
  public static final char TABLE                   = 30;
  public static final char VIEW                    = 31;
  public static final char STORED_PROCEDURE        = 32;
  public static final char RELATIONAL_FUNCTION     = 33;
  public static final char SQL_QUERY               = 34;
  public static final char WEBSERVICE_OPERATION    = 35;

  private String name;
  private char kind;
  private byte arity;

  private Set dependents;

  private boolean usesSourceBindingProvider;

  public IndexedPhysicalSourceTreeNode( String name, char kind )
  {
    usesSourceBindingProvider = false;

    this.name = name;
    this.kind = kind;
  }

  public void setArity( int arity )
  {
    // The cast keeps only the low eight bits: 200 becomes -56 and 300 becomes 44.
    this.arity = ( byte ) arity;
  }

  public void addDependent( String dependent )
  {
    // The set stays null until the first add, so getDependents returns null for a node that never
    // received a dependent.
    if( dependents == null ) {
      dependents = new HashSet();
    }

    dependents.add( dependent );
  }

  public void setUsesSourceBindingProvider()
  {
    usesSourceBindingProvider = true;
  }

  public String getName()
  {
    return name;
  }

  public char getKind()
  {
    return kind;
  }

  public int getArity()
  {
    return arity;
  }

  public Set getDependents()
  {
    return dependents;
  }

  public boolean usesSourceBindingProvider()
  {
    return usesSourceBindingProvider;
  }

  public boolean equals( Object other )
  {
    // Accepts other only when its class is this node's class or a subclass of it.
    if( other == null || ! getClass().isAssignableFrom( other.getClass() ) ) {
      return false;
    } else {
      IndexedPhysicalSourceTreeNode otherNode = ( IndexedPhysicalSourceTreeNode ) other;
      if( kind != otherNode.kind || ! nullEquals( name, otherNode.name ) ) {
        return false;
      } else if( kind == TABLE || kind == VIEW || kind == STORED_PROCEDURE || kind == RELATIONAL_FUNCTION || kind == WEBSERVICE_OPERATION ) {
        return arity == otherNode.arity;
      } else {
        return true;
      }
    }
  }

  public int hashCode()
  {
    // Arity is left out, which stays consistent with equals because equal nodes always share name
    // and kind; TABLE "T" with arity 2 and with arity 3 share a hash but remain distinct keys.
    return ( name == null ? 0 : name.hashCode() ) + kind;
  }

  private boolean nullEquals( String s1, String s2 )
  {
    if( s1 == null ) {
      return s2 == null;
    } else {
      return s1.equals( s2 );
    }
  }
}
