/*
 * Copies a query's runtime state for a new execution, keeping one clone per original within a
 * single context. Variables, token stream indexes and query terminators are memoized in m_clones,
 * so an original reached twice through different iterators maps to the same clone, while token
 * factories are copied afresh on every call. Iterators clone themselves through
 * ClonableIterator.clone and receive this context, so the nested objects they copy go through the
 * same map. Every variable clone is bound to the Context given to the constructor.
 */
package weblogic.xml.query.runtime.util;

import java.util.Map;

import weblogic.xml.query.iterators.ClonableIterator;
import weblogic.xml.query.iterators.TokenStreamIndex;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.core.RTVariableSync;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class CloningContext {

    /**
     * Maps each original object to its clone for the life of this instance, which is what keeps
     * shared references shared in the copy.
     */
    private Map m_clones = HashFactory.createMap();
    private Context m_context = null;

    public CloningContext(Context inContext) {
        m_context = inContext;
    }

    public RTVariable getCloneFor(RTVariable inVar) {
        RTVariable clone =  (RTVariable)m_clones.get(inVar);
        if(clone == null) {
            // the clone keeps the synchronized variant of the original variable
            if(inVar instanceof RTVariableSync) {
                clone = new RTVariableSync(m_context);
            }
            else {
                clone = new RTVariable(m_context);
            }
            // The original's state is copied only on the first request; later requests return this
            // same clone even if the original has changed since.
            clone.setFrom(inVar);
            m_clones.put(inVar, clone);
        }
        return (RTVariable) clone;
    }


    public RTVariable[] getCloneFor(RTVariable[] inVars) {
        RTVariable[] clone = new RTVariable[inVars.length];
        for(int i=0; i<inVars.length; i++) {
            clone[i] = getCloneFor(inVars[i]);
        }
        return clone;
    }

    public RTVariable[][] getCloneFor(RTVariable[][] inVars) {
        RTVariable[][] clone = new RTVariable[inVars.length][];
        for(int i=0; i<inVars.length; i++) {
            clone[i] = getCloneFor(inVars[i]);
        }
        return clone;
    }

    public TokenFactory getCloneFor(TokenFactory inTokenFactory) {
        return inTokenFactory != null ? inTokenFactory.cloneFactory() : null;
    }

    public TokenIterator getCloneFor(TokenIterator inIter) throws CloneNotSupportedException {
        // An iterator that does not implement ClonableIterator fails the cast with
        // ClassCastException; null passes through as null.
        return inIter == null ? null : ((ClonableIterator)inIter).clone(this);
    }

    public TokenIterator[] getCloneFor(TokenIterator[] inIters) throws CloneNotSupportedException {
        TokenIterator[] clone = new TokenIterator[inIters.length];
        for(int i=0; i<inIters.length; i++) {
            // Null elements stay null in the copy through the single-iterator overload.
            clone[i] = getCloneFor(inIters[i]);
        }
        return clone;
    }

    public TokenStreamIndex getCloneFor(TokenStreamIndex inIndex) throws CloneNotSupportedException {
        if(m_clones.containsKey(inIndex)) {
            return (TokenStreamIndex) m_clones.get(inIndex);
        }
        else {
            TokenStreamIndex clone = (TokenStreamIndex) inIndex.clone();
            m_clones.put(inIndex, clone);
            return clone;
        }
    }
    
    public QueryTerminator getCloneFor(QueryTerminator inTerminator) throws CloneNotSupportedException {
        if(inTerminator == null)
            return null;
        // Memoized like variables, so every iterator holding the same terminator ends up with one
        // shared clone.
        if(m_clones.containsKey(inTerminator)) {
            return (QueryTerminator) m_clones.get(inTerminator);
        }
        else {
            QueryTerminator clone = inTerminator.clone(this);
            m_clones.put(inTerminator, clone);
            return clone;
        }
    }
    
    public Context getContext() {
        return m_context;
    }
}
