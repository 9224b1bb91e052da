package weblogic.xml.query.runtime.qname;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.node.InheritedAttributeIterator;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the namespace-uri-for-prefix() function.
 */
public final class NamespaceURIForPrefix extends InheritedAttributeIterator
{
   // =========================================================================
   // Private fields
   
   // a reusable iterator for returning a bound ItemIterator based on
   // the input node
   private final ItemIterator m_itemItr;

   // the prefix we are looking for
   private String m_prefix = null;

   // =========================================================================
   // Constructor
   
   public NamespaceURIForPrefix(
      Context         context,
      TokenIterator[] subIters)
   {
      super(context, subIters);
      m_itemItr = new ItemIterator();
   }

   // =========================================================================
   // InheritedAttributeIterator interface

   protected final void init()
      throws XQueryException
   {
      super.init();
   }

   protected final void initParams()
      throws XQueryException
   {
      // The prefix argument is only peeked here. m_prefix stays null when it is absent or
      // zero-length, which selects the default namespace.
      StringToken tok = (StringToken)getInputSource().peekNext();
      if (tok != null)
      {
         // if the prefix is a zero-length string, it is considered
         // equivalent to the empty sequence - that means we want the
         // default namespace
         if ("".equals(tok.getStringValue()))
         {
            return;
         }
         
         // this prefix is the namespace we are looking for
         m_prefix = tok.getStringValue();
      }
   }

   protected final Token checkNode(TokenIterator node)
      throws XQueryException
   {
      // without a prefix argument, the result is the default namespace
      if (m_prefix != null)
      {   
         // get the iterator over the tokens in the node
         TokenIterator source;
         // Both node shapes are read the same way: a full node through its source, and a streamed
         // element through m_itemItr bound to the node. Kind 20482 gives the empty sequence.
         switch (node.peekNext().getKind())
         {
            case 4101: {
               source = ((FullNodeToken)node.next()).getSource();
               break;
            }
            case 20482: {
               // the spec says that this has to always return the
               // empty sequence if node is not an element node
               return null;
            }
            case 20483: {
               m_itemItr.bind(node);
               source = m_itemItr;
               break;
            }
            default: {
               throw new IllegalArgumentException();
            }
         }
         
         // our result is null for now - we will set it to the URI we
         // have found                                  
         Token result = null;

         // look for a namespace token                          
         source.open();
         // Skips the node's begin token.
         source.next();

         // Namespace tokens come right after the begin token or tokens, and the scan stops at the
         // first other token. All of them are read, so if a prefix appears more than once the last
         // match wins.
         Token tok = source.next();
         if (tok != null && tok.getKind() != 4098)
         {
            // we need to step one more into the node, because we
            // have a begin sequence token
            tok = source.next();
         }
         
         // iterate over the namespaces
         while (tok != null && tok.getKind() == 4098)
         {
            // get the token
            QNameToken namespace = ((NamespaceToken)tok).getQName();
            
            // check the prefix
            if (m_prefix.equals(namespace.asQName().getLocalPart()))
            {
               // found it
               result = namespace.getURI();
            }
            tok = source.next();
         }

         source.close();

         return result;
      }
    
      // With no prefix nothing is searched here; attributeNotFound returns the context's default
      // element namespace instead.
      return null;
   }

   protected final Token getTokenForEmpty()
   {
      // An empty node argument gives the empty sequence.
      return null;
   }

   protected final Token attributeNotFound()
   {
      if (m_prefix == null)
      {
         // return the default element namespace when looking for the default
         return m_context.getDefaultElementNamespace();
      }
      return null;
   }
}
