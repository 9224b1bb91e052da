package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

/**
 * This class is for any type-cast tokens that can 
 * shortcut the process and return the same token.
 */
public class ShortcutCast extends AbstractCast
{
   //things we may shortcut
   protected short m_tokenKind;
   protected QNameToken m_type;

   protected ShortcutCast(Context inContext, TokenFactory inTokenFactory)
   {
      super(inContext, inTokenFactory);
   }

   /**
    * A token already of the target kind is returned as is. Any other token is serialized and
    * validated against m_type. Subclasses must set both fields.
    */
   public final Token cast(Token t) throws XQueryException
   {
      if (t.getKind() == m_tokenKind)
      {
         return t;
      }
      // A non-atomic token fails the cast to AtomicToken here.
      return m_context.getSimpleXMLValidator().validate(((AtomicToken)t).serialize(), m_type, m_tokenFactory);
   }
}
