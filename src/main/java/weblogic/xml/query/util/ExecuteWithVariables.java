/*
 * Separate entry point that passes its arguments unchanged to Execute.main.
 */
package weblogic.xml.query.util;

public class ExecuteWithVariables
{
  public static final void main(String [] args)
  {
    Execute.main(args);
  }
}
