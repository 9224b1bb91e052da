/*
 * JMX notification of type TYPE that carries an end-point address map and a values map. Both maps
 * are wrapped in a KeyValueData user-data object, which both getters cast back out.
 */
package com.bea.ld.management.configuration;

import java.io.Serializable;
import java.util.Map;

import javax.management.Notification;

public class EndPointChangeNotification extends Notification {
    
    public static final String TYPE="EndPointChangeNotification";
    
    public class KeyValueData implements Serializable {
        private Map key;
        private Map value ;
        
        public KeyValueData(Map address, Map values) {
            key=address;
            value=values;
        }
    }
    
    public EndPointChangeNotification(Object source,Map address, Map values) {
        super(TYPE,source,0);
        setUserData(new KeyValueData(address,values));
    }
    
    /**
     * Throws ClassCastException if setUserData later replaced the KeyValueData set by the
     * constructor.
     */
    public Map getEndPointAddress() {
        return ((KeyValueData)getUserData()).key;
    }
    
    public Map getEndPointValues() {
        return ((KeyValueData)getUserData()).value;
    }
}
