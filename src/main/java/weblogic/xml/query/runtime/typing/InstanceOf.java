package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class InstanceOf extends GenericIterator {
  private TokenIterator m_producer;
  /**
   * Starts true so that fetchNext returns null until open has run.
   */
  private boolean m_done = true;
  private XQueryType m_target;

  private SeqTypeMatching m_sqm = null;

  /**
   * This constructor leaves target and producer unset. setTarget and setProducer must be called
   * before open.
   */
  InstanceOf(Context inContext) {
    super(inContext);
  }


  /**
   * Creates a new <code>InstanceOf</code> instance.
   * Given an incoming sequence, will produce a single boolean telling
   * whether that sequence matches the target type.
   *
   * @param inTarget the type the sequence is tested against.
   * @param inProducer another TokenIterator that is the source of the input.
   */
  public InstanceOf(Context inContext, XQueryType inTarget, TokenIterator inProducer) {
    super(inContext);

    setTarget(inTarget);
    setProducer(inProducer);
  }

    public TokenIterator clone(CloningContext inContext) throws
            CloneNotSupportedException {
      TokenIterator newStuff = inContext.getCloneFor(m_producer);
      InstanceOf clone = new InstanceOf(inContext.getContext(), m_target, newStuff);
      clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
      clone.setFrom(this);
      return clone;
    }

  void setTarget(XQueryType inTarget) {
    m_target = inTarget;
  }

  void setProducer(TokenIterator inProducer) {
    m_producer = inProducer;
  }

	/**
	 * Emit a representation of this object (and recursively, any objects it
	 * refers to) as a node in a graphviz graph.
	 *
	 * @param g graphviz graph encoder
	 */
  public void draw(Grapher g) {
    super.draw(g);
    g.attribute(getName(), "type", m_target.toString());
    g.edge(getName(), m_producer.getName(), "producer", "");
    ((Drawable) m_producer).draw(g);
  }


  /**
     * reset the iterator to a starting position
     */
    public final void open() throws XQueryException {
        super.open();
        m_done = false;

        // The matcher is created on the first open and reused after that. Target and producer are
        // pushed again on each reopen because the setters may have changed them.
        if(m_sqm==null){
          m_sqm = new SeqTypeMatching(m_context, m_target, m_producer);
          m_sqm.setSourceLocation(m_sourceLoc);
          /** This call to setSignal turns exception signaling on ONLY */
          m_sqm.setSignal();
        }else{
          m_sqm.setTarget(m_target);
          m_sqm.setInput(m_producer);
        }
        m_sqm.open();
    }

    /**
     * Produces exactly one boolean per open, and a second call returns null.
     */
    protected final Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        }
        m_done = true;

        // The whole sequence is drained because a mismatch may be signalled only at a later item.
        // A signal gives false, and a full drain with no signal gives true.
        try{
          while(m_sqm.hasNext())
            { m_sqm.next(); }
        }catch(SeqTypeMatching.SignalSeqTypeMatchingFailed sqef){
          return m_tokenFactory.createBoolean(false);
        }

        return m_tokenFactory.createBoolean(true);
    }

    /**
     * m_sqm is created in open, so close must follow an open.
     */
    public void close() throws XQueryException {
        m_done = true;
        m_sqm.close();
        super.close();
    }
}
