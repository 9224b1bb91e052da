/*
 * JMX notification of type TYPE that describes one insert, update or delete of a SQL substitution
 * rule. The constructor bundles the data-source name, generated SQL, rule and operation code into
 * a NotificationObject set as user data. Listeners read those four values back through its getters
 * after casting getUserData().
 */
package com.bea.ld.management.configuration;

import com.bea.ld.management.impl.SQLSubstitutionRuleImpl;

import java.io.Serializable;

import javax.management.Notification;

/**
 * Notification for adding / removing / replacing SQLStatementSubstitutionRule in a SQLStatementSubstitutionMap for
 * a datasource.
 */
public class SQLSubstitutionChangeNotification
        extends Notification {

    public static final String TYPE = "SQLStatementSubstitutionChangeNotification";
    
    /**
     * Operation codes stored in NotificationObject. Neither constructor checks op, so any int
     * passes through unchanged.
     */
    public static final int INSERT_OPERATION = 0;
    public static final int UPDATE_OPERATION = 1;
    public static final int DELETE_OPERATION = 2;

    public SQLSubstitutionChangeNotification(Object source, String dataSourceName, 
    		String generatedSQL, SQLSubstitutionRuleImpl statement, int op) {
        super(TYPE, source, 0);
        setUserData(
        	new NotificationObject(dataSourceName, generatedSQL, statement, op) );
    }

    public final class NotificationObject
            implements Serializable {
        private static final long serialVersionUID = 412754122617349758L;

        private SQLSubstitutionRuleImpl statement;

        private int operation = INSERT_OPERATION;
        /**
         * These initial values never last: the constructor always assigns all four fields, so a
         * null argument leaves the field null rather than an empty string.
         */
        private String dsName = new String();
        private String genSQL = new String();

        NotificationObject(String dsName, String genSQL, SQLSubstitutionRuleImpl stat, int op) {
            this.dsName = dsName;
            this.genSQL = genSQL;
            this.statement = stat;
            this.operation = op;
        }

        public int getOperation() {
            return this.operation;
        }

        public SQLSubstitutionRuleImpl getSubstitutionRule() {
            return this.statement;
        }
        
        public String getDataSourceName() {
            return this.dsName;
        }
        
        public String getGeneratedSQL() {
            return this.genSQL;
        }
    }

}
