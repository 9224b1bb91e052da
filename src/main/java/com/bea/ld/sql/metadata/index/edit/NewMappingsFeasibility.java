/*
 * Extends Feasibility with a fifth group, already-mapped, registered under code 11 and checked
 * before the inherited codes. getAlreadyMapped returns a read-only view.
 */
package com.bea.ld.sql.metadata.index.edit;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class NewMappingsFeasibility extends Feasibility {

    NewMappingsFeasibility ()
    {
        super();
        this.alreadyMapped = new LinkedHashMap();
    }

    protected void registerAs (Object key, Object value, byte as)
    {
        switch (as) {
        case ALREADY_MAPPED:
            this.alreadyMapped.put(key, value);
            break;
        default:
            // Codes 0 to 3 go to the inherited groups, and any other unknown code still throws
            // IllegalStateException there.
            super.registerAs(key, value, as);
        }
    }

    public Map getAlreadyMapped ()
    {
        return Collections.unmodifiableMap(this.alreadyMapped);
    }


    // ===> Private members

    private final Map alreadyMapped;
    static final byte ALREADY_MAPPED = 11;
}
