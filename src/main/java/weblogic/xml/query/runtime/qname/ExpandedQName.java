package weblogic.xml.query.runtime.qname;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.schema.SimpleXMLValidator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements fn:expanded-QName. The first argument is the namespace URI and the second is the
 * local name, and exactly one QName token is produced.
 */
public final class ExpandedQName extends FunctionIterator
{
   // =========================================================================
   // Constructor

   public ExpandedQName(Context inContext, TokenIterator[] inSubIters)
   {
      super(inContext, inSubIters);
   }

   // =========================================================================
   // FunctionIterator interface

   protected final void init() throws XQueryException
   {
      super.init();
   }

   protected final Token fetchNext() throws XQueryException
   {
      if (m_done)
      {
         return null;
      }

      // This is set before the arguments are read, so a second call returns null and the function
      // yields a single item.
      m_done = true;

      // get the namespace URI and create the URI token
      Token tok = m_subIters[0].next();
      // An empty first argument leaves the URI null, which gives a QName in no namespace.
      URIToken uri = (tok == null)
                     ? null
                     : m_tokenFactory.createURI(((StringToken)tok).getStringValue());

      // get the local name (it has to be an xs:NCName)
      tok = m_subIters[1].next();
      String paramLocal = ((StringToken)tok).getStringValue();
      // Convert the string into an xs:NCName
      StringToken local;

      // We could also just create a string token and it might work,
      // but it's better to validate it as xs:NCName. In either case, this
      // code is called only when the user explicitly calls fn:expanded-QName.
      SimpleXMLValidator v = m_context.getSimpleXMLValidator();
      // Passing the local part through the validator types it as xs:NCName instead of leaving it a
      // plain string token.
      local = (StringToken)v.validate(paramLocal,
                                      XQueryType.NCNAME.name(),
                                      m_tokenFactory);

      // create a QName token and return it
      return m_tokenFactory.createQName(local, uri);
   }
}
