/*
 * Holds two options for a metadata probe: an optional validation warning listener and a
 * primary-only flag that defaults to false. Only the constructors and setPrimaryOnly are public;
 * the readers are package-private.
 */
package com.bea.ld.context.load;

import weblogic.xml.query.exceptions.XQueryWarningListener;

/**
 * This class carries out the metadata information necessary to create
 * a metadata probe component.
 *
 */
public class MetadataSpecification {

    public MetadataSpecification () {
    }

    public MetadataSpecification (XQueryWarningListener wlistener) {
        validationWarningListener = wlistener;
    }
    
    public void setPrimaryOnly (boolean b) {
        primaryOnly = b;
		}
    
    boolean isPrimaryOnly () {
        return primaryOnly;
    }
    
    XQueryWarningListener getValidationWarningListener () {
        return validationWarningListener;
    }

    /**
     * Clears the listener, so later getValidationWarningListener calls return null; ProbeContext
     * does this before loading an imported module when introspecting with primaryOnly set.
     */
    void detachValidationWarningListener () {
        validationWarningListener = null;
      }
    
    private XQueryWarningListener validationWarningListener;
    private boolean primaryOnly = false;
}
