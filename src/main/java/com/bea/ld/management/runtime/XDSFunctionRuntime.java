package com.bea.ld.management.runtime;

import java.io.Serializable;
import java.util.Date;

import javax.xml.namespace.QName;

/**
 * Runtime information about a function evaluation within the LD.
 */
public interface XDSFunctionRuntime extends Serializable {
  
  /**
   * Indicates a read/navigation function.
   */
  public static final int READ_NAV_FUNCTION = 0;
  
  /**
   * Indicates an update function.
   */
  public static final int UPDATE_FUNCTION = 1;
    
  /**
   * Returns the QName of the function.
   * @return the QName of the function.
   */
  public QName getFunctionName();
  
  /**
   * Returns the arity of the function
   * @return the arity of the function
   */
  public int getArity();
    
  /**
   * Returns the instance ID of the evaluation.
   * @return the instance ID of the evaluation.
   */
  public String getInstanceID();
  
  /**
   * Returns the name of the issuer of this evaluation.
   * @return the name of the issuer.
   */
  public String getIssuerName();
  
  /**
   * Returns the time the function started evaluation.
   * @return the time the function started evaluation.
   */
  public Date getStartTime();
  
  /**
   * Returns the running time of the evaluation.
   * @return the running time.
   */
  public long getRunningTime();
  
  /**
   * Returns the number of cached entries.
   * @return the number of cached entries.
   */
  public int getNumberOfCachedEntries();
  
}
