package com.bea.ld.wrappers;

import org.xml.sax.EntityResolver;

/**
 * Data transfer object to communicate application-specific dependency
 * information that Native Operator Adapters need for proper operation.
 * An instance of this class may be passed to the setApplicationDependencies
 * method of a NativeOperatorAdapter implementation.
 */
public class ApplicationDependencies {
    /**
     * These are set only by the constructors and never reassigned, so an instance is fixed once
     * built. None of them is checked for null.
     */
    private ClassLoader classLoader;
    private EntityResolver entityResolver;
    private String baseURI;

    /**
     * Constructs a new ApplicationDependencies object
     * 
     * @param classLoader
     *            The ClassLoader that external components should have access
     *            to.
     * @param entityResolver
     *            An {@link EntityResolver} instance to be used to resolve 
     *            resources identified by URIs.
     */
    public ApplicationDependencies(ClassLoader classLoader,
            EntityResolver entityResolver) {
        // The two-argument form leaves baseURI null, and getBaseURI then returns null.
        this(classLoader, entityResolver, null);
    }

    /**
     * Constructs a new ApplicationDependencies object
     * 
     * @param classLoader
     *            The ClassLoader that external components should have access
     *            to.
     * @param entityResolver
     *            An {@link EntityResolver} instance to be used to resolve 
     *            resources identified by URIs.
     * @param baseURI
     *            The base URI, relative to which data file names should be
     *            resolved; may be null.
     */
    public ApplicationDependencies(ClassLoader classLoader,
            EntityResolver entityResolver, String baseURI) {
        this.classLoader = classLoader;
        this.entityResolver = entityResolver;
        this.baseURI = baseURI;
    }

    /**
     * Returns exactly what was passed to the constructor, which may be null.
     */
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public EntityResolver getEntityResolver() {
        return entityResolver;
    }

    public String getBaseURI() {
        return baseURI;
    }
}
