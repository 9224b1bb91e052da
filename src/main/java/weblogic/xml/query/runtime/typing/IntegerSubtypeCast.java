/*
 * Casts a token to a type derived from xs:integer in two steps. It first casts to a plain integer
 * through an IntegerCast, then validates that integer's serialized text against the subtype's
 * schema name. An overflow from the first step is reported as a bad cast to the subtype.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implements casts to Integer-derived types.
 *
 */

public class IntegerSubtypeCast extends AbstractCast {
  private IntegerCast m_integerCast;
  private XQueryType  m_type;

  /**
   * Creates a new <code>IntegerSubtypeCast</code> instance.
   *
   * @param inContext context to run in
   * @param inType subtype of Integer this cast will cast to
   */
  public IntegerSubtypeCast(Context inContext, TokenFactory inTokenFactory,
          XQueryType inType) {
    super(inContext, inTokenFactory);

    m_integerCast = new IntegerCast(inContext, inTokenFactory);
    m_type = inType;
  }

  public Token cast(Token t) throws XQueryException {
    IntegerToken it = null;
    try {
      it = (IntegerToken)m_integerCast.cast(t);
    }
    catch (XQueryDynamicException e) {
      // Only NUM_OVER_OR_UNDERFLOW is remapped, and the new error names both the original input
      // text and the target subtype. Every other dynamic error is rethrown as it is.
      if (e.getQName().equals(XQueryDynamicException.NUM_OVER_OR_UNDERFLOW.getQName())) {
        AtomicToken at = (AtomicToken) t;
        XQueryDynamicException.BAD_CAST_TYPE.raise(at.serialize(),
                                         m_type.name().serialize());
      }
      else throw e;
    }
    return m_context.getSimpleXMLValidator().validate(it.serialize(), m_type.name(),
	m_tokenFactory);
  }
}
