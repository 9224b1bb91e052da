/*
 * Prepares copies of the relational test application and runs queries over them. postgres loads
 * SQL fixtures into the database named by environment variables. application copies the
 * application and rewrites connection values in its data service files. prepare opens a connection
 * rooted at a copy, and execute serializes a statement's result into a string. run chains prepare
 * and execute.
 */
package com.bea.ld.wrappers.rdb;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import org.junit.Assume;

import weblogic.xml.query.xdbc.DriverManager;
import weblogic.xml.query.xdbc.PreparedStatement;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;

/**
 * The relational data services of src/test/resources/rdbapp (project RDB over the PostgreSQL
 * tables of customers.sql), loaded on demand by an LD connection of the query API.
 */
public final class RDBTestSupport {

  /**
   * Resolved against the working folder, like the fixture paths the tests pass in.
   */
  private static final String APP = "src/test/resources/rdbapp";

  private RDBTestSupport() {
  }

  /**
   * Skips the test unless LD_TEST_PG_URL/USER/PASSWORD name a PostgreSQL database; loads the
   * fixtures into it and returns a copy of the application whose pragmas connect to it.
   */
  public static File postgres(String[] fixtures) throws Exception {
    String url = System.getenv("LD_TEST_PG_URL");
    // Skips rather than fails when no URL is set; user and password are read only after that.
    Assume.assumeTrue("LD_TEST_PG_URL is not set", url != null);
    String user = System.getenv("LD_TEST_PG_USER");
    String password = System.getenv("LD_TEST_PG_PASSWORD");
    Connection conn = java.sql.DriverManager.getConnection(url, user, password);
    try {
      Statement stmt = conn.createStatement();
      for (int i = 0; i < fixtures.length; i++) {
        // Each fixture file is sent whole as one statement string, in array order, over one
        // connection closed in finally.
        stmt.execute(read(new File(fixtures[i])));
      }
      stmt.close();
    } finally {
      conn.close();
    }
    return application(new String[] {
      "uri=\"jdbc:postgresql://127.0.0.1:5432/ldtest\"", "uri=\"" + url + "\"",
      "username=\"ldtest\"", "username=\"" + user + "\"",
      "password=\"ldtest\"", "password=\"" + password + "\""});
  }

  /**
   * Copies the application to a temporary folder, replacing in its data services each string at
   * an even index of replacements by the string that follows it.
   */
  public static File application(String[] replacements) throws IOException {
    File root = Files.createTempDirectory("rdbapp").toFile();
    // Schema files are copied unchanged. Only files directly under RDB get the replacements, and
    // subfolders other than schemas are not copied.
    File[] schemas = new File(APP, "RDB/schemas").listFiles();
    new File(root, "RDB/schemas").mkdirs();
    for (int i = 0; i < schemas.length; i++) {
      Files.copy(schemas[i].toPath(), new File(root, "RDB/schemas/" + schemas[i].getName()).toPath());
    }
    File[] services = new File(APP, "RDB").listFiles();
    for (int i = 0; i < services.length; i++) {
      if (services[i].isFile()) {
        String text = read(services[i]);
        // Pairs apply to the whole text in order, so a later pair sees the result of earlier ones.
        // An odd-length array throws at the last index.
        for (int r = 0; r < replacements.length; r += 2) {
          text = text.replace(replacements[r], replacements[r + 1]);
        }
        Files.write(new File(root, "RDB/" + services[i].getName()).toPath(), text.getBytes("UTF-8"));
      }
    }
    return root;
  }

  /** Runs a query over the data services of an application folder and serializes its result. */
  public static String run(File root, String query) throws Exception {
    return execute(prepare(root, query));
  }

  /** Prepares a query over the data services of an application folder. */
  public static PreparedStatement prepare(File root, String query) throws Exception {
    Properties info = new Properties();
    // The repository root tells the connection which application folder to load data services
    // from.
    info.setProperty("ld.repository.root", root.getPath());
    // Each call opens a new connection for its one statement.
    return DriverManager.getConnection(info).prepareStatement(query);
  }

  /** Executes a prepared statement and serializes its result. */
  public static String execute(PreparedStatement stmt) throws Exception {
    TokenIterator result = stmt.executeQuery();
    StringWriter out = new StringWriter();
    // The result is opened before the serializer reads its tokens into out, and closed afterwards.
    result.open();
    new Serializer(out).process(result);
    result.close();
    return out.toString();
  }

  private static String read(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }
}
