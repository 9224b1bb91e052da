/*
 * Exposes one flag, read once at class load, that is true only when the stableSQL system property
 * equals "true" in any case.
 */
package com.bea.ld.wrappers.rdb;

public final class RDBWrapperSettings {

  public static final boolean STABLE_SQL =
    Boolean.getBoolean("com.bea.ld.wrappers.rdb.stableSQL");


  private RDBWrapperSettings() {
    // Make the class static.
  }

}
