package com.bea.ld.metadata;

/**
 * A schema loaded by its own locator rather than through another schema.
 */
public interface PrimarySchema extends Schema {
}
