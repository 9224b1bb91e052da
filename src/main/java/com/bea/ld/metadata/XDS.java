package com.bea.ld.metadata;

import java.util.Collection;

/**
 * A data service: a function collection whose read functions return its target type.
 */
public interface XDS extends FunctionCollection {

    /**
     * Returns the target type of the data service.
     */
    Type getTargetType();

    /**
     * Returns the read {@link Function}s.
     */
    Collection getReadFunctions();

    /**
     * Returns the navigate {@link Function}s.
     */
    Collection getNavigateFunctions();
}
