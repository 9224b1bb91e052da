// Stand-in for the application server's weblogic.management.ManagementRuntimeException: an
// undeclared failure of an MBean call made through a client stub.
package weblogic.management;

public class ManagementRuntimeException extends RuntimeException {

    public ManagementRuntimeException(Throwable cause) {
        super(cause);
    }
}
