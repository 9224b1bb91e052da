// Stand-in for the application server's JAX-RPC client stack: a javax.xml.rpc.Call that posts a SOAP
// 1.1 request through SAAJ's SOAPConnection. Parameters that are SOAPElements go into the body as they
// are (in rpc style under the operation's wrapper element); other values become part elements holding
// their lexical form. The result is the first body element (in rpc style, the first element inside the
// response wrapper); a SOAP fault is thrown as SOAPFaultException. The property
// "weblogic.webservice.rpc.timeoutsecs" (Integer seconds, 0 or less for none) bounds the exchange.
package weblogic.webservice.core.rpc;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Element;

public class CallImpl implements Call {

    /** Seconds the request and response may take; 0 or less waits without limit. */
    public static final String TIMEOUT_PROPERTY = "weblogic.webservice.rpc.timeoutsecs";

    private final String m_endpoint;
    private final QName m_operationName;
    private final List m_parts;
    private final List m_handlerChain;
    private final Map m_properties = new HashMap();

    CallImpl(String endpoint, QName operationName, List parts, List handlerChain) {
        m_endpoint = endpoint;
        m_operationName = operationName;
        m_parts = parts;
        m_handlerChain = handlerChain;
    }

    /**
     * Sends the request and returns the result element, or null when the response has none.
     */
    public Object invoke(Object[] params) throws RemoteException {
        try {
            SOAPMessage request = MessageFactory.newInstance().createMessage();
            SOAPElement parent = request.getSOAPBody();
            boolean rpc = "rpc".equals(getProperty(OPERATION_STYLE_PROPERTY));
            if (rpc)
                parent = parent.addChildElement(m_operationName.getLocalPart(), "m", m_operationName.getNamespaceURI());
            for (int i = 0; i < params.length; i++) {
                if (params[i] instanceof SOAPElement)
                    parent.addChildElement((SOAPElement) params[i]);
                else if (params[i] != null)
                    addPart(parent, i, rpc).addTextNode(lexical(params[i]));
            }
            Object action = getProperty(SOAPACTION_URI_PROPERTY);
            request.getMimeHeaders().setHeader("SOAPAction", "\"" + (action == null ? "" : action) + "\"");

            SOAPMessageContext context = new MessageContext(request);
            List handlers = startHandlers();
            int ran = 0;
            boolean proceed = true;
            // a handler that returns false stops the request; the response goes back from it
            while (proceed && ran < handlers.size())
                proceed = ((Handler) handlers.get(ran++)).handleRequest(context);
            if (proceed)
                context.setMessage(send(context.getMessage()));
            boolean fault = context.getMessage().getSOAPBody().hasFault();
            for (int i = ran - 1; i >= 0; i--) {
                Handler handler = (Handler) handlers.get(i);
                if (fault ? !handler.handleFault(context) : !handler.handleResponse(context))
                    break;
            }
            for (int i = 0; i < handlers.size(); i++)
                ((Handler) handlers.get(i)).destroy();

            SOAPBody body = context.getMessage().getSOAPBody();
            if (body.hasFault()) {
                SOAPFault f = body.getFault();
                throw new SOAPFaultException(f.getFaultCodeAsQName(), f.getFaultString(), f.getFaultActor(),
                                             f.getDetail());
            }
            SOAPElement result = firstElement(body);
            return rpc && result != null ? firstElement(result) : result;
        } catch (SOAPException e) {
            throw new RemoteException("SOAP call of " + m_operationName + " at " + m_endpoint + " failed", e);
        }
    }

    /** The element for a parameter given as a value: the part's name in rpc style, its element otherwise. */
    private SOAPElement addPart(SOAPElement parent, int index, boolean rpc) throws SOAPException {
        if (index >= m_parts.size())
            throw new JAXRPCException("Operation " + m_operationName + " has no part " + (index + 1));
        Element part = (Element) m_parts.get(index);
        if (rpc)
            return parent.addChildElement(part.getAttribute("name"));
        String element = part.getAttribute("element");
        int colon = element.indexOf(':');
        String uri = part.lookupNamespaceURI(colon < 0 ? null : element.substring(0, colon));
        return parent.addChildElement(element.substring(colon + 1), "p", uri == null ? "" : uri);
    }

    /** The XML Schema lexical form of a Java value. */
    private static String lexical(Object value) {
        if (value instanceof byte[])
            return Base64.getEncoder().encodeToString((byte[]) value);
        if (value instanceof Calendar) {
            GregorianCalendar c = new GregorianCalendar(((Calendar) value).getTimeZone());
            c.setTimeInMillis(((Calendar) value).getTimeInMillis());
            try {
                return DatatypeFactory.newInstance().newXMLGregorianCalendar(c).toXMLFormat();
            } catch (javax.xml.datatype.DatatypeConfigurationException e) {
                throw new JAXRPCException(e);
            }
        }
        if (value instanceof java.math.BigDecimal)
            return ((java.math.BigDecimal) value).toPlainString();
        return String.valueOf(value);
    }

    private static SOAPElement firstElement(SOAPElement parent) {
        for (Iterator i = parent.getChildElements(); i.hasNext();) {
            Object child = i.next();
            if (child instanceof SOAPElement)
                return (SOAPElement) child;
        }
        return null;
    }

    /** A new instance of each handler of the port's chain, initialised with its HandlerInfo. */
    private List startHandlers() {
        List handlers = new ArrayList();
        for (Iterator i = m_handlerChain.iterator(); i.hasNext();) {
            HandlerInfo info = (HandlerInfo) i.next();
            try {
                Handler handler = (Handler) info.getHandlerClass().newInstance();
                handler.init(info);
                handlers.add(handler);
            } catch (Exception e) {
                throw new JAXRPCException("Cannot start handler " + info.getHandlerClass(), e);
            }
        }
        return handlers;
    }

    /** Posts the message to the endpoint, in a worker thread when a timeout is set. */
    private SOAPMessage send(final SOAPMessage request) throws SOAPException, RemoteException {
        final SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
        Object timeout = getProperty(TIMEOUT_PROPERTY);
        int seconds = timeout instanceof Integer ? ((Integer) timeout).intValue() : 0;
        try {
            if (seconds <= 0)
                return connection.call(request, new URL(m_endpoint));
            final Object[] outcome = new Object[1];
            Thread worker = new Thread("SOAP call " + m_operationName) {
                public void run() {
                    try {
                        outcome[0] = connection.call(request, new URL(m_endpoint));
                    } catch (Exception e) {
                        outcome[0] = e;
                    }
                }
            };
            worker.setDaemon(true);
            worker.start();
            worker.join(seconds * 1000L);
            if (worker.isAlive()) {
                worker.interrupt();
                throw new RemoteException("No response from " + m_endpoint + " within " + seconds + " s");
            }
            if (outcome[0] instanceof SOAPException)
                throw (SOAPException) outcome[0];
            if (outcome[0] instanceof Exception)
                throw new RemoteException("SOAP call failed", (Exception) outcome[0]);
            return (SOAPMessage) outcome[0];
        } catch (java.net.MalformedURLException e) {
            throw new RemoteException("Bad endpoint address " + m_endpoint, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RemoteException("Interrupted while calling " + m_endpoint, e);
        } finally {
            connection.close();
        }
    }

    public QName getOperationName() {
        return m_operationName;
    }

    public String getTargetEndpointAddress() {
        return m_endpoint;
    }

    public void setProperty(String name, Object value) {
        m_properties.put(name, value);
    }

    public Object getProperty(String name) {
        return m_properties.get(name);
    }

    public void removeProperty(String name) {
        m_properties.remove(name);
    }

    public Iterator getPropertyNames() {
        return m_properties.keySet().iterator();
    }

    public Object invoke(QName operationName, Object[] params) throws RemoteException {
        if (!m_operationName.equals(operationName))
            throw new JAXRPCException("This call invokes " + m_operationName);
        return invoke(params);
    }

    public boolean isParameterAndReturnSpecRequired(QName operationName) {
        return false;
    }

    public void addParameter(String name, QName xmlType, ParameterMode mode) {
        // Throws UnsupportedOperationException, while JAX-RPC's Call declares JAXRPCException for
        // addParameter when isParameterAndReturnSpecRequired is false, so a caller that catches
        // only JAXRPCException will not catch this.
        throw new UnsupportedOperationException("parameters come from the WSDL");
    }

    public void addParameter(String name, QName xmlType, Class javaType, ParameterMode mode) {
        throw new UnsupportedOperationException("parameters come from the WSDL");
    }

    public QName getParameterTypeByName(String name) {
        throw new UnsupportedOperationException("getParameterTypeByName");
    }

    public void setReturnType(QName xmlType) {
        throw new UnsupportedOperationException("the result is an element");
    }

    public void setReturnType(QName xmlType, Class javaType) {
        throw new UnsupportedOperationException("the result is an element");
    }

    public QName getReturnType() {
        return null;
    }

    public void removeAllParameters() {
        throw new UnsupportedOperationException("removeAllParameters");
    }

    public void setOperationName(QName operationName) {
        // JAX-RPC's setOperationName changes the operation that later invocations call; here it
        // always throws, and m_operationName stays the one given by ServiceImpl.createCall.
        throw new UnsupportedOperationException("the operation is fixed by Service.createCall");
    }

    public QName getPortTypeName() {
        return null;
    }

    public void setPortTypeName(QName portType) {
        throw new UnsupportedOperationException("setPortTypeName");
    }

    public void setTargetEndpointAddress(String address) {
        // JAX-RPC's setTargetEndpointAddress points later invocations at the given address; here
        // it always throws, and m_endpoint stays the port's soap:address from the WSDL.
        throw new UnsupportedOperationException("the endpoint comes from the WSDL");
    }

    public void invokeOneWay(Object[] params) {
        // A JAX-RPC Call sends a one-way request here without waiting for a response; this stub
        // always throws, so one-way operations can only go through invoke, which waits for one.
        throw new UnsupportedOperationException("invokeOneWay");
    }

    public Map getOutputParams() {
        // Output parameters of an invocation are never kept, so this always throws, where a
        // JAX-RPC Call returns the OUT and INOUT values of the last invoke.
        throw new UnsupportedOperationException("getOutputParams");
    }

    public List getOutputValues() {
        throw new UnsupportedOperationException("getOutputValues");
    }

    /** The message and properties the port's handlers see. */
    private static final class MessageContext implements SOAPMessageContext {

        private SOAPMessage m_message;
        private final Map m_properties = new HashMap();

        MessageContext(SOAPMessage message) {
            m_message = message;
        }

        public SOAPMessage getMessage() {
            return m_message;
        }

        public void setMessage(SOAPMessage message) {
            m_message = message;
        }

        public String[] getRoles() {
            // Always an empty array here, whereas a JAX-RPC runtime gives the SOAP actor roles set
            // for the handler chain, so handlers that check their roles see none.
            return new String[0];
        }

        public void setProperty(String name, Object value) {
            m_properties.put(name, value);
        }

        public Object getProperty(String name) {
            return m_properties.get(name);
        }

        public void removeProperty(String name) {
            m_properties.remove(name);
        }

        public boolean containsProperty(String name) {
            return m_properties.containsKey(name);
        }

        public Iterator getPropertyNames() {
            return m_properties.keySet().iterator();
        }
    }
}
