/*
 * Each entity node keeps its body text and two cached reference collections, one of dependencies
 * and one of dependents. Each cache is paired with the ImpactAnalysisOptions it was computed with.
 * A lookup returns the cache only when the requested options equal the recorded ones. Otherwise it
 * asks the server Metadata through the home handle, if one was captured at construction, or else
 * the metadata context, and then records the result and the options together.
 */
package com.bea.ld.metadata.impl;

import com.bea.ld.Metadata;
import com.bea.ld.MetadataException;
import com.bea.ld.context.MetadataContext;
import com.bea.ld.metadata.EntityNode;
import com.bea.ld.metadata.ImpactAnalysisOptions;
import com.bea.ld.metadata.NodeRef;

import java.util.Collection;
import java.util.logging.Logger;

import javax.ejb.HomeHandle;

/**
 * Abstract base class implementing the EntityNode interface.  Holds the entity body and caches the
 * dependency and dependent references, resolving them through the server-side Metadata when a
 * metadata home handle is available, otherwise through the metadata context.
 */
public abstract class EntityNodeImpl extends NodeImpl implements EntityNode {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(EntityNodeImpl.class.getName());
    
    protected String body;

    protected Collection dependencyRefs;

    /**
     * These are the options that produced the current dependencyRefs; a lookup with different
     * options recomputes and overwrites both, so only one result is cached at a time.
     */
    protected ImpactAnalysisOptions lastDependencyAnalysisOptions;

    protected Collection dependentRefs;

    protected ImpactAnalysisOptions lastDependentAnalysisOptions;

    protected NodeRef nodeReference;
    
    /**
     * Set only when the context reports a server; while null, lookups go to the local metadata
     * context instead.
     */
    private HomeHandle metadataHandle;

    public EntityNodeImpl() {}

    public EntityNodeImpl(String id, MetadataContext context, NodeRef nodeReference) {
        super(id, context);
        this.nodeReference = nodeReference;
        // Runs after super(id, context) because loading reads this.context and this.id.
        loadBody();
        if (context.isServer()) {
            metadataHandle = context.getMetadataHomeHandle();
        }
    }

    /**
     * Shares the collection's cached reference collections rather than reloading them; the option
     * fields are not copied, so they stay null and the first lookup on this node recomputes even
     * though collections are present.
     */
    protected EntityNodeImpl(FunctionCollectionImpl fci) {
        super(fci);
        this.body = fci.body;
        this.dependencyRefs = fci.dependencyRefs;
        this.dependentRefs = fci.dependentRefs;
        this.nodeReference = fci.nodeReference;
        this.metadataHandle = ((EntityNodeImpl)fci).metadataHandle;
    }

    protected void loadBody() {
        try {
            this.body = this.context.getLoader().loadFlatContent(this.id);
        } catch (Exception e) {
            logger.fine("Unable to load body for entity node " + id + " - Encountered error: " + e);
            this.body = null;
        }
    }

    public NodeRef getNodeReference() {
        return this.nodeReference;
    }

    public String getBody() {
        return this.body;
    }
    
    public Collection getDependencyRefs() throws MetadataException {
        // Delegates with DEFAULT_OPTIONS, so it shares the cache with explicit calls that pass
        // equal options.
        return getDependencyRefs(ImpactAnalysisOptions.DEFAULT_OPTIONS);
    }
    
    public Collection getDependencyRefs(ImpactAnalysisOptions options) throws MetadataException {
        if (options == null) {
            throw new IllegalArgumentException();
        }
        if (hasResolvedDependencyRefs(options)) {
            return this.dependencyRefs;
        } else if (metadataHandle != null) {
            try {
                Metadata md = (Metadata)getMetadata(metadataHandle);
                this.dependencyRefs = md.getDependencyRefs(this.nodeReference, options);
                this.lastDependencyAnalysisOptions = options;
                return this.dependencyRefs;
            } catch(Exception e) {
                MetadataException me = new MetadataException();
                me.initCause(e);
                throw me;
            }
        } else {
            // Exceptions from the context are not wrapped here, unlike the server path.
            this.dependencyRefs = this.context.getDependencyRefs(this.nodeReference, options);
            this.lastDependencyAnalysisOptions = options;
            return this.dependencyRefs;
        }
    }
    
    /**
     * Checks only that some result is cached, whatever options produced it.
     */
    protected boolean hasResolvedDependencyRefs() {
        return this.dependencyRefs != null;
    }
    
    protected boolean hasResolvedDependencyRefs(ImpactAnalysisOptions options) {
        if (options == null) {
            throw new IllegalArgumentException();
        }
        // For example, after a lookup with DEFAULT_OPTIONS, a call with equal options returns the
        // cached collection, while a call with other options returns false here and triggers a
        // recompute.
        return (this.dependencyRefs != null && options.equals(this.lastDependencyAnalysisOptions));
    }
    
    public Collection getDependentRefs() throws MetadataException {
        return getDependentRefs(ImpactAnalysisOptions.DEFAULT_OPTIONS);
    }
    
    /**
     * Mirrors getDependencyRefs, using the dependent cache and its own options field, so the two
     * caches go stale independently.
     */
    public Collection getDependentRefs(ImpactAnalysisOptions options) throws MetadataException {
        if (options == null) {
            throw new IllegalArgumentException();
        }            
        if (hasResolvedDependentRefs(options)) {
            return this.dependentRefs;
        } else if (metadataHandle != null) {
            try {
                Metadata md = (Metadata)getMetadata(metadataHandle);
                this.dependentRefs = md.getDependentRefs(this.nodeReference, options);
                this.lastDependentAnalysisOptions = options;
                return this.dependentRefs;
            } catch(Exception e) {
                MetadataException me = new MetadataException();
                me.initCause(e);
                throw me;
            }
        } else {
            this.dependentRefs = this.context.getDependentRefs(this.nodeReference, options);
            this.lastDependentAnalysisOptions = options;
            return this.dependentRefs;
        }
    }

    protected boolean hasResolvedDependentRefs() {
        return this.dependentRefs != null;
    }
    
    protected boolean hasResolvedDependentRefs(ImpactAnalysisOptions options) {
        if (options == null) {
            throw new IllegalArgumentException();
        }
        return (this.dependentRefs != null && options.equals(this.lastDependentAnalysisOptions));
    }

    /**
     * Prints only the cached collection, which is null if no lookup has run; it never triggers a
     * lookup.
     */
    public void printDependencyRefs() {
        System.out.println(getId() + " - DEPENDENCY IDS:" + this.dependencyRefs);
    }  
    
    public void printDependentRefs() {
        System.out.println(getId() + " - DEPENDENT IDS:" + this.dependentRefs);        
    }
}
