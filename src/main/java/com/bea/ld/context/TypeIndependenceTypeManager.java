/*
 * Wraps a parent XQueryTypeManager so that attribute, element and type lookups only see names
 * registered through addGlobalNames. Registered names are passed on to the parent, and
 * unregistered names resolve to null. Type lookups first check the root type manager, so built-in
 * types resolve even when they are not registered. Adding definitions is unsupported, depth is one
 * more than the parent's, and the type cache is the parent's own.
 */
package com.bea.ld.context;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.RootTypeManager;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeCache;
import weblogic.xml.query.types.XQueryTypeManager;

public class TypeIndependenceTypeManager implements XQueryTypeManager {
    // ABSTRACT STATE
    private XQueryTypeManager parent;
    /**
     * Registered names; these stay empty until addGlobalNames adds to them.
     */
    private Set globalAttributeNames;
    private Set globalElementNames;
    private Set globalTypeNames;

    // CONSTRUCTOR
    TypeIndependenceTypeManager(XQueryTypeManager parent) {
	this.parent = parent;
	// The find methods and addGlobalNames use these sets directly, so they must exist before any
	// call.
	initializeDataStructures();
    }


    // XQuery Type Manager
    public void addAttribute(QNameToken name, XQueryType attribute) {
	throw new UnsupportedOperationException();
    }
    public void addElement(QNameToken name, XQueryType element) {
	throw new UnsupportedOperationException();
    }
    public void addNamedType(XQueryType type) {
	throw new UnsupportedOperationException();
    }
    /**
     * Missing keys are skipped, and repeated calls add to the sets rather than replacing them.
     */
    void addGlobalNames(Map globalNames) {
	// Keys: '\002' attribute names, '\001' element names, '\0' type names.
	Set attributeNames = (Set)globalNames.get(new Character('\002'));
	if(attributeNames != null) {
	    globalAttributeNames.addAll(attributeNames);
	}
	Set elementNames = (Set)globalNames.get(new Character('\001'));
	if(elementNames != null) {
	    globalElementNames.addAll(elementNames);
	}
	Set typeNames = (Set)globalNames.get(new Character('\0'));
	if(typeNames != null) {
	    globalTypeNames.addAll(typeNames);
	}
    }
    public int depth() {
	return parent.depth() + 1;
    }
    public XQueryType findAttribute(QNameToken name) {
	// An unregistered name returns null without asking the parent, even if the parent defines it.
	if(!globalAttributeNames.contains(name)) {
	    return null;
	}
	return parent.findAttribute(name);
    }
    public XQueryType findElement(QNameToken name) {
	if(!globalElementNames.contains(name)) {
	    return null;
	}
	return parent.findElement(name);
    }
    public XQueryType findType(QNameToken name) {
	/* Built-in types are resolved by the root type manager first. */
	XQueryType result = RootTypeManager.INSTANCE.findType(name);
	// Built-in types return here before the registered-name check.
	if(result != null) { return result; }
	if(!globalTypeNames.contains(name)) {
	    return null;
	}
	return parent.findType(name);
    }
    public XQueryTypeCache getTypeCache() {
	return parent.getTypeCache();
    }
    /**
     * The cache is stored only in the parent, so setting it here also changes what the parent
     * returns.
     */
    public void setTypeCache(XQueryTypeCache cache) {
	parent.setTypeCache(cache);
    }


    // PRIVATES
    private void initializeDataStructures() {
	globalAttributeNames = new HashSet();
	globalElementNames = new HashSet();
	globalTypeNames = new HashSet();
    }
}
