/*
 * Carries one endpoint's value and type, plus an optional dependent list, an arity and a
 * binding-provider flag. The four constructors fill smaller and smaller subsets of these. After
 * construction, only the value can change.
 */
package com.bea.ld.management.impl;

import com.bea.ld.management.configuration.EndPoint;

import java.math.BigInteger;
import java.util.List;

public class EndPointImpl implements EndPoint {

    String value;
    String type;
    List dependent;
    /**
     * Fields that a constructor leaves alone keep these defaults: arity -1 and no binding
     * provider. The constructor taking an explicit arity replaces it with whatever it is given,
     * null included.
     */
    BigInteger arity=new BigInteger("-1");
    boolean bindingProviderAvailable = false;
    
    public EndPointImpl(String value,String type,List dependent,BigInteger arity){
        this.value=value;
        this.type=type;
        this.dependent=dependent;
        this.arity=arity;
    }
    public EndPointImpl(String value,String type,List dependent,boolean bindingProviderAvailable){
    	this.value=value;
    	this.type=type;
    	this.dependent=dependent;
    	this.arity=arity;
    	this.bindingProviderAvailable=bindingProviderAvailable;
    }
    
    /**
     * Leaves arity at -1 and the binding-provider flag false.
     */
    public EndPointImpl(String value,String type,List dependent){
        this.value=value;
        this.type=type;
        this.dependent=dependent;
    }

    public EndPointImpl(String value,String type){
        this.value=value;
        this.type=type;
    }

    public String getValue(){
        return value;
    }
    
    public void setValue(String value){
    	this.value=value;
    }

    public String getType(){
        return type;
    }
    
    public List getDependent(){
        return dependent;
    }
    
    public BigInteger getArity(){
        return arity;
    }
    
    public boolean isBindingProviderAvailable() {
    	return bindingProviderAvailable;
    }
    
    /**
     * Builds a debug string in which arity and the binding flag follow the dependent list
     * directly.
     */
    public String toString()
    {
    	return "value :"+value+"type :"+type+"dependent :"+dependent+arity+bindingProviderAvailable;
    }
}
