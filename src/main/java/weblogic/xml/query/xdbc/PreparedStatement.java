package weblogic.xml.query.xdbc;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * This interface contains all of the methods for execution a pre-compiled
 * query that one needs in a ANSI-source codegen environment.
 */
public interface PreparedStatement extends RealPreparedStatement {
    void compileQuery() throws XQueryException;

    /**
     * These forms take no query text, unlike the Statement overloads; they run the query given
     * when the statement was prepared.
     */
    TokenIterator executeQuery() throws XQueryException;

    TokenIterator executeQuery(int limit) throws XQueryException;

    XMLInputStream executeQueryToStream() throws XQueryException, XMLStreamException;

    XMLInputStream executeQueryToStream(int limit) throws XQueryException, XMLStreamException;

    PreparedStatement cloneStatement() throws XQueryException;

    boolean createsNewNodes() throws XQueryException;

    TokenIterator getXQueryType(boolean includeItemType, boolean includeNodeKindTests) throws XQueryException;

    int getCompilationTime();
}
