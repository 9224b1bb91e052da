package weblogic.xml.query.runtime.core;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This iterator returns a constant value (its member value)
 */
public class ConstantIterator extends GenericIterator {

  private Token m_value;
  private boolean m_done;

  /**
   * Constructor
   * @param value the value that this iterator will return
   */
  public ConstantIterator(Context inContext, Token value) {
    super(inContext);
    this.m_value = value;
  }

  public TokenIterator clone(CloningContext inContext) {
    ConstantIterator clone = new ConstantIterator(inContext.getContext(), m_value);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

  public void draw(Grapher g) {
    super.draw(g);
    // Only simple tokens get a type attribute. The value is always drawn through toString, so
    // m_value must be non-null here.
    if (Token.Kind.isSimple(m_value))
      g.attribute(getName(), "type", m_value.getTypeQName().serialize());
    g.attribute(getName(), "value", m_value.toString());
  }

  public final void open() throws XQueryException {
    super.open();
    m_done = false;
  }

  /**
   * Set the value of the iterator
   * @param value Token returned by the iterator.
   */
  public void setValue(Token value) {
    this.m_value = value;
  }

  /**
   * Returns this token if never called before, else null.
   * @return the constant token passed into the constructor.
   */
  protected final Token fetchNext() {
    // Returns m_value once per open, then null until open clears m_done. The same token object is
    // returned each time.
    if (m_done)
      return null;

    m_done = true;
    return m_value;
  }

}
