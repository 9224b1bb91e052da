package weblogic.xml.query.util;

import java.io.PrintWriter;

import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.DriverManager;

class ExecuteContext
{
  public static final void main(String [] args)
  {
    try
    {
      String [] params = new String[2];

      // Swapped: the file name args[0] goes into params[1], the slot Execute.execute treats as the
      // context input, and args[1] goes into params[0].
      params[1] = args[0];
      params[0] = args[1];

      Connection conn = DriverManager.getConnection();

      PrintWriter out = new PrintWriter(System.out);
      Execute.execute(conn, params, out);
      out.flush();
      System.out.println();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
