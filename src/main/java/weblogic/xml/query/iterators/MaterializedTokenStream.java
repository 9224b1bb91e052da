package weblogic.xml.query.iterators;

import weblogic.xml.query.XQRL;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A token stream that buffers the tokens of an iterator so they can be
 * read again through indexable iterators.
 */
public abstract class MaterializedTokenStream implements IndexableTokenStream {

    /**
     * Creates an instance of the configured implementation class.
     */
    public static MaterializedTokenStream create() {
        try {
            return (MaterializedTokenStream)XQRL.MTS_CLASS.newInstance();
        } catch(InstantiationException e){
        } catch(IllegalAccessException e){
        }
        throw new IllegalStateException();
    }

    /**
     * Backing store iterator
     */
    public static interface Iterator extends TokenIterator {


        public int getMyPos();

        public void resetPos(int pos);

        /**
         * Gets a string representing our position in the buffer
         * for error printing and optimizer drawings.
         */
        public String getPosString();

    }



    public MaterializedTokenStream init(TokenIterator iterator, boolean eager, boolean optMaterialization) throws XQueryException {
        // Starts with a fresh buffer at index 0, not marked as cloned.
        init(iterator, new TokenBuffer(), 0, false, optMaterialization);

        // Eager mode drains the whole source into the buffer before returning.
        if (eager) {
            while (next() != null) {}
        }
        return this;
    }

    public MaterializedTokenStream init(TokenIterator iterator, boolean eager) throws XQueryException {
        return init(iterator, eager, false);
    }

    public MaterializedTokenStream init(TokenIterator iterator) throws XQueryException {
        return init(iterator, false, false);
    }

    /**
     * Reuses an existing buffer with no source iterator, so nothing more is pulled. Reading starts
     * at the buffer's own begin index.
     */
    public MaterializedTokenStream init(TokenBuffer b) {
        return init(null, b, b.getBeginIndex(), true, false);
    }
    
    /**
     * Initializes the collector and takes in an iterator that may be
     * pre-primed with tokens if you want to save ticks.
     */
    abstract public MaterializedTokenStream init(TokenIterator iterator, TokenBuffer buffer, int beginIndex, boolean cloned, boolean optMaterialization);

    abstract protected Token next() throws XQueryException;

    /**
     * Creates an iterator over the buffered tokens.
     */
    abstract public TokenIterator createIterator();

    abstract public ItemIterator createItemIterator(TokenIterator inParent);

    abstract public ItemIterator createItemIterator(int pos);

    abstract public void resetItemIterator(ItemIterator ii, int pos);

}
