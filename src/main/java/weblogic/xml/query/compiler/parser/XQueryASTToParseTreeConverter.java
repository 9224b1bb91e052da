package weblogic.xml.query.compiler.parser;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Utility to convert an <code>XQueryAST</code> to an
 * <code>XQueryParseTree</code>.
 * <p>
 * Conversion must be performed explicitly by calling <code>convert()</code>.
 * The input <code>XQueryAST</code> is left untouched.
 */
public final class XQueryASTToParseTreeConverter
{
  private XQueryParseTree m_tree;

  /**
   * Convert an <code>XQueryAST</code> to an <code>XQueryParseTree</code>.
   *
   * @param  root           <code>XQueryAST</code> root node.
   * @param  tokens         Lexical token stream.
   * @return                The resulting <code>XQueryParseTree</code>.
   */
  public static XQueryParseTree convert( final XQueryAST root,
    final List tokens )
  {
    // The constructor performs the whole conversion; this only hands back the result.
    final XQueryASTToParseTreeConverter c
      = new XQueryASTToParseTreeConverter( root, tokens );

    return c.m_tree;
  }

  private XQueryASTToParseTreeConverter( final XQueryAST root,
    final List tokens )
  {
    m_tree = new XQueryParseTree( tokens );
    m_tree.m_root = convertNode( root, null );

    convertChildrenOf( root, m_tree.m_root );
  }

  private void convertChildrenOf( final XQueryAST ast,
    final XQueryParseTreeNode treeNode )
  {
    // Children are converted, and their own rewrites applied, before the switch below runs for
    // this node. The rewrites therefore see the already adjusted child list.
    for( XQueryAST child = (XQueryAST)ast.getFirstChild(); child != null;
      child = (XQueryAST)child.getNextSibling() )
    {
      XQueryParseTreeNode newChild = convertNode( child, treeNode );
      convertChildrenOf( child, newChild );
    }

    if( treeNode == null ) {
      return;
    }

    int debugStop = 0;
    final List children = treeNode.children();

    switch( treeNode.ruleID() )
    {
      case 7:
      case 219:
      case 220:
      case 225:
      case 226:
      case 229:
        treeNode.setRuleID( (short)-6 );
        break;

      case 105:
      case 114:
      case 116:
      case 126:
      case 129:
      case 134:
        treeNode.setRuleID( (short)-7 );
        break;

      case 175: // fall-through
      case 8491:
      {
        // Extend the node to a directly preceding token of kind 233, 234 or 224
        if( treeNode.startTokenIndex() > 0 )
        {
          final int kind = getToken( treeNode.startTokenIndex() - 1 ).kind();
          if( kind == 233 || kind == 234 || kind == 224 ) {
            treeNode.setStartTokenIndex( treeNode.startTokenIndex() - 1 );
          }
        }
        break;
      }

      // Flatten tree for list-like nodes
      case XQueryAST.Type.CASE_CLAUSE_LIST: // fall-through
      case XQueryAST.Type.DIR_ATTRIBUTE: // fall-through
      case XQueryAST.Type.LET_CLAUSE_ASSIGNMENT:
      {
        treeNode.parent().removeChild( treeNode, true );
        break;
      }

      case XQueryAST.Type.COMPARISON_EXPR: // fall-through
      case XQueryAST.Type.INTERSECT_EXCEPT_EXPR:
      {
        // This requires at least two children.
        Collections.swap( children, 0, 1 );
        break;
      }

      case XQueryAST.Type.DIR_ELEM_CONTENT:
      {
        // Drop children of rule 5
        final Iterator i = children.iterator();
        // Removal goes through the iterator so that the loop does not fail with a
        // ConcurrentModificationException.
        while( i.hasNext() )
        {
          final XQueryParseTreeNode child = (XQueryParseTreeNode)i.next();
          if( child.ruleID() == 5 ) {
            i.remove();
          }
        }
        break;
      }

      case XQueryAST.Type.EXPR_LIST:
      {
        treeNode.setRuleID( (short)403 );
        break;
      }

      case XQueryAST.Type.FOR_CLAUSE_EXPR:
      {
        treeNode.setRuleID( (short)XQueryAST.Type.FOR_CLAUSE );
        // Extend the node back over a token of kind 111 two positions earlier
        if( treeNode.startTokenIndex() >= 2
          && getToken( treeNode.startTokenIndex() - 2 ).kind() == 111 )
        {
          treeNode.setStartTokenIndex( treeNode.startTokenIndex() - 2 );
        }
        break;
      }

      case 8456: // fall-through
      case 8476:
      {
        // This requires at least one child.
        children.remove( 0 );
        break;
      }

      case 8477:
      {
        // Remove a trailing child of rule 108
        if( ((XQueryParseTreeNode)children.get( children.size()-1 )).ruleID() == 108 )
        {
          children.remove( children.size()-1 );
        }
        break;
      }

      case 8517:
      {
        // Wrap the node in a new node of rule 8311
        final XQueryParseTreeNode newNode = new XQueryParseTreeNode( m_tree,
          (short)8311, ast.getMinTokenIndex(), ast.getMaxTokenIndex(),
          ast.getExpression(), treeNode.parent(), ast.hasErrors() );

        treeNode.parent().addChild( newNode );
        newNode.addChild( treeNode );

        break;
      }

      case 8518:
      {
        // Extend the node back over a token of kind 74 two positions earlier
        if( treeNode.startTokenIndex() >= 2
          && getToken( treeNode.startTokenIndex() - 2 ).kind() == 74 )
        {
          treeNode.setStartTokenIndex( treeNode.startTokenIndex() - 2 );
        }
        break;
      }

      case 8528:
      {
        // Remove a third child of rule 108
        if( children.size() > 2
          && ((XQueryParseTreeNode)children.get( 2 )).ruleID() == 108 )
        {
          children.remove( 2 );
        }
        break;
      }

      case 8532:
      {
        children.clear();
        break;
      }

      default:
        break;
    }
  }

  private XQueryParseTreeNode convertNode( final XQueryAST node,
    final XQueryParseTreeNode parent )
  {
    int ruleID = node.getType();
    
    switch( ruleID )
    {
      // Type 1 has a fixed mapping to rule 8506.
      case 1:
        ruleID = 8506;
        break;
      default:
        // Fall back to the rule variants flagged with 0x2000 or 0x4000
        if( !XQueryGrammar.ruleExists( ruleID ) )
        {
          if( XQueryGrammar.ruleExists( ruleID | 0x2000 ) )
          {
            ruleID |= 0x2000;
          }
          else if( XQueryGrammar.ruleExists( ruleID | 0x4000 ) )
          {
            ruleID |= 0x4000;
          }
        }
        break;
    }
    
    return new XQueryParseTreeNode( m_tree, (short)ruleID,
      node.getMinTokenIndex(), node.getMaxTokenIndex(),
      node.getExpression(), parent, node.hasErrors() );
  }
  
  private XQueryDeprecatedToken getToken( int index )
  {
    // Every entry in the tree's token list must be an XQueryDeprecatedToken.
    return (XQueryDeprecatedToken)m_tree.getTokens().get( index );
  }
}
