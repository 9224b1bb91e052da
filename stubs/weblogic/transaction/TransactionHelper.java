// Stand-in for the application server's weblogic.transaction.TransactionHelper: the entry point to
// the server's JTA transaction manager. Outside the server it hands out one local transaction
// manager that keeps a transaction per thread and completes it by running its synchronizations;
// it coordinates no XA resources (connections commit their own work).
package weblogic.transaction;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class TransactionHelper {

    private static final TransactionHelper INSTANCE = new TransactionHelper();

    private final LocalTransactionManager m_manager = new LocalTransactionManager();

    /**
     * Returns the helper of this process.
     */
    public static TransactionHelper getTransactionHelper() {
        return INSTANCE;
    }

    /**
     * Returns the transaction manager.
     */
    public ClientTransactionManager getTransactionManager() {
        return m_manager;
    }

    /**
     * Returns the transaction of the calling thread, or null when it has none.
     */
    public javax.transaction.Transaction getTransaction() {
        return m_manager.getTransaction();
    }

    /**
     * Keeps one transaction per thread.
     */
    private static class LocalTransactionManager implements ClientTransactionManager {

        /** Used when no timeout was set, or it was set to 0. */
        private static final int DEFAULT_TIMEOUT_SECONDS = 30;

        private final ThreadLocal m_current = new ThreadLocal();
        private final ThreadLocal m_timeout = new ThreadLocal();

        public void begin() throws NotSupportedException, SystemException {
            if (m_current.get() != null) {
                throw new NotSupportedException("The thread already has a transaction");
            }
            Integer timeout = (Integer) m_timeout.get();
            m_current.set(new LocalTransaction(timeout == null ? DEFAULT_TIMEOUT_SECONDS : timeout.intValue()));
        }

        public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
                                    SystemException {
            LocalTransaction tx = current();
            // the thread is left without a transaction whatever the outcome
            m_current.set(null);
            tx.commit();
        }

        public void rollback() throws SystemException {
            LocalTransaction tx = current();
            m_current.set(null);
            tx.rollback();
        }

        public void setRollbackOnly() throws SystemException {
            current().setRollbackOnly();
        }

        public int getStatus() throws SystemException {
            javax.transaction.Transaction tx = getTransaction();
            return tx == null ? Status.STATUS_NO_TRANSACTION : tx.getStatus();
        }

        public javax.transaction.Transaction getTransaction() {
            return (javax.transaction.Transaction) m_current.get();
        }

        public void setTransactionTimeout(int seconds) throws SystemException {
            if (seconds < 0) {
                throw new SystemException("Negative transaction timeout: " + seconds);
            }
            m_timeout.set(seconds == 0 ? null : new Integer(seconds));
        }

        public javax.transaction.Transaction suspend() {
            return forceSuspend();
        }

        public void resume(javax.transaction.Transaction tx) throws InvalidTransactionException {
            if (!(tx instanceof LocalTransaction)) {
                throw new InvalidTransactionException("Not a transaction of this manager: " + tx);
            }
            if (m_current.get() != null) {
                throw new IllegalStateException("The thread already has a transaction");
            }
            m_current.set(tx);
        }

        public javax.transaction.Transaction forceSuspend() {
            javax.transaction.Transaction tx = getTransaction();
            m_current.set(null);
            return tx;
        }

        public void forceResume(javax.transaction.Transaction tx) {
            m_current.set(tx);
        }

        private LocalTransaction current() {
            LocalTransaction tx = (LocalTransaction) m_current.get();
            if (tx == null) {
                throw new IllegalStateException("The thread has no transaction");
            }
            return tx;
        }
    }

    /**
     * A transaction with a status, a deadline and synchronizations; it is its own global id.
     */
    private static class LocalTransaction implements Transaction, Xid {

        private static final int FORMAT_ID = 0x4c4f4341; // "LOCA"
        private static long s_count;

        private final byte[] m_globalId;
        private final long m_deadline;
        private final List m_synchronizations = new ArrayList();
        private int m_status = Status.STATUS_ACTIVE;

        LocalTransaction(int timeoutSeconds) {
            long id;
            synchronized (LocalTransaction.class) {
                id = ++s_count;
            }
            m_globalId = (Long.toHexString(System.currentTimeMillis()) + "-" + id).getBytes();
            m_deadline = System.currentTimeMillis() + timeoutSeconds * 1000L;
        }

        public synchronized int getStatus() {
            // a transaction past its deadline can only roll back
            if (m_status == Status.STATUS_ACTIVE && getTimeToLiveMillis() == 0) {
                m_status = Status.STATUS_MARKED_ROLLBACK;
            }
            return m_status;
        }

        public synchronized void setRollbackOnly() {
            if (getStatus() != Status.STATUS_ACTIVE && m_status != Status.STATUS_MARKED_ROLLBACK) {
                throw new IllegalStateException("Transaction is completing or completed");
            }
            m_status = Status.STATUS_MARKED_ROLLBACK;
        }

        public synchronized void registerSynchronization(Synchronization sync) throws RollbackException {
            if (getStatus() == Status.STATUS_MARKED_ROLLBACK) {
                throw new RollbackException("Transaction is marked for rollback");
            }
            if (m_status != Status.STATUS_ACTIVE) {
                throw new IllegalStateException("Transaction is completing or completed");
            }
            m_synchronizations.add(sync);
        }

        /**
         * Always throws here, whereas the server's JTA transaction manager enlists an XAResource
         * in the transaction and commits it with the other resources; code that enlists XA
         * resources itself fails under this stub.
         */
        public boolean enlistResource(XAResource res) throws SystemException {
            throw new SystemException("A local transaction coordinates no XA resources");
        }

        public boolean delistResource(XAResource res, int flag) {
            throw new IllegalStateException("A local transaction coordinates no XA resources");
        }

        public void commit() throws RollbackException, SystemException {
            if (getStatus() == Status.STATUS_ACTIVE) {
                try {
                    for (int i = 0; i < m_synchronizations.size(); i++) {
                        ((Synchronization) m_synchronizations.get(i)).beforeCompletion();
                    }
                }
                catch (RuntimeException e) {
                    setRollbackOnly();
                }
            }
            if (getStatus() != Status.STATUS_ACTIVE) {
                rollback();
                throw new RollbackException("Transaction rolled back (marked for rollback or timed out)");
            }
            complete(Status.STATUS_COMMITTED);
        }

        public void rollback() {
            int status = getStatus();
            if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) {
                throw new IllegalStateException("Transaction is completing or completed");
            }
            complete(Status.STATUS_ROLLEDBACK);
        }

        private void complete(int status) {
            synchronized (this) {
                m_status = status;
            }
            for (int i = 0; i < m_synchronizations.size(); i++) {
                ((Synchronization) m_synchronizations.get(i)).afterCompletion(status);
            }
        }

        public Xid getXID() {
            return this;
        }

        public long getTimeToLiveMillis() {
            return Math.max(0, m_deadline - System.currentTimeMillis());
        }

        public int getFormatId() {
            return FORMAT_ID;
        }

        public byte[] getGlobalTransactionId() {
            return (byte[]) m_globalId.clone();
        }

        public byte[] getBranchQualifier() {
            return new byte[0];
        }

        public String toString() {
            return "LocalTransaction[" + new String(m_globalId) + "]";
        }
    }
}
