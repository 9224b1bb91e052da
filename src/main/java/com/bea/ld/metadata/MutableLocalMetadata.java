package com.bea.ld.metadata;

import com.bea.ld.MetadataException;
import com.bea.ld.context.ApplicationContext;
import com.bea.ld.context.load.ClientLoader;
import com.bea.ld.context.load.ResourceProviders;

import java.util.Set;

/**
 * Façade to access and modify the local metadata repository containing the function collections 
 * and nodes of an LD application.
 *
 */
public interface MutableLocalMetadata extends LocalMetadata {

    /**
     * Adds a function collection for the specified reference to the metadata repository.
     * 
     * @param reference the function collection reference
     * @return the added function collection
     */
    FunctionCollection addFunctionCollection(FunctionCollectionRef reference) throws MetadataException;

    /**
     * Removes a function collection for the specified reference from the metadata repository.
     * 
     * @param reference the function collection reference
     */
    void removeFunctionCollection(FunctionCollectionRef reference);

    /**
     * Updates a function collection for the specified reference in the metadata repository.
     * 
     * @param reference the function collection reference
     * @return the updated function collection
     */
    FunctionCollection updateFunctionCollection(FunctionCollectionRef reference) throws MetadataException;

    static class Factory {

        /**
         * Returns the mutable LD Metadata of an introspecting application context created for the specified 
         * application root, restricted to the given LD project filter.
         * A class loader may only be given together with a project filter.
         *
         * @param ldProjectFilter the LD projects to be filtered for metadata
         * @return the mutable LD Metadata 
         */
        public static MutableLocalMetadata create(String applicationRoot, Set ldProjectFilter, ResourceProviders resourceProviders, ClassLoader classloader) {
            // A class loader is accepted only together with a project filter. The check runs
            // before any context is built, and the message reads "null - " followed by the loader.
            if (ldProjectFilter == null) {
                if (classloader != null) {
                    throw new IllegalArgumentException(ldProjectFilter + " - " + classloader);
                }
            }
            // Unlike LocalMetadata.Factory, null providers are replaced by a new default instance
            // before the context is built.
            if (resourceProviders == null) {
                resourceProviders = new ResourceProviders();
            }
            ApplicationContext ac = ApplicationContext.newIntrospectingInstance(applicationRoot, ldProjectFilter, resourceProviders, classloader);
            // With a class loader, the context's loader is switched to its auxiliary loader. The
            // cast throws ClassCastException if that loader is not a ClientLoader.
            if (classloader != null) {
                ((ClientLoader)ac.getLoader()).useAuxiliaryLoader();
            }
            return ac.getMetadata();
        } 
    }
}
