package com.bea.ld.metadata;

import com.bea.ld.MetadataException;
import com.bea.ld.context.ApplicationContext;
import com.bea.ld.context.load.ResourceProviders;

import java.util.Collection;

/**
 * Façade to access the local metadata repository containing the function collections 
 * and nodes of an LD application.
 *
 */
public interface LocalMetadata {

    /**
     * Returns the root repository node.
     *
     * @return the root node
     */
    RepositoryNode getRepositoryRoot();

    /**
     * Returns the function collection references matching the specified name and search criteria.
     *
     * @param name the specified collection name
     * @param criteriaSpecification the specified search criteria
     * @return the matching function collection references
     */
    Collection findFunctionCollectionRefs(String name, SearchCriteria criteriaSpecification);
    
    /**
     * Generates a metadata report using the specified report specification.
     *
     * @param reportSpecification the specified report specification
     * @return the generated report 
     */
    String generateReport(ReportSpec reportSpecification);

    /**
     * Returns the references of the nodes on which the entity represented by the given reference depends.
     *
     * @param nodeRef the given node reference
     * @return the matching collection of dependency references
     */
    Collection getDependencyRefs(NodeRef nodeRef) throws MetadataException;

    /**
     * Overload that also takes impact analysis options. Like the single-argument form, it may
     * throw MetadataException.
     */
    Collection getDependencyRefs(NodeRef nodeRef, ImpactAnalysisOptions options) throws MetadataException;

    /**
     * Returns the references of the nodes representing entities that depend on the entity represented by
     * the given reference.
     *
     * @param nodeRef the given node reference
     * @return the matching collection of dependent references
     */
    Collection getDependentRefs(NodeRef nodeRef) throws MetadataException;

    /**
     * Overload that also takes impact analysis options. Like the single-argument form, it may
     * throw MetadataException.
     */
    Collection getDependentRefs(NodeRef nodeRef, ImpactAnalysisOptions options) throws MetadataException;
    
    /**
     * Returns the FunctionCollections represented by the given function collection references
     */
    Collection getFunctionCollections(Collection references) throws MetadataException;

    /**
     * Returns the Schemas represented by the given schema references
     */
    Collection getSchemas(Collection references) throws MetadataException;

    /**
     * Returns the Functions represented by the given function references
     */
    Collection getFunctions(Collection references) throws MetadataException;

    /**
     * Returns the FunctionCollection represented by the given reference.
     */
    FunctionCollection getFunctionCollection(FunctionCollectionRef reference) throws MetadataException;

    /**
     * Returns the Schema represented by the given reference.
     */
    Schema getSchema(SchemaRef reference) throws MetadataException;

    /**
     * Returns the Function represented by the given reference.
     */
    Function getFunction(FunctionRef reference) throws MetadataException;

    /**
     * Members of an interface are implicitly public and static, so this nested class is a public
     * factory reachable as LocalMetadata.Factory.
     */
    static class Factory {

        /**
         * Returns the LD Metadata of an introspecting application context created for the specified application root.
         *
         * @return the LD Metadata
         */
        public static LocalMetadata create(String applicationRoot, ResourceProviders resourceProviders, ClassLoader classloader) {
        	// No project filter is passed, and the resource providers and class loader are
        	// forwarded as received. Unlike the mutable factory, nothing is defaulted or checked
        	// here. The result is whatever metadata the new introspecting context exposes.
        	return ApplicationContext.newIntrospectingInstance(applicationRoot, null, resourceProviders, classloader).getMetadata();
        } 
    }
}
