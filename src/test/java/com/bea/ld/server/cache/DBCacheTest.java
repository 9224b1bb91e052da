/*
 * Stores getCustomer results of the example application in a PostgreSQL cache table. The test is
 * skipped unless LD_TEST_PG_URL is set. It writes a jndi.properties that defines "cacheDS" and
 * puts its folder on the context class loader, so the server's naming lookup finds the data
 * source. It enables caching with a short TTL and watches the table's single row id to tell a
 * cache hit from a rewrite. It then purges through the configuration MBean. The previous class
 * loader is restored and the connection closed in finally.
 */
package com.bea.ld.server.cache;

import com.bea.ld.QueryAttributes;
import com.bea.ld.management.configuration.LDAppConfigMBean;
import com.bea.ld.management.configuration.XDSFunctionConfig;
import com.bea.ld.security.ExampleApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Properties;

import javax.naming.Context;

import org.junit.Assume;
import org.junit.Test;

import weblogic.management.Admin;
import weblogic.management.WebLogicObjectName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The result cache of the example application in a PostgreSQL table, its data source found
 * by name through the naming service.
 */
public class DBCacheTest
{
  @Test
  public void cachesExpiresAndPurges() throws Exception
  {
    String url = System.getenv("LD_TEST_PG_URL");
    Assume.assumeTrue("LD_TEST_PG_URL is not set", url != null);
    // jndi.properties: the naming service's stand-in and the cache data source "cacheDS"
    Properties jndi = new Properties();
    jndi.setProperty(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
    jndi.setProperty("datasource.cacheDS.url", url);
    jndi.setProperty("datasource.cacheDS.user", System.getenv("LD_TEST_PG_USER"));
    jndi.setProperty("datasource.cacheDS.password", System.getenv("LD_TEST_PG_PASSWORD"));
    File dir = Files.createTempDirectory("jndi").toFile();
    OutputStream out = new FileOutputStream(new File(dir, "jndi.properties"));
    jndi.store(out, null);
    out.close();
    Connection db = DriverManager.getConnection(url, System.getenv("LD_TEST_PG_USER"),
                                                System.getenv("LD_TEST_PG_PASSWORD"));
    // The cache table is dropped first, so the one-row check in entry sees only this test's entry.
    db.createStatement().execute("DROP TABLE IF EXISTS CACHEDAPP_CACHE");

    Thread thread = Thread.currentThread();
    ClassLoader loader = thread.getContextClassLoader();
    // The new loader sees the temporary folder first for resources and falls back to the previous
    // loader, which is restored in finally.
    thread.setContextClassLoader(new URLClassLoader(new URL[] {dir.toURI().toURL()}, loader));
    ExampleApp app = new ExampleApp("CachedApp");
    try {
      for (Iterator i = app.admin().listXDSFunctionConfigs("ld:ExampleProject/Customers.ds").iterator(); i.hasNext();) {
        XDSFunctionConfig f = (XDSFunctionConfig)i.next();
        if (f.getLocalName().equals("getCustomer")) {
          f.setCachingEnabled(true);
          // TTL 2 only for getCustomer; the 2500 ms sleep below is meant to outlast it.
          f.setTTL(2);
        }
      }
      // Enables the cache on the "cacheDS" data source before start, so the started application
      // has an active CacheMaintainer.
      app.admin().updateCacheProperties(true, "cacheDS", "");
      CacheMaintainer cache = app.start().getCacheMaintainer();
      assertTrue(cache.isActive());

      String query = "declare namespace c = \"ld:ExampleProject/Customers\";\nc:getCustomer(xs:int(3))/CITY";
      assertEquals("<CITY>New York</CITY>", run(app, query));
      // CUID of the row the first call wrote; an unchanged id later means no rewrite took place.
      long stored = entry(db);
      // the second call is served from the table: its row is not written again
      assertEquals("<CITY>New York</CITY>", run(app, query));
      assertEquals(stored, entry(db));
      assertEquals(1, cache.getTotalFunctionCacheCount());

      // past its TTL the entry is not served: the call runs again and replaces it
      Thread.sleep(2500);
      assertEquals("<CITY>New York</CITY>", run(app, query));
      // A different CUID shows the expired entry was replaced by a new row rather than served.
      assertTrue(entry(db) != stored);

      // purged through the server's configuration MBean, whose notification the application handles
      ((LDAppConfigMBean)Admin.getInstance().getMBeanHome().getMBean(
        new WebLogicObjectName("CachedAppLDApp", "LDApp", Admin.getInstance().getDomainName()))).purgeAllCache();
      assertEquals(0, cache.getTotalFunctionCacheCount());
    }
    finally {
      app.stop();
      thread.setContextClassLoader(loader);
      db.close();
    }
  }

  private static String run(ExampleApp app, String query) throws Exception
  {
    return app.query(null, query, new QueryAttributes()).getString();
  }

  // The row id of the only entry of the cache table.
  private static long entry(Connection db) throws Exception
  {
    // Fails unless the table holds exactly one row, and returns that row's CUID.
    Statement s = db.createStatement();
    ResultSet rs = s.executeQuery("SELECT CUID FROM CACHEDAPP_CACHE");
    assertTrue(rs.next());
    long id = rs.getLong(1);
    assertTrue(!rs.next());
    s.close();
    return id;
  }
}
