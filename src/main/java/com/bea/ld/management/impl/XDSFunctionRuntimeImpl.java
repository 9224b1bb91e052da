/*
 * Read-only snapshot of one cached function entry, filled in by one of two package-private
 * constructors. The first identifies the function by QName and leaves uriDS null and type 0. The
 * second identifies it by a data source name plus a type code and leaves functionName null.
 * getInstanceID and getInstID return the same field.
 */
package com.bea.ld.management.impl;

import com.bea.ld.management.runtime.XDSFunctionRuntime;

import java.util.Date;

import javax.xml.namespace.QName;

/**
 * Represents a LiquidData cached XDS Function entry.
 */
public class XDSFunctionRuntimeImpl implements XDSFunctionRuntime {


  public QName getFunctionName() {
    return functionName;
  }

  public int getArity() {
    return arity;
  }

   public String getInstanceID() {
    return instID;
  }


  public String getIssuerName() {
    return issuername;
  }

  public Date   getStartTime() {
    return startTime;
  }

  public long getRunningTime() {
    return runningTime;
  }


  public int getNumberOfCachedEntries() {
    return numberOfCachedEntries;
  }

  public String getUriDS() {
    return uriDS;
  }

  public int getType() {
    return type;
  }

  public String getInstID() {
    return instID;
  }

  XDSFunctionRuntimeImpl(QName fn, int ar, String id, String in, Date st , long rt, int nce ) {
    functionName = fn;
    arity = ar;
    instID = id;
    issuername = in;
    startTime = st;
    runningTime = rt;
    numberOfCachedEntries = nce;

  }

  /**
   * No type code is checked or interpreted here; the value is stored as given.
   */
  XDSFunctionRuntimeImpl(String dsName, int ar, String id, String in, Date st , long rt, int nce, int typeOfFn ) {
    uriDS = dsName;
    arity = ar;
    instID = id;
    issuername = in;
    startTime = st;
    runningTime = rt;
    numberOfCachedEntries = nce;

    type = typeOfFn;

  }



  private QName functionName;
  private int arity;
  private String instID;
  private String issuername;
  private Date startTime;
  private long runningTime;
  private int numberOfCachedEntries;
  private String uriDS;

  private int type = 0;


}
