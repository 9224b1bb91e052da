package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;

public class TimeCast extends AbstractCast
{
   public TimeCast(Context inContext, TokenFactory inTokenFactory)
   {
      super(inContext, inTokenFactory);
   }

   /**
    * Time values are returned as they are, datetime values give their time part,
    * any other value is validated from its serialized form.
    **/
   public final Token cast(Token t) throws XQueryException
   {
      switch (t.getKind())
      {
         case 3092: // time
            // this is a subtype of itself
            return t;
         case 3078: // datetime
            // A datetime keeps only its time part; no round trip through text is needed.
            return m_tokenFactory.createTime(((DateTimeToken)t).getDateTimeValue().getTime());
         default:
            // Other kinds are serialized and revalidated as TIME, so a value that does not parse
            // fails in the validator.
            return m_context.getSimpleXMLValidator().validate(((AtomicToken)t).serialize(), XMLSchemaType.TIME, m_tokenFactory);
      }
   }
}
