// Stand-in for the application server's JAX-RPC client stack: the javax.xml.rpc.ServiceFactory that
// ServiceFactory.newInstance() hands out when the system property javax.xml.rpc.ServiceFactory (or
// the resource META-INF/services/javax.xml.rpc.ServiceFactory) names this class. It reads the WSDL
// of a service; calls are sent with the SAAJ implementation on the class path.
package weblogic.webservice.core.rpc;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.ServiceFactory;

import org.w3c.dom.Document;

public class ServiceFactoryImpl extends ServiceFactory {

    /** Instantiated by ServiceFactory.newInstance(). */
    public ServiceFactoryImpl() {
    }

    /**
     * Reads the WSDL at wsdlLocation and returns the service of that name in it. A URL whose
     * handler opens no connection is looked up by its external form as a resource of the
     * thread's context class loader (the application's loader for application-relative WSDLs).
     */
    public Service createService(URL wsdlLocation, QName serviceName) throws ServiceException {
        InputStream in = null;
        try {
            URLConnection connection = wsdlLocation.openConnection();
            in = connection != null ? connection.getInputStream()
                : Thread.currentThread().getContextClassLoader().getResourceAsStream(wsdlLocation.toExternalForm());
            if (in == null)
                throw new ServiceException("WSDL not found: " + wsdlLocation.toExternalForm());
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Document wsdl = dbf.newDocumentBuilder().parse(in);
            return new ServiceImpl(wsdlLocation, wsdl, serviceName);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Cannot read WSDL " + wsdlLocation.toExternalForm(), e);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (java.io.IOException e) {
                // nothing left to read
            }
        }
    }

    public Service createService(QName serviceName) throws ServiceException {
        // Always throws here, whereas JAX-RPC's ServiceFactory.createService(QName) returns a
        // Service with no WSDL whose calls are then set up by hand.
        throw new ServiceException("A WSDL location is required");
    }

    public Service loadService(Class serviceInterface) throws ServiceException {
        // JAX-RPC's loadService instantiates the generated Service implementation for the
        // interface; here it always throws ServiceException.
        throw new ServiceException("Generated service interfaces are not supported");
    }

    public Service loadService(URL wsdlLocation, Class serviceInterface, Properties properties)
        throws ServiceException {
        throw new ServiceException("Generated service interfaces are not supported");
    }

    public Service loadService(URL wsdlLocation, QName serviceName, Properties properties)
        throws ServiceException {
        return createService(wsdlLocation, serviceName);
    }
}
