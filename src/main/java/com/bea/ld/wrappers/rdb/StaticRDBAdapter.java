package com.bea.ld.wrappers.rdb;

import com.bea.ld.wrappers.NativeOperatorAdapterBase;

import java.util.logging.Logger;

import javax.xml.namespace.QName;

import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.operators.Signature;
import weblogic.xml.query.operators.StaticNativeOperatorAdapter;

/**
 * Static native operator adapter for the relational wrapper. It prepares
 * and creates no operators of its own; the calls are only logged.
 */
public class StaticRDBAdapter extends NativeOperatorAdapterBase implements StaticNativeOperatorAdapter {
  private final Logger logger = Logger.getLogger(getClass().getName() );;

  public StaticRDBAdapter() {
  }

  /**
   * Called to prepare a native operator.
   * @param name the QName of the native operator to prepare
   * @param signature the signature of the operator
   * @param annotation the annotation information needed for this operator.
   */
  public void prepareNativeOperator(QName name, Signature signature,
    OperatorAnnotation annotation)
  {
    // Nothing is prepared; the call is only logged at FINE.
    logger.fine("About to prepare operator " + name);

    // do nothing
  }

  /**
   * Called to create a new instance of a native operator.
   * @param name the QName of the native operator
   * @param signature the signature of the native operator.
   * @return always null
   */
  public Object createNativeOperator(QName name, Signature signature)
  {
    // No native operator is ever built by this adapter; the call is only logged.
    logger.fine("About to create operator " + name);

    // Always null, whatever name or signature is given.
    return null;
  };
}
