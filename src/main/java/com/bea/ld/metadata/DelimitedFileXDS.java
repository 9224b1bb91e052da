package com.bea.ld.metadata;

/**
 * A data service over a delimited file.
 */
public interface DelimitedFileXDS extends XDS {
}
