/*
 * Command-line runner that reads an XQuery file, binds external variables and an optional context
 * node, runs the query and serializes the result. main sets up logging and a UTF-8 writer on
 * standard output, then calls execute. execute reads its arguments by position: the main query
 * file, then name/file pairs, then at most one trailing file. Each bound value is the result of
 * running that file as a query.
 */
package weblogic.xml.query.util;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.UnsupportedCharsetException;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.DriverManager;
import weblogic.xml.query.xdbc.PreparedStatement;
import weblogic.xml.query.xdbc.XDBCAttributes;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;

public class Execute
{
  public static final void execute(
    Connection conn,
    String []args,
    Writer writer)
    throws IOException, XQueryException, XQueryException
  {
    String queryFile = args[0];
    String query     = FileUtils.slurpFile(queryFile);

    XDBCAttributes attr = new XDBCAttributes();
    attr.enableFeature("allow_recursion");

    PreparedStatement stmt = conn.prepareStatement(query, queryFile, attr);
    // i outlives the loop. For {q, $a, a.xq, c.xq}, the pair at 1 and 2 is bound, the loop stops
    // at i = 3, and c.xq becomes the context. For {q, c.xq}, the loop never runs and i = 1 selects
    // the context.
    int i;

    // remaining arguments come in pairs: $name followed by the query file bound to it
    for (i=1; i+1 < args.length; i+=2)
    {
      // The first character is dropped, so "$x" binds the variable x.
      String varName       = args[i].substring(1);
      String varQueryFile  = args[i+1];
      String varQuery      = FileUtils.slurpFile(varQueryFile);
      PreparedStatement varStmt =
        conn.prepareStatement(varQuery, varQueryFile);
      TokenIterator    varContent = varStmt.executeQuery();
      stmt.setComplex(varName, varContent);
    }

    // a trailing unpaired argument supplies the context node
    if (i<args.length)
    {
      String currQueryFile = args[i];
      String currQuery     = FileUtils.slurpFile(currQueryFile);
      PreparedStatement currStmt =
        conn.prepareStatement(currQuery, currQueryFile);
      TokenIterator currContent = currStmt.executeQuery();
      stmt.setCurrentNode(currContent);
    }

    TokenIterator root = stmt.executeQuery();

    root.open();
    Serializer serial = new Serializer(writer);
    serial.enableTuples(true);
    serial.process(root);
    root.close();
  }

  public static final void main(String [] args)
  {
    setLogging();

    try
    {
      Connection conn = DriverManager.getConnection();
      OutputStreamWriter os=null;
      try {
        os = new OutputStreamWriter(System.out, "UTF-8");
      }
      catch(UnsupportedCharsetException e) {}

      PrintWriter pw = new PrintWriter(os);
      execute(conn, args, pw);
      pw.flush();

      System.out.println();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.out.println(e.getMessage());
    }
  }

  private static void setLogging (
  ) throws SecurityException
  {
    // The level comes from the system property weblogic.xml.query.util.Execute.loglevel, and when
    // it is unset the logging setup is left as it is.
    String loglevel = System.getProperty(Execute.class.getName() + ".loglevel");

    if (loglevel != null)
    {
      // Level.parse takes a level name or an integer and throws IllegalArgumentException
      // otherwise, which escapes main because setLogging runs outside its try block.
      Level l = Level.parse(loglevel);

      Logger logger = Logger.getLogger("");

      logger.setLevel(l);

      Handler[] handlers = logger.getHandlers();

      for (int i = 0; i < handlers.length; i++)
      {
        handlers[i].setLevel(l);
        handlers[i].setFormatter(new LogFormatter());
      }
    }
  }
}
