/*
 * Joins the exception and warning listener types into one listener type.
 */
package com.bea.ld.context;

import weblogic.xml.query.exceptions.XQueryExceptionListener;
import weblogic.xml.query.exceptions.XQueryWarningListener;

public interface CompilationStatusListener extends XQueryExceptionListener, XQueryWarningListener {
}
