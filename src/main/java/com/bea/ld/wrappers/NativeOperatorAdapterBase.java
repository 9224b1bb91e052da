package com.bea.ld.wrappers;

import weblogic.xml.query.operators.NativeOperatorAdapter;

/** (Ab)Stract class for (abs)tracting away extra bits and pieces of polymorphic 
 * native operator interface  
 */
public abstract class NativeOperatorAdapterBase implements NativeOperatorAdapter {
    /**
     * Default implementation does nothing; specific NOAs can override.
     */
    public void setApplicationDependencies(Object dependencies) { }
}
