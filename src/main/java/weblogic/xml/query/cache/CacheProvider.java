package weblogic.xml.query.cache;

import weblogic.xml.query.util.FunctionId;

/**
*   This class can be used to bind a function id to its cache.
**/

public interface CacheProvider
{
    /**
     * Binds each function id to its cache and whether it is cacheable.
     */
    public Cache getCache(FunctionId id);
    public boolean isCacheable(FunctionId id);
    public boolean active();
}
