package weblogic.xml.query.compiler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Substitution represent a mapping between compiler variables and
 * compiler expressions. In a nutshell, it keeps track of variable
 * substitutions that are necessary to perform a copy, or compare
 * of 2 expressions.
 */
public class Substitution
    extends HashMap
{

  ///////////////////////////////////////
  // map-layer functions
  ///////////////////////////////////////

  /**
   * Tests if substitution explicitly contains a
   * mapping for the specified variable
   *
   * @param key Key whose presence is in this map is to be tested
   *
   */
  boolean containsVariable(Variable key)
  {
    return containsKey(key);
  }

  /**
   * Returns the variables this substitution knows of
   */
  Set getVariables()
  {
    return keySet();
  }

  /**
   * removes all variables according to the elements specified by the
   * collection.
   */
  void removeAll(Collection collection)
  {
    // Keys that are not present are ignored.
    for(Iterator i=collection.iterator(); i.hasNext();)
      remove(i.next());
  }

  /**
   * Maps a variable to an expression, replacing any existing mapping
   * for that variable.
   */
  public void replacePair(Variable key, Expression value)
  {
    super.put(key, value);
  }


  /**
   * Maps a variable key to an Expression in this Substitution.
   * This functions throws an exception (IllegalStateException) if a mapping
   * for this variable already exists.
   */
  public void putPair(Variable key, Expression value)
  {
    // The put happens before the check, so on a throw the new value has already replaced the old
    // one. A key mapped to null is not detected as existing.
    if(super.put(key, value)!=null)
      throw new IllegalStateException(key + " already exists in substitution.");
  }

  /**
   * Method for accessing and iterating over the values stored in this
   * substitution.
   */
  Expression getExpression(Variable key)
  {
    return (Expression) get(key);
  }

  public String toString()
  {
    String s="";
    s+="{";

    boolean flag=false;
    // The order follows the HashMap and is unspecified. A null expression value throws
    // NullPointerException.
    for(Iterator i=keySet().iterator(); i.hasNext();) {
      if(flag) s+=","; else flag=true;
      Variable variable=(Variable) i.next();
      Expression expression=getExpression(variable);
      s+=variable.toString()+"%%"+expression.toString();
    }

    s+="}";
    return s;
  }
}
