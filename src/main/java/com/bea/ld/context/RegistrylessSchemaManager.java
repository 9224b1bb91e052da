package com.bea.ld.context;

import java.util.Collection;
import java.util.Map;

import org.xml.sax.InputSource;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.resolvers.EntityResolverProvider;
import weblogic.xml.query.schema.XQuerySchemaManager;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryTypeManager;

/**
 * A <code>RegistrylessSchemaManager</code> is an schema type manager 
 * wrapper that modifies certain behaviors of the parent type manager.
 * Lookups are delegated to the parent; operations that would add schemas
 * or modify the type system are not supported.
 */
public abstract class RegistrylessSchemaManager extends XQuerySchemaManager {


    /**
     * A schema manager that wraps a base XQuerySchemaManager.
     * 
     * @param parent a <code>XQuerySchemaManager</code> whose behaviors are being overridden
     */    
    public RegistrylessSchemaManager(XQuerySchemaManager parent) {
        // Every lookup below delegates to this parent, which may be null. The other two arguments
        // are passed as fixed values.
        super(parent, null, false);
    }


    /**
     * This is the parent's own type manager, so types resolved through this wrapper are the
     * parent's. It is null when there is no parent.
     */
    public XQueryTypeManager getTypeManager() {
        if (parent != null)
            return parent.getTypeManager();
        else
            return null;
    }


    /**
     * Not supported.
     *
     * @param primarySchemaInputSource primary <code>InputSource</code> of
     * the schema to be included.
     * @param schemaLocation location of the schema to be included.
     * @param targetNamespace the target namespace of the schema.
     * @throws UnsupportedOperationException always.
     */
    public void addSchema(InputSource primarySchemaInputSource,
        final String schemaLocation, final String targetNamespace)
        throws XQueryException {
        throw new UnsupportedOperationException();
    }


    /**
     * Introspection would add schemas to the type system, so it is rejected just like addSchema.
     */
    public void doAddSchemaUsingIntrospection(InputSource primarySchema)
        throws XQueryException {
        throw new UnsupportedOperationException();
    }


    /**
     * Entity resolution stays whatever the parent uses, because replacing the provider is refused.
     */
    public void setEntityResolverProvider(
        EntityResolverProvider entityResolverProvider) {
        throw new UnsupportedOperationException();
    }


    /**
     * Built-in types cannot be extended through this wrapper, since the type system is read-only
     * here.
     */
    public void extendBuiltInTypes() {
        throw new UnsupportedOperationException();
    }


    /**
     * With no parent this returns null rather than an empty collection, unlike the operator
     * wrapper, so callers must check for null.
     */
    public Collection getAllNativeTypeSystems() {
        if (parent != null)
            return parent.getAllNativeTypeSystems();
        else
            return null;
    }


    public NativeTypeSystem getNativeTypeSystemForType(QNameToken type) {
        if (parent != null)
            return parent.getNativeTypeSystemForType(type);
        else
            return null;
    }


    public NativeTypeSystem getNativeTypeSystemForElement(QNameToken type) {
        if (parent != null)
            return parent.getNativeTypeSystemForElement(type);
        else
            return null;
    }


    public NativeTypeSystem getNativeTypeSystemForAttribute(QNameToken type) {
        if (parent != null)
            return parent.getNativeTypeSystemForAttribute(type);
        else
            return null;
    }


    /**
     * Local refers to the parent's type systems, and the schema location is passed through
     * unchanged.
     */
    public NativeTypeSystem getLocalNativeTypeSystem(String schemaLocation) {
        if (parent != null)
            return parent.getLocalNativeTypeSystem(schemaLocation);
        else
            return null;
    }


    public Object getNativeSchemaDocumentForType(QNameToken type) {
        if (parent != null)
            return parent.getNativeSchemaDocumentForType(type);
        else
            return null;
    }


    public Object getNativeSchemaDocumentForElement(QNameToken type) {
        if (parent != null)
            return parent.getNativeSchemaDocumentForElement(type);
        else
            return null;
    }


    public Object getNativeSchemaDocumentForAttribute(QNameToken type) {
        if (parent != null)
            return parent.getNativeSchemaDocumentForAttribute(type);
        else
            return null;
    }


    public String getNativeSchemaLocationForType(QNameToken type) {
        if (parent != null)
            return parent.getNativeSchemaLocationForType(type);
        else
            return null;
    }


    public String getNativeSchemaLocationForElement(QNameToken type) {
        if (parent != null)
            return parent.getNativeSchemaLocationForElement(type);
        else
            return null;
    }


    public String getNativeSchemaLocationForAttribute(QNameToken type) {
        if (parent != null)
            return parent.getNativeSchemaLocationForAttribute(type);
        else
            return null;
    }


    /**
     * With no parent this returns null, not an empty map, so callers must handle null.
     */
    public Map getGlobalNames(String schemaLoc) {
        if (parent != null)
            return parent.getGlobalNames(schemaLoc);
        else
            return null;
    }


}
