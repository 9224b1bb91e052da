// Stand-in for the application server's weblogic.webservice.core.soap.SOAPFactoryImpl: hands out the
// SAAJ SOAPFactory of the SAAJ implementation on the class path.
package weblogic.webservice.core.soap;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

public final class SOAPFactoryImpl {

    private SOAPFactoryImpl() {
    }

    /** Returns a new SOAPFactory of the installed SAAJ implementation. */
    public static SOAPFactory newInstance() throws SOAPException {
        return SOAPFactory.newInstance();
    }
}
