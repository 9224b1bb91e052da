package com.bea.ld.management.configuration;

import java.io.Serializable;
import java.util.HashSet;

import javax.management.MBeanException;

/**
 * Serializable contract for an element's default value, use-default flag and set of assigned
 * XQuery functions. Only the flag accessors declare no MBeanException.
 */
public interface ElementConfig extends Serializable {

    public HashSet getAssignedXQueryFunctions() throws MBeanException;

    public String getDefaultValue() throws MBeanException;

    public void setAssignedXQueryFunctions(HashSet set) throws MBeanException;
    
    public void setDefaultValue(String value) throws MBeanException;

    public boolean isUseDefaultValue();

    public void setUseDefaultValue(boolean b);

}
