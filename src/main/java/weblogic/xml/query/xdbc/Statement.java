/*
 * Statement that runs query text given per call, either as a TokenIterator or as an
 * XMLInputStream, and can also execute updates, return a QueryTree, or report errors through
 * hadErrors and the logger.
 */
package weblogic.xml.query.xdbc;

import weblogic.xml.query.compiler.metadata.QueryTree;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.XQueryLogger;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLStreamException;

public interface Statement {
    TokenIterator executeQuery(String query) throws XQueryException;

    XMLInputStream executeQueryToStream(String query) throws XQueryException, XMLStreamException;

    void executeUpdate(String query) throws XQueryException;

    void terminate();

    void setLogger(XQueryLogger msgl);

    Connection getConnection() throws XQueryException;

    QueryTree getQueryTree(String query) throws XQueryException;

    /**
     * Reports whether execution produced errors, as a boolean.
     */
    boolean hadErrors();
}
