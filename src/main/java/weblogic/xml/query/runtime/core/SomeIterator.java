/*
 * Evaluates an existential test over a sequence and yields one boolean token. Each item of the
 * sequence is bound to the variables, and the function iterator is run once for that item. The
 * result is true at the first item whose function result counts as true, and false once the
 * sequence is used up. open() opens only the sequence, fetchNext opens and closes the function
 * around each item, and close() closes the sequence.
 */
package weblogic.xml.query.runtime.core;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
* SomeIterator.
* Binds each item of the sequence to the variables and returns true
* as soon as the function yields a true value, false otherwise.
*
*/
public class SomeIterator extends GenericIterator {

	private RTVariable[]   m_clonevariables;
	private TokenIterator    m_sequence;
	private TokenIterator    m_function;
	/**
	 * Set by the first fetchNext so that one token comes out per open; open() clears it.
	 */
	private boolean          m_done;
	private boolean          m_matClone;
	/**
	 * Passed unchanged to MaterializedTokenStream.init and used only when m_matClone is set.
	 */
	private boolean          m_optMat;

	public SomeIterator(Context inContext,
					   RTVariable[] clonevariables,
					   TokenIterator sequence,
					   TokenIterator function,
					   boolean matClone,boolean optMat)
	{
		super(inContext);
		m_clonevariables = clonevariables;
		m_sequence       = sequence;
		m_function       = function;
		m_matClone       = matClone;
		m_optMat         = optMat;
	}

	/**
	 * Maps every variable, the sequence, the function and the token factory through the cloning
	 * context; the two flags are copied as they are.
	 */
	public TokenIterator clone(CloningContext inContext)
		throws CloneNotSupportedException
	{
		RTVariable[] cloneVariables  = new RTVariable[ m_clonevariables.length ];
		for ( int i=0; i<cloneVariables.length; i++ ){
			cloneVariables[i] = inContext.getCloneFor(m_clonevariables[i] );
		}
		SomeIterator clone = new SomeIterator(inContext.getContext(),
												  cloneVariables,
												  inContext.getCloneFor(m_sequence),
												  inContext.getCloneFor(m_function),
												  m_matClone,m_optMat);
		clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
		clone.setFrom(this);
		return clone;
	}

	public void draw(Grapher g) {
		super.draw( g );
		g.attribute( getName(),"matClone", (m_matClone? "true" : "false"));
		g.attribute( getName(),"optMat", (m_optMat? "true" : "false"));
		for (int i=0; i < m_clonevariables.length; i++ ){
			g.edge( getName(), m_clonevariables[i].getName(), "clonevariables","tomato" );
		}
		g.edge( getName(), m_sequence.getName(), "sequence", "");
		g.edge( getName(), m_function.getName(), "function", "");
		((Drawable)m_sequence).draw( g );
		((Drawable)m_function).draw( g );
	}

	public final void open() throws XQueryException {
		super.open();
		m_sequence.open();
		m_done = false;
	}
	protected final Token fetchNext() throws XQueryException {
		if (m_done)
			return null;
		m_done = true;

		ItemIterator itemiterator = new ItemIterator();
		while (m_sequence.hasNext()) {
			// The rest of this item is drained further down so that the next hasNext sees the
			// following item.
			itemiterator.bind(m_sequence);

			if (m_matClone) {
				itemiterator.open();
				MaterializedTokenStream matTokenStream = MaterializedTokenStream.create().init(itemiterator, false, m_optMat);
				for (int i=0; i<m_clonevariables.length;i++) {
				  m_clonevariables[i].bind(matTokenStream.createIterator());
				}
			} else {
				// Without materialization only the first variable is bound to the item.
				m_clonevariables[0].bind(itemiterator);
			}

			m_function.open();

			try {
				Token t = m_function.next();
				if (t != null) {
					// A kind-3076 token is read as a BooleanToken and counts only when it is true.
					// Any other token counts as true, and no token counts as false. With results
					// false, true for items 1, 2, 3, the method returns true after item 2 and
					// never reads item 3.
					if (t.getKind() != 3076) {
					  return m_tokenFactory.createBoolean(true);
					}
					if (((BooleanToken)t).getBooleanValue()) {
					  return m_tokenFactory.createBoolean(true);
					}
				}
			} finally {
				m_function.close();
			}

			if (m_matClone) {
				// drain the remaining tokens of the current item
			  while (itemiterator.next() != null) ;
			} else {
				itemiterator.open();
				itemiterator.exhaust();
			}
			itemiterator.close();
		}
		return m_tokenFactory.createBoolean(false);
	}

	public final void close() throws XQueryException {
		super.close();
		m_sequence.close();
	}

}
