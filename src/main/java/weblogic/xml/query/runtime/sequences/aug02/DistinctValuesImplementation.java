/*
 * Defines the contract behind DistinctValues. A subclass gets its parent iterator at construction
 * and a token factory afterwards. It is then driven through open(), repeated fetchNext() calls
 * until one returns null, and close().
 */
package weblogic.xml.query.runtime.sequences.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;

/**
 * One way of computing fn:distinct-values (over atomic values or over
 * nodes); DistinctValues picks one and pulls its result through it.
 */
abstract class DistinctValuesImplementation {
    /** The iterator this implementation computes the result of. */
    protected final DistinctValues m_parent;
    /**
     * Not final and not set by the constructor, so it stays null until setTokenFactory is called;
     * that call must come before any work that creates tokens.
     */
    protected TokenFactory m_tokenFactory;

    protected DistinctValuesImplementation(DistinctValues inParent) {
	m_parent = inParent;
    }

    /**
     * Sets the factory of the tokens this implementation creates.
     */
    public void setTokenFactory(TokenFactory inTokenFactory) {
	m_tokenFactory = inTokenFactory;
    }

    /**
     * Prepares a new evaluation.
     */
    public abstract void open() throws XQueryException;

    /**
     * Returns the next distinct item, or null at the end.
     */
    public abstract Token fetchNext() throws XQueryException;

    /**
     * Releases what the evaluation holds.
     */
    public abstract void close() throws XQueryException;
}
