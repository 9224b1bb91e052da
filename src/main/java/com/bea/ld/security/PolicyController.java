package com.bea.ld.security;

import weblogic.xml.query.util.FunctionId;

/** 
 * Interface that controls security policy resources 
 * To support Logical Data 
 *
 */
public interface PolicyController {

    /**
     * Returns whether security is enabled
     */
    public boolean isEnabled() throws Exception;
    
    /**
     * Deploy a resource for a function
     */
    public void deployFunctionResource(FunctionId fi);
    
    /**
     * Deploy a custom resource, conceptually defined by the DS owner
     */
    public void deployCustomResource(String dataServiceName, String id);
    
    /**
     * Deploys a resource for the submit function of a data service
     */
    public void deploySubmitResource(String dataServiceName);
    
    /**
     * Remove policies for a certain resource
     */
    public void undeployResource(String resourceId);
    
    /**
     * Convenience method that constructs a resource for a function
     * and asks policy controller for its status
     */
    public LDResource getFunctionResource(FunctionId fi);
    
    /**
     * Get resource for custom functionality defined by the DS owner
     */
    public LDResource getCustomResource(String dataServiceName, String id);
    
    /**
     * A convenience method for getting a dataservice submit method
     * resource
     */
    public LDResource getSubmitResource(String dataServiceName);
     
    /**
     * Get management entry for a deployed resource. 
     * Given a global resource identifier this method should do a lookup
     * and return the same resource (managed entry)
     */
    public LDResource getDeployedResource(String resourceId);
    
    /**
     * Get all resources that were deployed (have a policy for them)
     */
    public LDResource[] getDeployedResources();    
    /**
     * Subset of getDeployedResources holding only custom resources, the ones named by a data
     * service and an owner-defined label.
     */
    public LDResource[] getDeployedCustomResources();
    /**
     * Subset holding only function resources, each named by a FunctionId rather than a label.
     */
    public LDResource[] getDeployedFunctionResources();    
    
}
