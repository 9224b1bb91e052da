package weblogic.xml.query.xdbc;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * This interface contains all of the methods for execution a pre-compiled
 * xupdate that one needs in a ANSI-source codegen environment.
 */
public interface XUpdatePreparedStatement extends RealPreparedStatement {
    /**
     * Takes no query text; it runs the XUpdate given to Connection.prepareXUpdateStatement.
     */
    void executeUpdate() throws XQueryException;
}
