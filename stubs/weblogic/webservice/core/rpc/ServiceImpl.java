// Stand-in for the application server's JAX-RPC client stack: a javax.xml.rpc.Service read from a
// WSDL 1.1 document with a SOAP 1.1 binding. createCall(port, operation) takes the endpoint from the
// port's soap:address, the style and soapAction from the binding, and the parts of the operation's
// input message; the handler chain registered for the port runs around each call.
package weblogic.webservice.core.rpc;

import java.net.URL;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.HandlerRegistry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceImpl implements Service {

    static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
    static final String SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";

    private final URL m_wsdlLocation;
    private final Element m_definitions;
    private final QName m_serviceName;
    private final Element m_service;
    private final Registries m_registries = new Registries();

    ServiceImpl(URL wsdlLocation, Document wsdl, QName serviceName) throws ServiceException {
        m_wsdlLocation = wsdlLocation;
        m_definitions = wsdl.getDocumentElement();
        m_serviceName = serviceName;
        m_service = child(m_definitions, WSDL_NS, "service", serviceName.getLocalPart());
        if (m_service == null)
            throw new ServiceException("No service " + serviceName + " in " + wsdlLocation.toExternalForm());
    }

    /**
     * Creates a call of the named operation through the named port. In rpc style the request
     * wrapper is in the namespace of the binding's soap:body (else the WSDL target namespace).
     */
    public Call createCall(QName portName, String operationName) throws ServiceException {
        Element port = child(m_service, WSDL_NS, "port", portName.getLocalPart());
        if (port == null)
            throw new ServiceException("No port " + portName + " in service " + m_serviceName);
        Element address = child(port, SOAP_NS, "address", null);
        Element binding = child(m_definitions, WSDL_NS, "binding", localPart(port.getAttribute("binding")));
        Element operation = binding == null ? null : child(binding, WSDL_NS, "operation", operationName);
        if (address == null || operation == null)
            throw new ServiceException("No SOAP binding of operation " + operationName + " at port " + portName);

        // the operation's style overrides the binding's; SOAP 1.1 defaults to document
        String style = "document";
        Element soapBinding = child(binding, SOAP_NS, "binding", null);
        if (soapBinding != null && soapBinding.getAttribute("style").length() > 0)
            style = soapBinding.getAttribute("style");
        Element soapOperation = child(operation, SOAP_NS, "operation", null);
        if (soapOperation != null && soapOperation.getAttribute("style").length() > 0)
            style = soapOperation.getAttribute("style");
        String namespace = m_definitions.getAttribute("targetNamespace");
        Element input = child(operation, WSDL_NS, "input", null);
        Element body = input == null ? null : child(input, SOAP_NS, "body", null);
        if (body != null && body.getAttribute("namespace").length() > 0)
            namespace = body.getAttribute("namespace");

        CallImpl call = new CallImpl(address.getAttribute("location"), new QName(namespace, operationName),
                                     inputParts(binding, operationName), m_registries.getHandlerChain(portName));
        call.setProperty(Call.OPERATION_STYLE_PROPERTY, style);
        if (soapOperation != null && soapOperation.getAttribute("soapAction").length() > 0)
            call.setProperty(Call.SOAPACTION_URI_PROPERTY, soapOperation.getAttribute("soapAction"));
        return call;
    }

    /** The part elements of the input message of the operation in the binding's port type. */
    private List inputParts(Element binding, String operationName) {
        List parts = new ArrayList();
        Element portType = child(m_definitions, WSDL_NS, "portType", localPart(binding.getAttribute("type")));
        Element operation = portType == null ? null : child(portType, WSDL_NS, "operation", operationName);
        Element input = operation == null ? null : child(operation, WSDL_NS, "input", null);
        Element message = input == null ? null
            : child(m_definitions, WSDL_NS, "message", localPart(input.getAttribute("message")));
        for (Node n = message == null ? null : message.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "part".equals(n.getLocalName()))
                parts.add(n);
        }
        return parts;
    }

    /** The first child element with that namespace and local name and, if given, that name attribute. */
    static Element child(Element parent, String ns, String localName, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ns.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName())
                && (name == null || name.equals(((Element) n).getAttribute("name"))))
                return (Element) n;
        }
        return null;
    }

    private static String localPart(String prefixedName) {
        return prefixedName.substring(prefixedName.indexOf(':') + 1);
    }

    public QName getServiceName() {
        return m_serviceName;
    }

    public URL getWSDLDocumentLocation() {
        return m_wsdlLocation;
    }

    public TypeMappingRegistry getTypeMappingRegistry() {
        return m_registries;
    }

    public HandlerRegistry getHandlerRegistry() {
        return m_registries;
    }

    public Call createCall(QName portName, QName operationName) throws ServiceException {
        return createCall(portName, operationName.getLocalPart());
    }

    public Call createCall(QName portName) throws ServiceException {
        throw new ServiceException("An operation name is required");
    }

    public Call createCall() throws ServiceException {
        // JAX-RPC returns an unconfigured Call to be set up with its setters; here it throws, and
        // CallImpl's operation and endpoint setters throw too, so calls come only from createCall
        // with a port and an operation.
        throw new ServiceException("A port and operation name are required");
    }

    public Call[] getCalls(QName portName) throws ServiceException {
        throw new ServiceException("Not supported");
    }

    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        // JAX-RPC returns a generated stub or dynamic proxy that implements the interface; here it
        // always throws ServiceException, for both getPort overloads.
        throw new ServiceException("Generated stubs are not supported");
    }

    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        throw new ServiceException("Generated stubs are not supported");
    }

    public Iterator getPorts() throws ServiceException {
        // JAX-RPC lists the port names of the service; here it always throws, even though
        // m_service holds the service's port elements.
        throw new ServiceException("Not supported");
    }

    /**
     * The service's type mappings, by encoding style (values travel as SOAP elements, so calls
     * do not consult them), and its handler chains, by port.
     */
    private static final class Registries implements TypeMappingRegistry, HandlerRegistry {

        private final Map m_mappings = new HashMap();
        private final Map m_chains = new HashMap();
        private TypeMapping m_default;

        /** Sets the chain of HandlerInfos; a handler class that is missing or no Handler is refused. */
        public void setHandlerChain(QName portName, List chain) {
            for (Iterator i = chain.iterator(); i.hasNext();) {
                Class handlerClass = ((HandlerInfo) i.next()).getHandlerClass();
                if (handlerClass == null || !Handler.class.isAssignableFrom(handlerClass))
                    throw new JAXRPCException("Not a javax.xml.rpc.handler.Handler: " + handlerClass);
            }
            m_chains.put(portName, chain);
        }

        public List getHandlerChain(QName portName) {
            List chain = (List) m_chains.get(portName);
            return chain == null ? new ArrayList() : chain;
        }

        public TypeMapping register(String encodingStyleURI, TypeMapping mapping) {
            return (TypeMapping) m_mappings.put(encodingStyleURI, mapping);
        }

        public void registerDefault(TypeMapping mapping) {
            m_default = mapping;
        }

        public TypeMapping getDefaultTypeMapping() {
            return m_default;
        }

        public String[] getRegisteredEncodingStyleURIs() {
            return (String[]) m_mappings.keySet().toArray(new String[0]);
        }

        public TypeMapping getTypeMapping(String encodingStyleURI) {
            return (TypeMapping) m_mappings.get(encodingStyleURI);
        }

        public TypeMapping createTypeMapping() {
            // JAX-RPC creates an empty TypeMapping here; this stub throws
            // UnsupportedOperationException, so a mapping given to register must be built
            // elsewhere.
            throw new UnsupportedOperationException("createTypeMapping");
        }

        public TypeMapping unregisterTypeMapping(String encodingStyleURI) {
            return (TypeMapping) m_mappings.remove(encodingStyleURI);
        }

        public boolean removeTypeMapping(TypeMapping mapping) {
            return m_mappings.values().remove(mapping);
        }

        public void clear() {
            m_mappings.clear();
        }
    }
}
