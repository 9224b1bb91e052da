/*
 * Runs an XQuery against a connection, where each variable it uses holds the stored result of
 * another query, and writes the serialized result. `execute` treats `args[0]` as the main query.
 * Each later pair of arguments is a variable name and a query whose results are appended to a
 * fresh data source from an `AdvStore`. A single leftover argument is a query whose result becomes
 * the current node. `main` first replaces the query-text positions of the arguments with file
 * contents and then calls `execute`, writing to standard output.
 */
package weblogic.xml.query.storeimpl.test;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.store.DataSource;
import weblogic.xml.query.store.Store;
import weblogic.xml.query.storeimpl.adv.AdvStore;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.util.FileUtils;
import weblogic.xml.query.util.LogFormatter;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.DriverManager;
import weblogic.xml.query.xdbc.PreparedStatement;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;

public class ExecuteOnStore
{
  public static final void execute(Connection conn, String[] args,
                                   Writer writer) 
    throws IOException, XQueryException 
  {
    String query = args[0];

    // XXX: Use a factory and disassociate from AdvStore
    Store store = new AdvStore(conn.getContext().getDataSourceIdManager());
    PreparedStatement stmt = conn.prepareStatement(query);

    int i=1;
    // The condition `i+1<args.length` consumes only whole pairs. For args of length 4 (query,
    // `$a`, qa, ctx), `$a` is bound at `i=1`, the loop stops at `i=3`, and ctx becomes the current
    // node. With length 3 the loop ends at `i=3` with nothing left over.
    for (; i+1<args.length; i+=2) {
      QNameToken varName;
      String varQuery;
      PreparedStatement varStmt;
      TokenIterator varContent;
      DataSource ds;

      // `substring(1)` drops the first character of the name argument, so `$a` binds variable `a`.
      varName = conn.getContext().getTokenFactory().createQName(args[i].substring(1));
      varQuery= args[i+1];
      varStmt = conn.prepareStatement(varQuery);
      varContent = varStmt.executeQuery();
      ds = store.createDataSource();
      // Each variable query is executed right away and its tokens are appended to a new data
      // source from the same store, before the main query runs.
      ds.append(varContent);

      stmt.setComplex(varName, ds.getTokenIterator());
    }
    // This runs only when the argument count is even, which leaves one unpaired argument after the
    // last pair.
    if (i < args.length) {
      String currQuery = args[i];
      PreparedStatement currStmt = conn.prepareStatement(currQuery);
      TokenIterator currContent = currStmt.executeQuery();
      stmt.setCurrentNode(currContent);
    }

    // Execute the query.
    TokenIterator root = stmt.executeQuery();
	 
    // Write if you have to
    root.open();
    Serializer serial = new Serializer(writer);
    // The root iterator must be open before the serializer drains it, and it is closed afterwards.
    serial.process(root);
    root.close();
  }

  public static final void main(String[] args) 
  {
    setLogging();

    int i=0;
    try {
      // This replaces only the even indices with file contents: the main query and each variable's
      // query. The odd-index variable names stay as given.
      for (; i<args.length; i+=2) {
        args[i] = FileUtils.slurpFile(args[i]);
      }
      // slurp the last bit as a document, not an external doc.
      if (i==args.length) { args[i-1] = FileUtils.slurpFile(args[i-1]); }
      Connection conn;
      conn = DriverManager.getConnection();
      // The connection comes from `DriverManager` with no arguments, and output goes through a
      // `PrintWriter` wrapped around standard output.
      execute(conn, args, new PrintWriter(System.out));

      System.out.println();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  // Sets the level of the root logger and its handlers from the
  // system property <class name>.loglevel, if present.
  private static void setLogging() throws SecurityException {
    Level l;
    Logger logger;
    Handler[] handlers;
    int i;
    String loglevel;

    loglevel = System.getProperty(ExecuteOnStore.class.getName() + ".loglevel");
    if (loglevel != null) {
      // `Level.parse` rejects an unknown level name. Since `setLogging` runs before `main`'s try
      // block, that rejection is not caught there.
      l = Level.parse( loglevel );

      logger = Logger.getLogger( "" );
      logger.setLevel( l );
      // Change the format of the loggers
      handlers = logger.getHandlers();
      // Handlers filter by their own level, so lowering only the root logger's level would not let
      // finer records through. Each handler also gets a `LogFormatter`.
      for (i = 0; i < handlers.length; i++) {
        handlers[i].setLevel( l );
        handlers[i].setFormatter( new LogFormatter() );
      }
    }
  }

}
