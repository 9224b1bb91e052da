/*
 * Turns operator annotations into JAX-RPC Call objects for web service operations.
 * setApplicationDependencies supplies the class loader, entity resolver and base URI, and
 * prepareNativeOperator stores each annotation under a key built from input arity and operator
 * name. createNativeOperator finds that annotation and gathers its WSDL, service, port and
 * operation names. It then gets a cached Service from createService, or builds one, and creates a
 * Call on the port. Services are cached by a composite QName under a lock on the adapter, and the
 * last property list per annotation is kept so that a changed configuration evicts the old cached
 * Service.
 */
package com.bea.ld.wrappers.ws;

import com.bea.ld.context.util.LocatorConverter;
import com.bea.ld.wrappers.ApplicationDependencies;
import com.bea.ld.wrappers.NativeOperatorAdapterBase;
import com.bea.ld.wrappers.ws.annotations.WSAnnotation;
import com.bea.ld.wrappers.ws.exceptions.WSWrapperException;
import com.bea.x2003.x03.wlw.handler.config.WlwHandlerConfigDocument;
import com.bea.xml.XmlException;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.channels.ClosedByInterruptException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.ServiceFactory;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.HandlerRegistry;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import weblogic.webservice.encoding.GenericTypeMapping;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.operators.Signature;
import weblogic.xml.query.operators.StaticNativeOperatorAdapter;

/**
 *   Native operator adapter that creates JAX-RPC calls for web service
 *   operations.
 */
public class JAXRPCWebserviceAdapter
    extends NativeOperatorAdapterBase
    implements StaticNativeOperatorAdapter  {


    /**
     * Property name on the Call whose value createNativeOperator sets to "rpc" or "document",
     * depending on the annotation.
     */
    private static final String STYLE_PROPERTY =
            "javax.xml.rpc.soap.operation.style";
    private static final Logger logger = 
        Logger.getLogger(JAXRPCWebserviceAdapter.class.getName());
    /**
     * Shared by every instance; if newInstance fails in the static block, the failure is only
     * logged and the field stays null.
     */
    private static ServiceFactory serviceFactory;
    static {
        try {
            serviceFactory = ServiceFactory.newInstance();
        } catch (ServiceException e) {
            logger.warning("Unable to instantiate ServiceFactory. Please ensure that javax.xml.rpc.ServiceFactory property has been properly set.");
        }
    }
    /**
     * Used by loadClass and installed as the context class loader while an LD URI is resolved
     * without a base URI.
     */
    private ClassLoader classLoader;
    /**
     * Resolves the handler configuration file name into an InputSource in getHandlerList.
     */
    private EntityResolver entityResolver;
    /**
     * When null, LD URIs are opened through LD_URLStreamHandler; otherwise they are converted to
     * file URIs against this base.
     */
    private String baseURI;
    public static final String ARRAY_TAG = "DSP_array_item";

    /**
     * Keyed by input count followed by the QName string, e.g. two inputs and "{urn:x}op" give
     * "2{urn:x}op", so operators that differ only in arity get separate entries.
     */
    private Map annotations = new HashMap();
    /**
     * Service cache keyed by createServiceHandlerQName results; every access is made while holding
     * the lock on this adapter.
     */
    private Map nativeOperatorFactories  = new HashMap();
    /**
     * Last four-element property list used for each annotation, compared against the current
     * values to detect changes.
     */
    private Map annotationDataSourceProperties = new HashMap();

    public JAXRPCWebserviceAdapter() {}

    public void setApplicationDependencies(Object dependencies) {
        // The cast means any argument that is not an ApplicationDependencies throws
        // ClassCastException.
        ApplicationDependencies applicationDependencies = (ApplicationDependencies)
                                              dependencies;
        classLoader = applicationDependencies.getClassLoader();
        if (classLoader == null) {
            classLoader = getClass().getClassLoader();
        }
        entityResolver = applicationDependencies.getEntityResolver();   
        baseURI = applicationDependencies.getBaseURI();  
    }

    public void prepareNativeOperator(QName qname, 
                                      Signature signature, 
                                      OperatorAnnotation annotation)
    {
      // This key format must match the one rebuilt in createNativeOperator, or lookups there fail.
      annotations.put(signature.getInputTypes().size() + qname.toString(), 
                      annotation);
    }

    public Object createNativeOperator(QName name, 
                                       Signature signature)
        throws XQueryException 
    {
        // Returns null only when nothing at all was prepared; if annotations exist but none
        // matches the key, a resource error is raised instead.
        if (annotations.isEmpty())
          return null;  // no annotations -- no ws calls.
        Call result = null;
        Service service = null;
        String key = signature.getInputTypes().size() + 
                     name.toString();
        WSAnnotation webserviceAnnotation = 
            (WSAnnotation)annotations.get(key);
        if (webserviceAnnotation == null)
        {
          XQueryDynamicException.GET_RSRC_ERROR.raise("WS Service for " + key);
        }
        
        List currentDataSourceProperties = null;
        List lastDataSourceProperties = 
            (List)annotationDataSourceProperties.get(webserviceAnnotation);
        // The list holds WSDL location, service name, port name and operation name at indexes 0 to
        // 3, and building it may evict a stale cached Service.
        currentDataSourceProperties = 
            getCurrentDataSourceProperties(lastDataSourceProperties,
                                           webserviceAnnotation);
        
        service = createService(webserviceAnnotation,
                                currentDataSourceProperties);
        String portLocalName = (String)currentDataSourceProperties.get(2);
        // The port QName takes its namespace from the created service's name, not directly from
        // the annotation.
        QName portQName = new QName(service.getServiceName().getNamespaceURI(), portLocalName);

        try {
            // Index 3 is the operation name used for the Call.
            result = service.createCall(portQName, 
                                        (String)currentDataSourceProperties.get(3));
        } catch (ServiceException e) {
            logger.warning("Call cannot be created.");
            WSWrapperException.CANNOT_CREATE_CALL.raise(e,name,webserviceAnnotation.getWsdl());
        }
        try{
          // A Call that rejects the style property is still returned; the failure is only logged
          // at fine level.
          if (webserviceAnnotation.isRPC()) {
           result.setProperty(STYLE_PROPERTY, "rpc");
          } else {
           result.setProperty(STYLE_PROPERTY, "document");
          }
        }catch(Exception ex) {
          logger.fine("Cannot set soap operation style property: " + ex.toString());
        }

        return result;
    }


    /**
     * Returns the cached Service for the composite key, or builds one from the WSDL, registers the
     * SOAP encoding type mapping and installs any handler chain. It then caches the Service and
     * records the properties used.
     */
    private Service createService(WSAnnotation webserviceAnnotation,
                                  List currentDataSourceProperties) throws XQueryException{
        Service service = null;
		String targetNamespace = webserviceAnnotation.getTargetNamespace();
		String wsdlLocation = (String)currentDataSourceProperties.get(0);
		String serviceLocalName = (String)currentDataSourceProperties.get(1);
		String portLocalName = (String)currentDataSourceProperties.get(2);

        QName serviceQName = new QName(targetNamespace, 
                                       serviceLocalName);
        QName serviceHandlerQName = 
          createServiceHandlerQName(webserviceAnnotation, wsdlLocation, 
                                    serviceLocalName, portLocalName);

        // Lookup and creation happen under one lock, so concurrent callers with the same key share
        // a single Service.
        synchronized (this) {
          service = 
           (Service)nativeOperatorFactories.get(serviceHandlerQName);
          if (service != null) return service;
          try {
                  // LD URIs cannot be opened as plain URLs, so they either go through the custom
                  // stream handler or are converted against the base URI.
                  if(LocatorConverter.isLDUri(wsdlLocation)){
                    if(baseURI == null) {
                      ClassLoader currentClassLoader = 
                        Thread.currentThread().getContextClassLoader();
                      // The factory runs with the application class loader as context loader, and
                      // the finally block restores the caller's loader even if creation fails.
                      Thread.currentThread().setContextClassLoader(classLoader);
                      try {
                        // Passing a handler lets URL accept the LD scheme; the handler's external
                        // form is just the URL path.
                        URL ldUrl = new URL(null, wsdlLocation, new LD_URLStreamHandler());
                        service = serviceFactory.createService(ldUrl,
                                                               serviceQName);
                      } finally {
                        Thread.currentThread().setContextClassLoader(currentClassLoader);
                      }
                    }else{
                      String resolvedWsdl = 
                        LocatorConverter.convertLDUriToFileUri(baseURI, wsdlLocation);
                      service = serviceFactory.createService(new URL(resolvedWsdl),
                                                             serviceQName);
                    }

		  }
		  else {
                service = serviceFactory.createService(new URL(wsdlLocation),
                                                       serviceQName);
		  }

		TypeMappingRegistry registry = service.getTypeMappingRegistry();
		// Each newly built Service gets a GenericTypeMapping for the SOAP encoding namespace.
		registry.register("http://schemas.xmlsoap.org/soap/encoding/",
			    new GenericTypeMapping());

                // A handler chain is installed only when the annotation names both an interceptor
                // file and an alias.
                if(getHandlerId(webserviceAnnotation) != null) {
                    List handlerList = getHandlerList(webserviceAnnotation);
                    QName portQName = new QName(service.getServiceName().getNamespaceURI(), portLocalName);
                    try{
                      // An empty list means no chain with that alias was found, or the chain had
                      // no handlers; both are reported as an invalid chain.
                      if (handlerList.size()>0) {
                        HandlerRegistry hdlrRegistry = service.getHandlerRegistry();
                        hdlrRegistry.setHandlerChain(portQName, 
                                                     handlerList);
                      } else {
                        logger.fine("Invalid handler chain specified in the handler configuration file");
                        WSWrapperException.INVALID_HANDLER_CHAIN.raise(portQName, getHandlerId(webserviceAnnotation));
                      }
                    } catch (JAXRPCException jrpce) {
                      logger.fine("Invalid handler class specified in the handler configuration file");
                      WSWrapperException.INVALID_HANDLER_CHAIN.raise(jrpce,portQName, getHandlerId(webserviceAnnotation));
                    }	  			
                }
		} catch (Exception e) {
		    logger.warning("Unable to create Service "+serviceQName.toString()+" in WSDL: "+ wsdlLocation+". Encountered problem: "+e.toString());
		    WSWrapperException.CANNOT_CREATE_SERVICE.raise(e, serviceQName,wsdlLocation);
		}
      
          // Caching the Service together with its property list is what lets later calls reuse it
          // or detect that it is stale.
          nativeOperatorFactories.put(serviceHandlerQName, service);
          logger.fine("Created Service " + service.getServiceName()+" HC: "+service.hashCode());
          annotationDataSourceProperties.put(webserviceAnnotation,
                                            currentDataSourceProperties);
        }
        return service;
    }
    /**
     * Builds "file#alias", e.g. "h.xml#chainA"; returns null if either part is missing.
     */
    private String getHandlerId(WSAnnotation webserviceAnnotation) {
        String handlerId =null;
        String interceptorFname = webserviceAnnotation.extractInterceptorFileName();            
        String interceptorAlias = webserviceAnnotation.extractInterceptorAliasName();
        if(interceptorFname != null && interceptorAlias != null) {
          handlerId = interceptorFname + "#"+ interceptorAlias;
        }
        return handlerId;
    }
    /**
     * Reads the handler configuration through the entity resolver and turns the handlers of every
     * chain named by the alias into HandlerInfo entries, in document order.
     */
    private List getHandlerList(WSAnnotation webserviceAnnotation) throws XQueryException {
        String handlerChainAlias = null;
        List handlerList = new ArrayList();
        String interceptorFname = webserviceAnnotation.extractInterceptorFileName();            
        String interceptorAlias = webserviceAnnotation.extractInterceptorAliasName();


        if(interceptorFname != null && interceptorAlias != null) {
            handlerChainAlias = interceptorAlias;
            try {
                // The interceptor file name is passed as the system id with no public id.
                InputSource is = entityResolver.resolveEntity(null, interceptorFname);
                WlwHandlerConfigDocument wlwHandlerConfigDoc = WlwHandlerConfigDocument.Factory.parse(is.getByteStream());

                if (wlwHandlerConfigDoc != null) {
                    WlwHandlerConfigDocument.WlwHandlerConfig whConfig = wlwHandlerConfigDoc.getWlwHandlerConfig();

                    for(int index=0; index < whConfig.sizeOfHandlerChainArray(); index++) {
                        // Every chain whose name equals the alias contributes, so duplicate chain
                        // names append their handlers to the same list.
                        if (whConfig.getHandlerChainArray(index).getName().equals(handlerChainAlias)) {

                            WlwHandlerConfigDocument.WlwHandlerConfig.HandlerChain.Handler[] handType =
                                whConfig.getHandlerChainArray(index).getHandlerArray();
                            for (int indexToHandler =0; indexToHandler < handType.length;indexToHandler++) {
                                String handlerClassName = handType[indexToHandler].getHandlerClass();
                                // loadClass returns null for a class it cannot find, and that null
                                // goes into HandlerInfo unchanged.
                                Class  handlerClass =  loadClass(handlerClassName);
                                WlwHandlerConfigDocument.WlwHandlerConfig.HandlerChain.Handler.InitParam[] initParam =
                                    handType[indexToHandler].getInitParamArray();
                                Map paramMap = new HashMap();
                                for (int paramIndex=0; paramIndex < initParam.length; paramIndex++) {
                                        // If a parameter name repeats, the later value replaces
                                        // the earlier one in the map.
                                        paramMap.put(initParam[paramIndex].getParamName(),initParam[paramIndex].getParamValue());
                                }
                                // No SOAP header QNames are given for the handler.
                                handlerList.add(new HandlerInfo(handlerClass,paramMap,null));
                            }
                        }
                    }
                } 
            } catch (XmlException xe) {
                logger.fine("Issues while parsing");
                WSWrapperException.CANNOT_PARSE_HANDLER_CONFIGURATION.raise(xe, interceptorFname);
            } catch (SAXException se) {
                logger.fine("Issues while resolving the ldurl for configuration file");
                WSWrapperException.CANNOT_RESOLVE_HANDLER_CONFIGURATION.raise(se, interceptorFname);            
            } catch(ClosedByInterruptException e) {
                XQuerySystemException.RT_INTERRUPT.raise(e);
            } catch (IOException ioe) {
                logger.fine("Issues while reading the handler configuration file");
                WSWrapperException.CANNOT_RESOLVE_HANDLER_CONFIGURATION.raise(ioe, interceptorFname);
            }
        }
        return handlerList;
    }
    /**
     * Loads through the application class loader when one is set, otherwise through Class.forName;
     * a missing class yields null instead of an exception.
     */
    private Class loadClass(String wsClassName) {
        String className = wsClassName;
        Class clazz = null;
        try {
            if (classLoader != null) {
            logger.fine("Using application classLoader " +
                        classLoader + " to load class: " +
                        className);
            clazz = classLoader.loadClass(className);
            } else {
            logger.fine("Using adapter classLoader " +
                        classLoader + " to load class: " + className);
            clazz = Class.forName(className);
            }
        } catch (ClassNotFoundException e) {
            logger.fine("Failed to load class: " + e.toString());
            clazz = null;
        }
        return clazz;
    }

    /**
     * Builds the current property list from the annotation and, if any of the four values differs
     * from the last recorded list, removes the Service cached under the old key. The caller then
     * builds and caches a new Service under the new key.
     */
    private List
      getCurrentDataSourceProperties(List lastDataSourceProperties, 
                                     WSAnnotation annotation){

        List result = new LinkedList();
		String wsdlURI = annotation.getWsdl(); 
		String serviceLocalName = annotation.getServiceLocalName();
		String portLocalName = annotation.getPortLocalName();
        String operatorName = annotation.getNativeName(); 

        result.add(wsdlURI);
        result.add(serviceLocalName);
        result.add(portLocalName);
        result.add(operatorName);
        // With no earlier list nothing is compared or evicted, as on an annotation's first use.
        if (lastDataSourceProperties == null){
          return result;
        }
            
        String oldWsdlURI =
          (String)lastDataSourceProperties.get(0);
        
        String oldServiceLocalName = 
          (String)lastDataSourceProperties.get(1);
        
        String oldPortLocalName = 
          (String)lastDataSourceProperties.get(2);
        
        String oldOperatorName = 
          (String)lastDataSourceProperties.get(3);

        if (!wsdlURI.equals(oldWsdlURI) ||
            !serviceLocalName.equals(oldServiceLocalName) ||
            !portLocalName.equals(oldPortLocalName) ||
            !operatorName.equals(oldOperatorName)) {
            // Properties differ from the last ones: drop the cached service object
            synchronized (this) {
                // The old key is rebuilt from the old values but the current handler id, since
                // getHandlerId reads the annotation as it is now.
                QName oldServiceHandlerQName = 
                    createServiceHandlerQName(annotation, 
                                              oldWsdlURI, 
                                              oldServiceLocalName,
                                              oldPortLocalName);
              nativeOperatorFactories.remove(oldServiceHandlerQName);
            }

        }
        return result;
    }

    /**
     * With a handler id the local part is "service#wsdl#port#id", e.g. "S#a.wsdl#P#h.xml#c";
     * without one it is "service#wsdl", so ports of the same service then share one cached
     * Service.
     */
    private QName createServiceHandlerQName(WSAnnotation webserviceAnnotation, 
    										String wsdlLocation,
                                            String serviceLocalName,
                                            String portLocalName) {
        String targetNamespace = 
            webserviceAnnotation.getTargetNamespace();    	
        String handlerId = getHandlerId(webserviceAnnotation);
        return new QName(targetNamespace,handlerId != null ? 
                         serviceLocalName+"#"+wsdlLocation+"#"+portLocalName+"#"+handlerId :
                         serviceLocalName+"#"+wsdlLocation);
    }
    /**
     * Stream handler for LD-scheme URLs; the external form is the URL path.
     */
    private class LD_URLStreamHandler extends URLStreamHandler{
      /**
       * Only the path is returned, so scheme and host are dropped from the external form.
       */
      protected String toExternalForm(URL u){
        return u.getPath();
      }
      /**
       * Returns no connection, so this handler does not open streams itself.
       */
      protected URLConnection openConnection(URL u) throws IOException {
        return null; // Not implemented
      }
  
    }
}
