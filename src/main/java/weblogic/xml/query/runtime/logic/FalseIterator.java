/*
 * Produces a single false boolean token, using the one-shot fetch that BooleanConstantIterator
 * provides.
 */
package weblogic.xml.query.runtime.logic;

import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class FalseIterator extends BooleanConstantIterator {

    public FalseIterator(Context inContext, TokenIterator[] inSubIters) {
        super(inContext,inSubIters);
    }
    /**
    * set the token factory to use when reading
    */
   public void setTokenFactory(TokenFactory inTokenFactory) {
       super.setTokenFactory(inTokenFactory);
       // Runs after the super call has received the factory; until it runs m_value stays null, so
       // a fetch would return null instead of false.
       m_value = m_tokenFactory.createBoolean(false);
   }
}
