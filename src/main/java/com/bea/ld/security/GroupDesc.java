/*
 * A serializable holder for one group name, which can be set through the constructor or setname().
 */
package com.bea.ld.security;

import java.io.Serializable;

public class GroupDesc implements Serializable {
  String name;
   
  public GroupDesc(String sourceName) {
    name=sourceName;
  }
  
  public GroupDesc() {
  }
  
  public String getName() {
    return name;
  }
  
  public void setname(String sourceName) {
    name=sourceName;
  }
  
}
