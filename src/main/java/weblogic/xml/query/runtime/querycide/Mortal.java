package weblogic.xml.query.runtime.querycide;

/**
 * Represents objects that are allowed to die by the QueryTerminator.
 */
public interface Mortal {

    /** Tells the object to "die". */
    void die();
}
