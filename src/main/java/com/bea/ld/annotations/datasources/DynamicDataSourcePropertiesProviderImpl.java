package com.bea.ld.annotations.datasources;

import com.bea.ld.management.configuration.EndPoint;
import com.bea.ld.management.configuration.EndPointChangeNotification;
import com.bea.ld.management.configuration.LDAppConfigMBean;
import com.bea.ld.server.datasources.IndexedPhysicalSourceTree;
import com.bea.ld.server.datasources.IndexedPhysicalSourceTreeNode;
import com.bea.ld.wrappers.rdb.sql.SQLSubstitutionRule;

import java.security.PrivilegedAction;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Notification;
import javax.management.NotificationListener;

import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.service.SecurityServiceManager;
import weblogic.xml.query.annotations.datasources.DataSourcePropertiesProxy;
import weblogic.xml.query.annotations.datasources.DynamicDataSourcePropertiesProvider;
import weblogic.xml.query.annotations.datasources.ValueRef;

public class DynamicDataSourcePropertiesProviderImpl
        implements DynamicDataSourcePropertiesProvider, NotificationListener {

    private static final Logger logger =
            Logger.getLogger(DynamicDataSourcePropertiesProviderImpl.class.getName());
    private static final String PROPERTY_DELIMITER = " ";
    private final LDAppConfigMBean ldAppConfigMBean;
    private final AuthenticatedSubject kernelId;
    private Map propertyValueRefs;

    public DynamicDataSourcePropertiesProviderImpl(LDAppConfigMBean ldAppConfigMBean,
                                                   IndexedPhysicalSourceTree tree,
                                                   AuthenticatedSubject kernelId) {
        ldAppConfigMBean.addNotificationListener(this,
                DynamicDataSourcePropertiesNotificationFilter.INSTANCE, null);

        loadProperties(tree);

        this.ldAppConfigMBean = ldAppConfigMBean;
        this.kernelId = kernelId;
    }

    public DataSourcePropertiesProxy getProxy(List dataSourceProperties) {

        if (dataSourceProperties == null || dataSourceProperties.size() < 2) {
            throw new IllegalArgumentException(dataSourceProperties + "");
        }

        ValueRef[] proxiedValues = new ValueRef[5];
        int index = 0;
        String propertyKey = (String) dataSourceProperties.get(index++);

        for (int i = 1; i < dataSourceProperties.size(); i++) {
            String property = (String) dataSourceProperties.get(i);

            if (property != null) {
                propertyKey = propertyKey + PROPERTY_DELIMITER + property;
                proxiedValues[i-1] = (ValueRef) propertyValueRefs.get(propertyKey);
            }
        }

        return new DataSourcePropertiesProxy(proxiedValues[0],  proxiedValues[1], proxiedValues[2],
                proxiedValues[3], proxiedValues[4]);
    }

    public void handleNotification(Notification notification, Object handback) {
        if (!"EndPointChangeNotification".equals(notification.getType()))  {
            return;
        }

        EndPointChangeNotification endPointChangeNotification = (EndPointChangeNotification) notification;
        Collection address = endPointChangeNotification.getEndPointAddress().values();

        if (logger.isLoggable(Level.FINE)) {
            logger.fine("ADDRESS PARTS: " + address);
        }

        int count = 1;
        int addressSize = address.size();
        String propertyKeyBase = null;

        for (Iterator it=address.iterator(); it.hasNext();) {
            String addressPart = (String) it.next();

            if (count == 1) {

                if ("RDB".equals(addressPart)) {
                    propertyKeyBase = "RDB";
                } else if ("WS".equals(addressPart)) {
                    propertyKeyBase = "WS";
                } else if ("DF".equals(addressPart)) {
                    propertyKeyBase = "DF";
                } else if ("XML".equals(addressPart)) {
                    propertyKeyBase = "XML";
                } else {
                    throw new IllegalStateException("Unexpected address part: " + addressPart);
                }

            } else {
                propertyKeyBase = propertyKeyBase + PROPERTY_DELIMITER + addressPart;
            }

            count += 1;

            if (count == addressSize) {
                break;
            }
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.fine("PROPERTY KEY BASE: " + propertyKeyBase);
        }

        Map values = endPointChangeNotification.getEndPointValues();

        for (Iterator it=values.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            EndPoint endPoint = (EndPoint) entry.getValue();

            if (logger.isLoggable(Level.FINE)) {
                logger.fine("KEY: " + entry.getKey());
                logger.fine("ENDPOINT TYPE: " + endPoint.getType());
                logger.fine("ENDPOINT VALUE: " + endPoint.getValue());
            }

            String propertyKey = null;
            String propertyValue = null;

            if ("TABLE".equals(endPoint.getType()) || "VIEW".equals(endPoint.getType())) {
                propertyKey = propertyKeyBase + PROPERTY_DELIMITER + 0 + entry.getKey();
                propertyValue = endPoint.getValue();
            } else if ("STORED_PROCEDURE".equals(endPoint.getType()) ||
                    "RELATIONAL_FUNCTION".equals(endPoint.getType()) ||
                    "WEBSERVICE_OPERATION".equals(endPoint.getType())) {

                propertyKey = propertyKeyBase + PROPERTY_DELIMITER + endPoint.getArity().intValue() + entry.getKey();
                propertyValue = endPoint.getValue();
            } else {
                propertyKey = propertyKeyBase + PROPERTY_DELIMITER + entry.getKey();
                propertyValue = endPoint.getValue();
            }

            if (logger.isLoggable(Level.FINE)) {
                logger.fine("PROPERTY KEY: " + propertyKey);
            }


            ValueRef valueRef = (ValueRef) propertyValueRefs.get(propertyKey);
            if (valueRef == null) {
                continue;
            }
            valueRef.setValue(propertyValue);

            if (logger.isLoggable(Level.FINE)) {
                logger.fine("Set " + propertyKey + " to " + propertyValue);
            }
        }
    }

    private void loadProperties(IndexedPhysicalSourceTree tree) {
        propertyValueRefs = new HashMap();
        loadForest(tree.getTopLevelNodes(), new String());

        if (logger.isLoggable(Level.FINE)) {
            logger.fine("Dynamic Data Source Properties:");

            for (Iterator it = propertyValueRefs.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                logger.fine(entry.getKey() + " -> " + entry.getValue());
            }
        }
    }

    private void loadForest(Map forest, String oldKeyValue) {

        for (Iterator keysIt = forest.keySet().iterator(); keysIt.hasNext();) {
            IndexedPhysicalSourceTreeNode node =  (IndexedPhysicalSourceTreeNode) keysIt.next();

            switch (node.getKind()) {
                // RDB source
                case '\0': {
                    String originalName = node.getName();
                    String newKeyValue = "RDB" + PROPERTY_DELIMITER + originalName;
                    ValueRef valueRef = new ValueRef();
                    valueRef.setValue(originalName);
                    propertyValueRefs.put(newKeyValue, valueRef);
                    loadForest((Map) forest.get(node), newKeyValue);
                    break;
                }
                // WS source
                case '\u0001': {
                    String originalName = node.getName();
                    String newKeyValue = "WS" + PROPERTY_DELIMITER + originalName;
                    ValueRef valueRef = new ValueRef();
                    valueRef.setValue(originalName);
                    propertyValueRefs.put(newKeyValue, valueRef);
                    loadForest((Map) forest.get(node), newKeyValue);
                    break;
                }
                // DF source
                case '\u0002': {
                    String originalName = node.getName();
                    String newKeyValue = "DF" + PROPERTY_DELIMITER + originalName;
                    ValueRef valueRef = new ValueRef();
                    valueRef.setValue(originalName);
                    propertyValueRefs.put(newKeyValue, valueRef);
                    break;
                }
                // XML source
                case '\u0003': {
                    String originalName = node.getName();
                    String newKeyValue = "XML" + PROPERTY_DELIMITER + originalName;
                    ValueRef valueRef = new ValueRef();
                    valueRef.setValue(originalName);
                    propertyValueRefs.put(newKeyValue, valueRef);
                    break;
                }
                // intermediate nodes whose children are loaded recursively
                case '\n':
                case '\u000b':
                case '\f':
                case '\r':
                case '\u000e': {

                    String originalName = node.getName();
                    String newKeyValue = oldKeyValue + PROPERTY_DELIMITER + originalName;
                    ValueRef valueRef = new ValueRef();
                    valueRef.setValue(originalName);
                    propertyValueRefs.put(newKeyValue, valueRef);
                    loadForest((Map) forest.get(node), newKeyValue);
                    break;
                }
                // leaf nodes keyed by arity and name
                case '\u001e':
                case '\u001f':
                case ' ':
                case '!':
                case '#': {

                    String originalName = node.getName();
                    String newKeyValue = oldKeyValue + PROPERTY_DELIMITER + node.getArity() + originalName;
                    ValueRef valueRef = new ValueRef();
                    valueRef.setValue(originalName);
                    propertyValueRefs.put(newKeyValue, valueRef);
                    break;
                }
                case '"':
                    break;

                default:
                    throw new IllegalStateException("" + (int) node.getKind());
            }
        }
    }

    public SQLSubstitutionRule getSQLSubstitutionRule(final String dataSource,
                                                      final String generatedSQLStatement) {

        Object result = SecurityServiceManager.runAs(kernelId, kernelId,
                new PrivilegedAction() {
                    public Object run() {
                        return ldAppConfigMBean.getSQLSubstitutionRule(dataSource, generatedSQLStatement);
                    }
                }
        );

        return (SQLSubstitutionRule) result;
    }

    public boolean hasSQLSubstitutionRules(final String dataSource) {

        Object result = SecurityServiceManager.runAs(kernelId, kernelId,
                new PrivilegedAction() {
                    public Object run() {
                        return ldAppConfigMBean.hasSubstitutionMap(dataSource);
                    }
                }
        );

        return ((Boolean) result).booleanValue();
    }
}
