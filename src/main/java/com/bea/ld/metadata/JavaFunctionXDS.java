package com.bea.ld.metadata;

/**
 * A data service over Java functions.
 */
public interface JavaFunctionXDS extends XDS {
}
