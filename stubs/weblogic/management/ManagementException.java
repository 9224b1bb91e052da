// Stand-in for the application server's weblogic.management.ManagementException: a failure of
// the management layer (registering or reaching an MBean).
package weblogic.management;

public class ManagementException extends Exception {

    public ManagementException(Throwable cause) {
        super(cause);
    }
}
