/*
 * Stores the configuration of one element as plain mutable state: a default value, a set of
 * assigned XQuery functions, and a flag telling whether the default value is used.
 */
package com.bea.ld.management.impl;

import com.bea.ld.management.configuration.ElementConfig;

import java.util.HashSet;

import javax.management.MBeanException;

public class ElementConfigImpl implements ElementConfig{
    private String defaultValue;
    /**
     * Starts as an empty set, so the getter never returns null before the setter is called. The
     * setter stores the caller's set itself, so later changes by either side are shared.
     */
    private HashSet xQueryFunctions = new HashSet();
    private boolean tag = false;      //<UseDefaultValue> defaults to false

    public String getDefaultValue()
        throws MBeanException
    {
        return defaultValue;
    }
    public void setDefaultValue(String defaultValue)
        throws MBeanException
    {
        this.defaultValue = defaultValue;
    }

    public HashSet getAssignedXQueryFunctions()
        throws MBeanException
    {
        return xQueryFunctions;
    }
    public void setAssignedXQueryFunctions(HashSet xQueryFns)
        throws MBeanException
    {
        this.xQueryFunctions = xQueryFns;
    }

    public boolean isUseDefaultValue() {
        return this.tag;
    }
    public void setUseDefaultValue(boolean useDefaultValue) {
        this.tag = useDefaultValue;
    }
}
