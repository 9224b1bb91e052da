package com.bea.ld.server.cache;

import com.bea.ld.CacheException;

import weblogic.xml.query.util.FunctionId;

/**
 * Operations for maintaining stored function results. Clean and count methods report store
 * failures as CacheException.
 */
public interface CacheMaintainer {
  /**
   * The <code>DISABLED_DEFAULT</code> number used to specify that the 
   * default FunctionCache disabling be used.  -1 is currently this value.
   */
  public final static int DISABLED_DEFAULT = -1;
    

  /**
   * Deletes all FunctionCaches.
   * @return true if successful.
   */
  public boolean cleanFunctionCaches() 
    throws CacheException;

  /**
   * Clears the cache of the given function.
   * @param fid the <code>FunctionId</code> of the cache to clear.
   * @return true if successful.
   */
  public boolean cleanFunctionCache(FunctionId fid) 
    throws CacheException;

  /**
   * Creates the cache table.
   */
  public boolean createCacheTable() 
    throws CacheException;

  /** 
   * Tells whether the cache is active.
   */
  public boolean isActive();

  /** 
   * Used to find out whether the provider has been enabled.
   */
  public boolean isEnabled();

  /**
   * Returns the number of caches held.
   * @return the number of caches held.
   */
  public int getTotalFunctionCacheCount()
    throws CacheException;

  /**
   * Returns the number of caches held for a given function.
   * @param fid the <code>FunctionId</code> of the function for which we want the cache count.
   * @return the number of caches held for this function.
   */
  public int getFunctionCacheCount(FunctionId fid)
    throws CacheException;
}
