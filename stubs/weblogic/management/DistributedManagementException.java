// Stand-in for the application server's weblogic.management.DistributedManagementException: a
// management failure on another server of the domain.
package weblogic.management;

public class DistributedManagementException extends ManagementException {

    public DistributedManagementException(Throwable cause) {
        super(cause);
    }
}
