/*
 * Stands for the empty sequence as one shared, stateless instance: open, close and skipping do
 * nothing, next and peekNext return null, hasNext is false and isOpen is always true. Cloning
 * returns the same instance and renaming throws, so every use shares the fixed name.
 */
package weblogic.xml.query.runtime.core;

import weblogic.xml.query.iterators.ClonableIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class EmptyIterator implements ClonableIterator, Drawable {

  private static final String ITR_NAME = "EmptyIterator";

  // constructor is hidden.
  private EmptyIterator () { }

  /**
   * Only instance, since the constructor is private.
   */
  public static final EmptyIterator INSTANCE = new EmptyIterator( );

  public void open() {}

  public boolean isOpen(){ return true; }

  public Token next(){ return null; }

  public boolean hasNext(){ return false; }

  public Token peekNext(){ return null; }

  public void skipToNextNode(){}

  public void close(){}

  public String getName(){ return ITR_NAME; }

  public void setName(String name) throws UnsupportedOperationException {
    throw new UnsupportedOperationException();
  }

  /**
   * With no state to copy, the instance itself serves as its own clone.
   */
  public TokenIterator clone(CloningContext inContext) { return this; }

  public void draw(Grapher g) { }

}
