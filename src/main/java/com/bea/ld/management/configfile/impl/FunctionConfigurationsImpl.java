/*
 * Wraps a list of repeated FunctionConfiguration child elements, with whole-array reads and
 * writes, indexed get and set, counting, insertion, appending and removal. Each call locks
 * monitor() and checks for orphaning before using the store, and every index refers to the
 * children in document order.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.FunctionConfiguration;
import com.bea.ld.management.configfile.FunctionConfigurations;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class FunctionConfigurationsImpl extends XmlComplexContentImpl implements FunctionConfigurations
{
    private static final QName FUNCTIONCONFIGURATION$0 = 
        new QName("http://www.bea.com/ld/management/configfile", "FunctionConfiguration");
    
    public FunctionConfigurationsImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Collects every matching child into a new array sized to the count found, so an element with
     * no children yields an empty array, never null.
     */
    public FunctionConfiguration[] getFunctionConfigurationArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(FUNCTIONCONFIGURATION$0, targetList);
            FunctionConfiguration[] result = new FunctionConfiguration[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Throws IndexOutOfBoundsException when no child exists at i. For example, with two children,
     * i = 2 fails because only indices 0 and 1 exist.
     */
    public FunctionConfiguration getFunctionConfigurationArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            FunctionConfiguration target = null;
            target = (FunctionConfiguration)get_store().find_element_user(FUNCTIONCONFIGURATION$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Counts all FunctionConfiguration children currently in the store.
     */
    public int sizeOfFunctionConfigurationArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(FUNCTIONCONFIGURATION$0);
        }
    }
    
    /**
     * Replaces the whole sequence of FunctionConfiguration children with the given array through
     * the base-class helper.
     */
    public void setFunctionConfigurationArray(FunctionConfiguration[] FunctionConfigurationArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            arraySetterHelper(FunctionConfigurationArray, FUNCTIONCONFIGURATION$0);
        }
    }
    
    /**
     * Overwrites the contents of an existing child and never adds one, so i must be below
     * sizeOfFunctionConfigurationArray() or IndexOutOfBoundsException is thrown.
     */
    public void setFunctionConfigurationArray(int i, FunctionConfiguration FunctionConfiguration)
    {
        synchronized (monitor())
        {
            check_orphaned();
            FunctionConfiguration target = null;
            target = (FunctionConfiguration)get_store().find_element_user(FUNCTIONCONFIGURATION$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(FunctionConfiguration);
        }
    }
    
    /**
     * Inserts a new FunctionConfiguration child at position i and returns it for the caller to
     * fill in.
     */
    public FunctionConfiguration insertNewFunctionConfiguration(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            FunctionConfiguration target = null;
            target = (FunctionConfiguration)get_store().insert_element_user(FUNCTIONCONFIGURATION$0, i);
            return target;
        }
    }
    
    /**
     * Appends a new FunctionConfiguration child after the existing ones and returns it.
     */
    public FunctionConfiguration addNewFunctionConfiguration()
    {
        synchronized (monitor())
        {
            check_orphaned();
            FunctionConfiguration target = null;
            target = (FunctionConfiguration)get_store().add_element_user(FUNCTIONCONFIGURATION$0);
            return target;
        }
    }
    
    /**
     * Removes the FunctionConfiguration child at index i.
     */
    public void removeFunctionConfiguration(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(FUNCTIONCONFIGURATION$0, i);
        }
    }
}
