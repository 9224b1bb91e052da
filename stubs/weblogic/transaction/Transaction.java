// Stand-in for the application server's weblogic.transaction.Transaction: a JTA transaction that
// also tells its global id and the time it has left before it times out.
package weblogic.transaction;

import javax.transaction.xa.Xid;

public interface Transaction extends javax.transaction.Transaction {

    /**
     * Returns the global id of this transaction.
     */
    Xid getXID();

    /**
     * Returns the milliseconds left before this transaction times out (0 once it has).
     */
    long getTimeToLiveMillis();
}
