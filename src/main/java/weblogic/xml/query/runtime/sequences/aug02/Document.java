/*
 * Implements document loading. init reads a URI from the first sub-iterator, turns it into an
 * input stream and wraps that stream in a token iterator built by Materializer; fetchNext then
 * just forwards that iterator's tokens. The last URI and its stream are kept across reopenings, so
 * a repeated URI first tries to rewind and re-parse the stream. Where the stream comes from
 * depends on XQRL.DOCUMENT_RESTRICTION: when it is unset, the context's entity resolver is used;
 * when it is set, the class loader reads under that path and rejects any '..' segment.
 */
package weblogic.xml.query.runtime.sequences.aug02;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ClosedByInterruptException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import weblogic.xml.query.XQRL;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.streams.Materializer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.DriverManager;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * <code>doc()</code> implementation based on the
 * <code>Materializer</code>.
 */
public class Document
    extends FirstOrderIterator
{
    /**
     * Token stream of the current document; it is opened at the end of init and closed in close.
     */
    private TokenIterator m_iterator;
    /**
     * URI of the most recently loaded document, compared in init to decide whether its stream can
     * be reused.
     */
    private String        m_uri;
    private InputStream   m_istream;


    //-- constructors ----------------------------------------------------------

    public Document(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    //-- TokenIterator implementation-specific hooks ---------------------------

    protected void init()
        throws XQueryException
    {
	String uri = null;
	if (m_subIters[0].hasNext()) {
	    URIToken uriToken = (URIToken) m_subIters[0].next();
	    if (uriToken != null)
		uri = uriToken.getURIValue();
	    
	    // a name without a protocol is assumed to be a file
	    if (uri != null && XQRL.DOCUMENT_RESTRICTION == null && uri.indexOf(':') == -1) {
		uri = "file://" + uri;
	    }
	}

	if (uri == null) { //issue error when document URL is null
	    reportUserError(XQueryDynamicException.GET_RSRC_ERROR, "null", "");
	}

        // On the first init m_uri is still null, so this test is false and the resource is always
        // loaded fresh.
        if(uri.equals(m_uri)) {
            // The stream is rewound to its mark and parsed again; if reset throws IOException, the
            // resource is resolved from scratch instead.
            try {
		//try to re-read from mark in stream
		m_istream.reset();
                m_iterator =
                    Materializer.createTokenIterator(m_context, m_tokenFactory,
						     m_istream, m_uri);
            } catch(IOException e) {
                m_iterator = getIteratorFor(uri);
            }
        } else {
            m_iterator = getIteratorFor(uri);
            m_uri = uri;
        }
        // The iterator must be opened here because fetchNext calls next on it directly.
        m_iterator.open();
    }

    /**
	get a iterator for the document indicated by the URI
    */
    private TokenIterator getIteratorFor(String uri)
        throws XQueryException
    {
        try {
	    // without a restriction the context's entity resolver is used,
	    // otherwise the resource is loaded through the class loader
	    if (XQRL.DOCUMENT_RESTRICTION == null) {
		InputSource source = m_context.getEntityResolver().resolveEntity(uri, null);
		if (source == null)
		    reportUserError(XQueryDynamicException.GET_RSRC_ERROR, uri, "");

		m_istream = source.getByteStream();
	    }
	    else {
		// resources are restricted to the DOCUMENT_RESTRICTION path
		if (hasParentSegment(uri))
		    reportUserError(XQueryDynamicException.GET_RSRC_ERROR, uri, "");
		else
		    m_istream = this.getClass().getClassLoader().getResourceAsStream(XQRL.DOCUMENT_RESTRICTION + "/" + uri);
		// A null stream from the class loader means no resource exists under the restricted path.
		if (m_istream == null)
		    reportUserError(XQueryDynamicException.GET_RSRC_ERROR, uri, "");
	    }

            return Materializer.createTokenIterator(m_context,
                m_tokenFactory, m_istream, uri);
        } catch(ClosedByInterruptException e) {
            // An interrupted read is reported as a system interrupt rather than as a resource
            // error, so callers can tell the two apart.
            reportUserError(XQuerySystemException.RT_INTERRUPT, uri,
                e.getMessage(), e);
        } catch(IOException e) {
            reportUserError(XQueryDynamicException.GET_RSRC_ERROR, uri,
                e.getMessage(), e);
        } catch(SAXException e) {
            reportUserError(XQueryDynamicException.GET_RSRC_ERROR, uri,
                e.getMessage(), e);
        }
        return null;
    }

    private static boolean hasParentSegment(String path)
    {
        // Splits on both forward and back slashes, so "a/../b" and "a\..\b" are both caught; a
        // name such as "..x" passes because only whole segments equal to ".." count.
        String[] segments = path.split("[/\\\\]");
        for (int i = 0; i < segments.length; i++) {
            if ("..".equals(segments[i]))
                return true;
        }
        return false;
    }

    protected final Token fetchNext() throws XQueryException {
        return m_iterator.next();
    }


    //-- TokenIterator overrides -----------------------------------------------

    public void close() throws XQueryException
    {
        super.close();
        m_iterator.close();
    }

    /**
     * Command-line runner: it builds the doc function's prefixed name from the context's prefix
     * for that function's namespace, runs a query that calls it with args[0] as a string literal,
     * and prints every token until next returns null.
     */
    public static void main(String[] args) {
        try {
	    String docFn = DriverManager.getConnection().getContext().getPrefix(CompilerConstants.DOC.getName().getURI().getURIValue()) + ":" + CompilerConstants.DOC.getName().getName().getStringValue();
            TokenIterator doc = DriverManager.getConnection().
                createStatement().
                executeQuery(docFn+"('" + args[0] + "')");

            doc.open();
            Token t;
            while((t = doc.next()) != null) {
                System.out.println(t);
            }
            doc.close();
        } catch (Exception e) { e.printStackTrace(); }
    }
}
