/*
 * Compiles and runs SQL over a copy of the example application for the SQL tests. root copies the
 * resources once and writes the SQL index with SqlIndex.main. context builds the application and
 * SQL contexts over that copy once. Both keep their results in static fields under the class lock.
 * compile chooses a procedure or a statement by the SQL text and gives it an ExampleSQL as its
 * request. The request supplies the SQL, parameters, default catalog and schema, and time zone.
 * run decodes the single result block into rows after the schema line.
 */
package com.bea.ld.sql;

import com.bea.ld.context.ApplicationContext;
import com.bea.ld.host.HostExample;
import com.bea.ld.sql.api.SQLCallRequest;
import com.bea.ld.sql.api.SQLExecutable;
import com.bea.ld.sql.api.SQLPreparedStatement;
import com.bea.ld.sql.api.SQLProcedure;
import com.bea.ld.sql.api.SQLQueryRequest;
import com.bea.ld.sql.api.SQLStatement;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.io.BlockIterator;
import com.bea.ld.sql.metadata.index.SqlIndex;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.ValueType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Stream;

import weblogic.xml.query.xdbc.Context;

import static org.junit.Assert.assertNull;

/**
 * The example application copied to a temporary folder with its SQL index written by
 * {@link SqlIndex#main}, and SQL statements compiled and run over it with their result blocks
 * decoded into rows.
 */
public class ExampleSQL implements SQLQueryRequest, SQLCallRequest
{
  /**
   * Both the folder of the project inside the copy and the default catalog for unqualified names.
   */
  static final String PROJECT = "ExampleProject";

  /**
   * Shared by every test in the JVM; set only once, inside synchronized root.
   */
  private static File s_root;

  private static SQLContext s_sqlCtx;

  /**
   * Set together with s_sqlCtx in context; compile reads it to build each query Context.
   */
  private static ApplicationContext s_appCtx;

  private final String m_sql;

  private final Object[] m_values;

  private final ValueType[] m_types;

  private ExampleSQL(String sql, Object[] values, ValueType[] types)
  {
    m_sql = sql;
    m_values = values;
    m_types = types;
  }

  /**
   * Returns a copy of the example application with its SQL index, made once.
   */
  static synchronized File root() throws Exception
  {
    if (s_root == null) {
      File source = new File(ExampleSQL.class.getResource("/exampleapp").getFile());
      Path target = Files.createTempDirectory("exampleapp");
      Stream files = Files.walk(source.toPath());
      // The first path walked is the source folder itself, which resolves to the existing target;
      // REPLACE_EXISTING lets Files.copy replace that empty directory, and later directories are
      // copied empty before their files.
      for (Iterator i = files.iterator(); i.hasNext();) {
        Path p = (Path) i.next();
        Files.copy(p, target.resolve(source.toPath().relativize(p).toString()),
                   StandardCopyOption.REPLACE_EXISTING);
      }
      files.close();
      SqlIndex.main(new String[] {target.toString(), PROJECT});
      s_root = target.toFile();
    }
    return s_root;
  }

  /**
   * Returns the application context and SQL context of the example application.
   */
  static synchronized SQLContext context() throws Exception
  {
    if (s_sqlCtx == null) {
      // Introspects only PROJECT in the copy; root() runs first here, so the index exists before
      // the context reads it.
      s_appCtx = ApplicationContext.newIntrospectingInstance(
        root().getCanonicalPath(), Collections.singleton(PROJECT), null, ExampleSQL.class.getClassLoader());
      s_sqlCtx = new SQLContext(s_appCtx);
    }
    return s_sqlCtx;
  }

  /**
   * Compiles a query ("select ...", "explain ...") or a procedure call ("call ...") whose
   * parameters have the given values and types.
   */
  static SQLPreparedStatement compile(String sql, Object[] values, ValueType[] types) throws Exception
  {
    ExampleSQL request = new ExampleSQL(sql, values, types);
    SQLContext sqlCtx = context();
    // The lowercased text must match whole: "call ...", "explain call ..." or "explain sql call
    // ..." becomes a procedure, and anything else, such as "select ...", becomes a statement.
    SQLExecutable executable = sql.toLowerCase().matches("(explain (sql )?)?call.*")
      ? (SQLExecutable) new SQLProcedure(sqlCtx, new Context(s_appCtx), request)
      : new SQLStatement(sqlCtx, new Context(s_appCtx), request);
    SQLPreparedStatement statement = executable.compile();
    // The compiled statement reads parameters, catalog and time zone from this request when it
    // executes.
    statement.setRequest(request);
    statement.setBlockSize(65536);
    return statement;
  }

  /**
   * Runs a statement and returns its result schema followed by its rows, one line each. The
   * result is small enough for one block.
   */
  static List run(String sql, Object[] values, ValueType[] types) throws Exception
  {
    SQLPreparedStatement statement = compile(sql, values, types);
    RelationalSchema schema = statement.getRelationalSchema();
    BlockIterator blocks = statement.execute();
    List result = new ArrayList();
    result.add(schema.toString());
    result.addAll(HostExample.readRows(blocks, schema));
    // No second block may follow, which is why results must fit within the 65536 block size set in
    // compile.
    assertNull(blocks.getNextBlock());
    statement.close();
    return result;
  }

  /**
   * The same SQL text serves as query string, call string and cache key, so one object can back
   * either executable.
   */
  public String getQueryString() { return m_sql; }

  public String getCallString() { return m_sql; }

  public String getCacheKey() { return m_sql; }

  public String getDefaultCatalog() { return PROJECT; }

  /**
   * Unqualified tables and procedures resolve in catalog PROJECT and schema "default", as the
   * error messages in SQLCompilerTest show.
   */
  public String getDefaultSchema() { return "default"; }

  public ValueType[] getParameterTypes() { return m_types; }

  public Object[] getParameters() { return m_values; }

  /**
   * Always UTC, so date and time values do not depend on the machine's zone.
   */
  public TimeZone getClientTimeZone() { return TimeZone.getTimeZone("UTC"); }
}
