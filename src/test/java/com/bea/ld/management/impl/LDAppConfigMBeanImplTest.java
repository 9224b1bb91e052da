/*
 * Exercises the configuration MBean of one application through its client stub. The test writes a
 * config file under liquiddata in the working directory. It then creates the implementation and
 * fetches the MBean by object name from the admin MBean home. It changes attributes and records
 * each notification. Finally it re-parses the file to see that the changes were saved. The file is
 * always deleted at the end.
 */
package com.bea.ld.management.impl;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationListener;

import org.junit.Test;

import com.bea.ld.management.configfile.LiquidDataApplicationConfigurationDocument;
import com.bea.ld.management.configuration.CachePropertiesChangeNotification;
import com.bea.ld.management.configuration.LDAppConfigMBean;
import com.bea.ld.management.configuration.XDSFunctionConfig;

import weblogic.management.Admin;
import weblogic.management.WebLogicObjectName;

import static org.junit.Assert.assertEquals;

/**
 * The admin configuration MBean of an application, reached through the MBean home.
 */
public class LDAppConfigMBeanImplTest
{
  /**
   * The MBean loads liquiddata/&lt;app&gt;LDConfig.xml; changes made through its client stub
   * reach the listeners as notifications and are saved to the file.
   */
  @Test
  public void loadsChangesNotifiesAndSaves() throws Exception
  {
    // The path is relative to the working directory, and the name follows the pattern
    // <app>LDConfig.xml for the application ConfigApp.
    File file = new File("liquiddata", "ConfigAppLDConfig.xml");
    file.getParentFile().mkdirs();
    FileWriter out = new FileWriter(file);
    // These starting values are checked or changed below: Warning logging, 4 threads, caching off,
    // and empty cache data source and table.
    out.write("<con:LiquidDataApplicationConfiguration xmlns:con=\"http://www.bea.com/ld/management/configfile\">"
              + "<con:ApplicationName>ConfigApp</con:ApplicationName><con:LoggingLevel>Warning</con:LoggingLevel>"
              + "<con:MaxNumberOfQueryPlanCached>100</con:MaxNumberOfQueryPlanCached><con:CacheEnabled>false</con:CacheEnabled>"
              + "<con:AccessControlEnabled>false</con:AccessControlEnabled><con:CacheDataSourceName/><con:CacheTableName/>"
              + "<con:MaxNumberOfThread>4</con:MaxNumberOfThread><con:MaxNumberOfThreadPerQuery>3</con:MaxNumberOfThreadPerQuery>"
              + "</con:LiquidDataApplicationConfiguration>");
    out.close();
    try {
      LDAppConfigMBeanImpl impl = new LDAppConfigMBeanImpl("ConfigApp", true);
      // The object name is the application name plus LDApp, of type LDApp, in the current domain.
      // The calls below go through this stub, not through impl.
      LDAppConfigMBean config = (LDAppConfigMBean)Admin.getInstance().getAdminMBeanHome().getMBean(
        new WebLogicObjectName("ConfigAppLDApp", "LDApp", Admin.getInstance().getDomainName()));
      assertEquals("Warning", config.getLoggingLevel());
      assertEquals(4, config.getMaxNumberOfThread());

      final List changes = new ArrayList();
      final List newValues = new ArrayList();
      // For attribute changes the listener records the attribute name and new value; for any other
      // notification it records only the type. No filter or handback is given.
      config.addNotificationListener(new NotificationListener() {
          public void handleNotification(Notification n, Object handback)
          {
            changes.add(n instanceof AttributeChangeNotification
                        ? ((AttributeChangeNotification)n).getAttributeName() : n.getType());
            if (n instanceof AttributeChangeNotification)
              newValues.add(((AttributeChangeNotification)n).getNewValue());
          }
        }, null, null);
      config.setMaxNumberOfThread(6);
      // The repeated set of the same value must produce no second notification; the expected list
      // holds MaxNumberOfThread only once.
      config.setMaxNumberOfThread(6);
      // One call yields three attribute notifications, then one of
      // CachePropertiesChangeNotification.TYPE, in the order asserted below.
      config.updateCacheProperties(true, "cacheDS", "CONFIGAPP_CACHE");
      assertEquals(Arrays.asList(new String[] {"MaxNumberOfThread", "cachingEnabled", "cacheDataSourceName",
                                               "cacheTableName", CachePropertiesChangeNotification.TYPE}), changes);
      // New values arrive in the same order as the names; 6 prints from its boxed Integer and true
      // from its Boolean.
      assertEquals("[6, true, cacheDS, CONFIGAPP_CACHE]", newValues.toString());

      // the flags of a function are read from their text
      List functions = new ArrayList();
      // Entries are text: a namespace, a function name, an arity of 1, then three flags that the
      // asserts below read as caching denied, audited, and may be audited inlined.
      functions.add(new String[] {"ld:ConfigApp/Customers", "getCustomer", "1", "true", "true", "false"});
      impl.updateXDSFunctionConfigs("ld:ConfigApp/Customers.ds", functions);
      XDSFunctionConfig function = (XDSFunctionConfig)impl.listXDSFunctionConfigs("ld:ConfigApp/Customers.ds").iterator().next();
      assertEquals(true, function.isCachingDenied());
      assertEquals(true, function.isAudited());
      assertEquals(false, function.isMayBeAuditedInlined());

      // Parsing the file again, rather than asking the MBean, shows that the changes reached disk.
      LiquidDataApplicationConfigurationDocument.LiquidDataApplicationConfiguration saved =
        LiquidDataApplicationConfigurationDocument.Factory.parse(file).getLiquidDataApplicationConfiguration();
      assertEquals(6, saved.getMaxNumberOfThread());
      assertEquals(true, saved.getCacheEnabled());
      assertEquals("CONFIGAPP_CACHE", saved.getCacheTableName());
    }
    finally {
      // Deleting in finally keeps a failed run from leaving a config file that the next run would
      // load.
      file.delete();
    }
  }
}
