package com.bea.ld.bindings;

/**
 * Chooses the physical data source behind a relational source. A class named by the
 * sourceBindingProviderClassName of a relationalDB pragma implements it (with a no-argument
 * constructor); its binding replaces the JNDI name the pragma gives.
 */
public interface SourceBindingProvider
{
  /**
   * Returns the JNDI name of the data source to use for the named source, for a read
   * (isUpdate false) or an update.
   */
  String getBinding(String dataSourceName, boolean isUpdate);
}
