package weblogic.xml.query.cache;

/**
 * A store of function results, keyed by the invocation (function and
 * argument values).
 */
public interface Cache
{
    /**
     * Returns the cached result of the invocation, or null when there is
     * none that stays valid for at least minimalTTL more seconds.
     */
    public CachedContent get(InvocationId id, int minimalTTL);

    /**
     * Stores the result of the invocation.
     */
    public void put(InvocationId id, CachedContent content);
}
