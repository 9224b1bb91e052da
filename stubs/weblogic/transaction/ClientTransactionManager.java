// Stand-in for the application server's weblogic.transaction.ClientTransactionManager: a JTA
// transaction manager that can take the thread's transaction off it and put it back.
package weblogic.transaction;

import javax.transaction.TransactionManager;

public interface ClientTransactionManager extends TransactionManager {

    /**
     * Takes the current transaction off this thread and returns it, or null when there is none.
     */
    javax.transaction.Transaction forceSuspend();

    /**
     * Puts a transaction returned by forceSuspend back on this thread; null leaves the thread
     * without a transaction.
     */
    void forceResume(javax.transaction.Transaction tx);
}
