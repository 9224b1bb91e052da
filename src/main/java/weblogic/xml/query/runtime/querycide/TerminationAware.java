package weblogic.xml.query.runtime.querycide;

/**
 * Represents iterators that watch a QueryTerminator, so that a query
 * running too long can be stopped.
 */
public interface TerminationAware {

    /** Sets the terminator the object registers with. */
    void setQueryTerminator(QueryTerminator qt);
}
