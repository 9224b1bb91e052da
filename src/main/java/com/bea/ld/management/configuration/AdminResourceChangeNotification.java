/*
 * JMX notification of type TYPE about an administration-resource change. The constructor stores
 * the ID and map in a KeyValueData object set as user data, and both getters cast that object
 * back.
 */
package com.bea.ld.management.configuration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.management.Notification;

public class AdminResourceChangeNotification
        extends Notification {

    public static final String TYPE = "AdminResourceChangeNotification";

    public class KeyValueData
        implements Serializable {

        private String key;
        private HashMap value;

        public KeyValueData(String dsID, Map m) {
            key = dsID;
            // The map must be a HashMap or null; any other Map class makes this cast throw
            // ClassCastException.
            value = (HashMap) m;
        }

    }

    public AdminResourceChangeNotification(Object source, String dsID, Map m) {
        super(TYPE, source, 0);
        setUserData(new KeyValueData(dsID, m));
    }

    public String getDsID() {
        return ((KeyValueData) getUserData()).key;
    }

    public Map getXpathAndQueryQNameTable() {
        return ((KeyValueData) getUserData()).value;
    }

}
