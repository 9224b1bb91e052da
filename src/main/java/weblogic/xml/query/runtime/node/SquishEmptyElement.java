/*
 * Passes its single input through unchanged, unless that input is an element with no content, in
 * which case it yields nothing. fetchNext is a state machine: ST_INIT inspects the first token and
 * reads one token ahead into m_tok, ST_TOKEN emits that held token, and ST_REST streams the rest
 * of the input.
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This Filter class drops an empty element; it removes a
 * <BE><EE> subsequence from its input.
 *
  */
public final class SquishEmptyElement extends FirstOrderIterator {

  /**
   * m_state defaults to zero, which is ST_DONE, so fetchNext returns null until init sets ST_INIT.
   */
  private final int ST_DONE = 0;
  private final int ST_INIT = 1;
  private final int ST_TOKEN = 2;
  private final int ST_REST = 3;

  private int m_state;
  private Token m_tok;

  public SquishEmptyElement(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() {
    m_state = ST_INIT;
  }

  protected final Token fetchNext() throws XQueryException  {
    switch (m_state) {
      case ST_DONE:
        return null;

      case ST_INIT:
        Token tok = m_subIters[0].next();
        if (tok == null) {
          m_state = ST_DONE;
          return null;
        }

        switch (tok.getKind()) {
          case 4101:
            m_state = ST_DONE;
            FullNodeToken fnt = (FullNodeToken)tok;

            if (fnt.getSize() == 2) {
              // <BE/EE>
              return null;
            } else {
              TokenIterator source = fnt.getSource();
              source.open();
              source.next(); // skip BE
              // A kind 8195 token straight after the begin marks the element as empty; otherwise
              // the whole full-node token is returned as read.
              if (source.next().getKind() == 8195) {
                // <BE><EE/>
                source.close();
                return null;
              }
              source.close();
              return tok;
            }

          case 20483:
            // The begin token is held while the next token is read ahead to decide whether the
            // element is empty.
            Token be = tok.materialize();

            m_tok = m_subIters[0].next();

            if (m_tok.getKind() == 8195) {
              // <BE/EE>
              m_state = ST_DONE;
              return null;
            } else {
              // The token read ahead is emitted on the following call through ST_TOKEN, so no
              // input token is lost.
              m_state = ST_TOKEN;
              return be;
            }

          default:
            throw new IllegalStateException();
        }

      case ST_TOKEN:
        m_state = ST_REST;
        return m_tok;

      case ST_REST:
        if (m_subIters[0].hasNext()) {
          return m_subIters[0].next();
        } else {
          m_state = ST_DONE;
          return null;
        }

      default:
        throw new IllegalStateException();
    }
  }

  protected void doSkip() throws XQueryException {
    switch (m_state) {
      case ST_DONE:
        return;

      case ST_TOKEN:
        // Skipping before the held token is emitted ends the stream, and that token is discarded.
        m_state = ST_DONE;
        break; // default function skip

      case ST_REST:
        break; // default function skip

      default:
        throw new IllegalStateException();
    }
    defaultSkipToNextNode();
  }

}
