/*
 * A ContextHandler that holds no entries: size() is 0, the listing methods return empty arrays,
 * and getValue() returns null for any name.
 */
package com.bea.ld.security;

import weblogic.security.service.ContextElement;
import weblogic.security.service.ContextHandler;

public class LDContext implements ContextHandler {

  /*
   * An empty context: no names and no values.
   */
  
  public int size() {
    return 0;
  }

  public String[] getNames() {
    return new String[]{};
  }

  public Object getValue(String s) {
    return null;
  }

  public ContextElement[] getValues(String[] strings) {
    return new ContextElement[]{};
  }

}
