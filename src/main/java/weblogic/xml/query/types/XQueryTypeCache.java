package weblogic.xml.query.types;

import weblogic.xml.query.util.IdentityPair;

/**
 * A cache of the types built while compiling: types by their string rendering
 * and by their automaton, and the results of intersection and subtype
 * comparisons. Caches are chained: a miss is looked up in the parent.
 */
public interface XQueryTypeCache
{
  /**
   * Remember the type built for the given automaton.
   */
  public void addToDFATypeCache(XQueryTypeDFA dfa, XQueryType t);

  /**
   * Remember the intersection of a pair of automata.
   */
  public void addToIntersectCache(IdentityPair pairOfDFAs, XQueryType i);

  /**
   * Remember whether the first automaton of a pair is a subtype of the second.
   */
  public void addToSubtypeCache(IdentityPair pairOfDFAs, Boolean b);

  /**
   * Remember the type with the given string rendering.
   */
  public void addToToStringTypeCache(String s, XQueryType t);

  /**
   * Return the number of parents of this cache (0 for the root).
   */
  public int depth();

  /**
   * Return the cached intersection of a pair of automata, or null.
   */
  public XQueryType findIntersectComparison(IdentityPair pairOfDFAs);

  /**
   * Return the cached subtype answer for a pair of automata, or null.
   */
  public Boolean findSubtypeComparison(IdentityPair pairOfDFAs);

  /**
   * Return the type with the given string rendering, or null.
   */
  public XQueryType findType(String toString);

  /**
   * Return the type built for the given automaton, or null.
   */
  public XQueryType findType(XQueryTypeDFA dfa);

  /**
   * Return the monitor guarding the automaton cache.
   */
  public Object getDFATypeCacheLock();

  /**
   * Return the monitor guarding the string cache.
   */
  public Object getToStringTypeCacheLock();

  /**
   * Return the parent cache, or null for the root.
   */
  public XQueryTypeCache parent();

  /**
   * Choose between this cache and another one for a type built from both.
   */
  public XQueryTypeCache pickCache(XQueryTypeCache other);

  /**
   * Clear what this level holds for one compilation, keeping the schema types.
   */
  public void prepareForReuse();

  /**
   * Remove the type from the string cache; answer whether it was there.
   */
  public boolean removeFromToStringTypeCache(XQueryType t);

  /**
   * Replace the parent cache.
   */
  public void setParent(XQueryTypeCache cache);
}
