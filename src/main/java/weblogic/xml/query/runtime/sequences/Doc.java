/*
 * Implements the doc function. The first fetchNext reads a URI string, resolves it to an input
 * stream and materializes that stream as a token iterator whose tokens are then returned one by
 * one. Resolution goes through the context's entity resolver or, when XQRL.DOCUMENT_RESTRICTION is
 * set, through the class loader under that prefix. The last URI and its stream are kept across
 * re-opens so the same document can be re-read, and a registered QueryTerminator can stop reading
 * through die.
 */
package weblogic.xml.query.runtime.sequences;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ClosedByInterruptException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import weblogic.xml.query.XQRL;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.core.EmptyIterator;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.streams.Materializer;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The <code>doc</code> function. This appears to be the same thing as
 * collection, unless you're hosting a single document.
 *
 */
public final class Doc extends FirstOrderIterator
  implements Mortal, TerminationAware
{
  private static final String FILE_URI_PREFIX = "file://";
  public Doc(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }

  public void setQueryTerminator(QueryTerminator qt)
  {
    // Registering lets the terminator call die on this iterator; a null terminator only clears the
    // field.
    m_qt = qt;
    if (qt != null)
    {
      m_qt.register(this);
    }
  }

  
  public void die()
  {
    if (m_iterator != null
        && m_iterator instanceof Mortal)
    {
      ((Mortal) m_iterator).die();
    }
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    // The clone is bound to the terminator mapped by the cloning context, not to the original's.
    Doc retval = (Doc) super.clone(inContext);
    retval.setQueryTerminator(inContext.getCloneFor(m_qt));
    return retval;
  }

  
  public void draw(Grapher g)
  {
    super.draw(g);
    g.attribute(getName(),
                "terminator",
                (m_qt != null) ? m_qt.toString() : "null");
  }

  protected final void init() throws XQueryException
  {
    // Only the first-pull flag is reset; m_uri and m_istream survive so a re-open can reuse the
    // previous document.
    m_first = true;
  }

  protected final void deinit() throws XQueryException
  {
    if (m_iterator != null)
    {
      m_iterator.close();
      m_iterator = null;
    }
  }

  protected final Token fetchNext() throws XQueryException
  {
    if (m_first)
    {
      m_first = false;

      if (!m_subIters[0].hasNext()) // degenerate case
      {
        // An empty argument gives an empty result; the empty iterator keeps later next and deinit
        // calls working.
        m_iterator = EmptyIterator.INSTANCE;
        return null;
      }
      else
      {
        StringToken st = (StringToken)m_subIters[0].next();
        String uri = st.getStringValue();
        // Any colon is taken as a scheme, so such URIs are left unchanged.
        if (uri!=null
            && XQRL.DOCUMENT_RESTRICTION == null
            // uri doesn't have an explicit scheme
            && uri.indexOf(':') == -1)
        {
          uri = FILE_URI_PREFIX + uri;
        }
        // When the URI matches the last open, the kept stream is rewound and parsed again instead
        // of being resolved anew; if reset throws an IOException, the URI is resolved from
        // scratch.
        if (uri.equals(m_uri))
        {
          try
          {
            m_istream.reset();
            m_iterator = Materializer.createTokenIterator(m_context,
                                                          m_tokenFactory,
                                                          m_istream,
                                                          m_uri);
          }
          catch(IOException e)
          {
            // If an IOException is caught here, let's construct a new
            // iterator for the new document. 
            m_iterator = getIteratorFor(uri);
          }
        }
        else
        {
          m_iterator = getIteratorFor(uri);
          m_uri = uri;
        }  

        m_iterator.open();
      }
    }

    return m_iterator.next();
  }

  /**
   * Returns a token iterator for uri and stores its byte stream in m_istream for later reuse;
   * interrupt, I/O and parse failures are reported as user errors with their own codes.
   */
  private TokenIterator getIteratorFor(String uri)
    throws XQueryException
  {
    try
    {
      if (XQRL.DOCUMENT_RESTRICTION == null) {
        InputSource is =
          m_context.getEntityResolver().resolveEntity(uri, null);
        if (is == null) {
          reportUserError(XQueryDynamicException.GET_RSRC_ERROR, uri, "");
        }
        m_istream = is.getByteStream();
      } else {
	// The URI is turned to forward slashes and wrapped in slashes so any ".." segment shows up as
	// "/../"; for example "a/../b" becomes "/a/../b/" and is reported as an error.
	if (("/" + uri.replace('\\', '/') + "/").indexOf("/../") != -1) {
	  reportUserError(XQueryDynamicException.GET_RSRC_ERROR, uri, "");
	  return null;
	}
	try {
	  // Looked up under the restriction prefix through this class's class loader; a missing
	  // resource gives null, which the next check reports.
	  m_istream = 
	    getClass().getClassLoader().getResourceAsStream
	    (XQRL.DOCUMENT_RESTRICTION + "/" + uri);
	} catch (Exception e) {
	  reportUserError(XQueryDynamicException.GET_RSRC_ERROR, uri, e.getMessage(), e);
	  return null;
	}
	if (m_istream == null) {
	  reportUserError(XQueryDynamicException.GET_RSRC_ERROR, uri, "");
	  return null;
	}
      }
      return
        Materializer.createTokenIterator(m_context,
                                         m_tokenFactory,
                                         m_istream,
                                         uri);
    }
    catch (ClosedByInterruptException e)
    {
      reportUserError(XQuerySystemException.RT_INTERRUPT, uri, e.getMessage(), e);
      return null;
    }
    catch (IOException e)
    {
      reportUserError(XQueryDynamicException.GET_RSRC_ERROR, uri, e.getMessage(), e);
      return null;
    }
    catch (SAXException e)
    {
      reportUserError(XQueryDynamicException.BAD_DOC_NODE_CONTENT, e);
      return null;
    }
  }

  /**
   * The iterator associated with this document.
   */
  private TokenIterator m_iterator;
  private boolean m_first;
  /**
   * URI of the last document opened, compared with the next requested URI to decide on reuse.
   */
  private String m_uri;
  private InputStream m_istream;

  private QueryTerminator m_qt;
}
