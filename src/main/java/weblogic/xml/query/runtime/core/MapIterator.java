/*
 * Specializes CountMapIterator by passing an empty second RTVariable array, so callers supply only
 * the clone variables, the sequence, the function and the two flags.
 */
package weblogic.xml.query.runtime.core;

import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class MapIterator
  extends CountMapIterator
{
  public MapIterator(Context inContext,
		     RTVariable[] inClonevariables,
		     TokenIterator inSequence,
		     TokenIterator inFunction,
                     boolean inMatClone,
                     boolean inOptMat)
  {
    super(inContext,inClonevariables,new RTVariable[0],inSequence,inFunction,inMatClone,inOptMat);
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    // The copy is rebuilt through this class's constructor, so it stays a MapIterator and again
    // gets the empty second array.
    MapIterator clone =
      new MapIterator(inContext.getContext(),
		      inContext.getCloneFor(m_clonevariables),
		      inContext.getCloneFor(m_sequence),
		      inContext.getCloneFor(m_function),
                      m_matClone,
                      m_optMat);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }
}

/* vim: set ts=2 sw=2 et cindent: */
