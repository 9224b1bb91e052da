// Stand-in for the application server's weblogic.jdbc.extensions.WLConnection: the interface of the
// server's pooled connection wrappers, which hands out the driver's own connection underneath.
package weblogic.jdbc.extensions;

import java.sql.Connection;
import java.sql.SQLException;

public interface WLConnection extends Connection {

    /**
     * Returns the JDBC driver's connection that this pooled connection wraps.
     */
    Connection getVendorConnection() throws SQLException;
}
