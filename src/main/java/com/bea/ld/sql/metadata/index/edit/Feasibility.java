/*
 * Sorts keys into four outcome groups chosen by a byte code. Feasible keys are kept as an ordered
 * list without values; the other three groups are insertion-ordered key-to-value maps. registerAs
 * adds to the chosen group. The unfeasible and unavailable getters return read-only views, while
 * feasible and conditionally-feasible are handed out directly.
 */
package com.bea.ld.sql.metadata.index.edit;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class Feasibility
{
    final static byte FEASIBLE = 0;
    final static byte CONDITIONALLY_FEASIBLE = 1;
    final static byte UNFEASIBLE = 2;
    final static byte UNAVAILABLE = 3;

    

    protected Feasibility ()
    {
        this.feasible = new LinkedList();
        this.conditionallyFeasible = new LinkedHashMap();
        this.unfeasible = new LinkedHashMap();
        this.unavailable = new LinkedHashMap();
    }
    
    /**
     * A repeated key overwrites its value in the three maps but is added twice to the feasible
     * list. Any code outside 0 to 3 throws IllegalStateException naming the code; subclasses add
     * codes by overriding this method.
     */
    protected void registerAs (Object key, Object value, byte as)
    {
        switch (as) {
        case FEASIBLE:
            this.feasible.add(key);
            break;
        case CONDITIONALLY_FEASIBLE:
            this.conditionallyFeasible.put(key, value);
            break;
        case UNFEASIBLE:
            this.unfeasible.put(key, value);
            break;
        case UNAVAILABLE:
            this.unavailable.put(key, value);
            break;
        default:
            throw new IllegalStateException(""+as);
        }
    }

    Collection getFeasible ()
    {
        return this.feasible;
    }

    public Map getConditionallyFeasible ()
    {
        return this.conditionallyFeasible;
    }
    
    public Map getUnFeasible ()
    {
        return Collections.unmodifiableMap(this.unfeasible);
    }
    
    public Map getUnavailable ()
    {
        return Collections.unmodifiableMap(this.unavailable);
    }
    
    public boolean isEmpty ()
    {
        // Unfeasible and unavailable entries are ignored here, so this is true even when those
        // maps hold entries.
        return this.feasible.isEmpty() && this.conditionallyFeasible.isEmpty();
    }


    // ===> Private interface

    private final Collection feasible;
    private final Map conditionallyFeasible;
    private final Map unfeasible;
    private final Map unavailable;

}
