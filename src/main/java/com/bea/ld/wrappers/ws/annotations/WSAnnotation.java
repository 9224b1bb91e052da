package com.bea.ld.wrappers.ws.annotations;

/**
 * Describes one annotated web service function: the WSDL, the service, port and operation it
 * calls, and the optional handler chain (interceptor) of the call.
 */
public interface WSAnnotation
{
    /**
     * The WSDL location: a URL, or an ld: locator resolved against the application.
     */
    public String getWsdl();

    /**
     * The target namespace of the service in the WSDL.
     */
    public String getTargetNamespace();

    /**
     * The local name of the WSDL service.
     */
    public String getServiceLocalName();

    /**
     * The local name of the WSDL port.
     */
    public String getPortLocalName();

    /**
     * The name of the operation the function calls.
     */
    public String getNativeName();

    /**
     * True for an rpc-style operation, false for document style.
     */
    public boolean isRPC();

    /**
     * The locator of the handler configuration file, or null when the call has no handler chain.
     */
    public String extractInterceptorFileName();

    /**
     * The name of the handler chain in the configuration file.
     */
    public String extractInterceptorAliasName();
}
