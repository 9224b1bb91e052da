/*
 * ANTLR AST factory whose setASTNodeClass stores the node class name, then loads that class by
 * name and reports any lookup failure through error.
 */
package weblogic.xml.query.compiler.parser;

import antlr.ASTFactory;

import java.util.Hashtable;

final class XQueryASTFactory extends ASTFactory
{
  public XQueryASTFactory()
  {
  }

  public XQueryASTFactory( Hashtable map )
  {
    super( map );
  }

  @Override
  public void setASTNodeClass( final String className )
  {
    theASTNodeType = className;

    try
    {
      // Class.forName resolves the name through this class's loader.
      theASTNodeTypeClass = Class.forName( className );
    }
    catch( Exception e )
    {
      error( "Can't find/access AST Node type" + className );
    }
  }
}
