/*
 * Wraps the id of an administrative resource. The two static strings name the admin console and
 * metadata browser ids.
 */
package com.bea.ld.security;

public class LDAdminResource {
  public static String ADMINCONSOLE="adminconsole";
  public static String MDBROWSER="mdbrowser";

  private final String _id;
  
  LDAdminResource(String id) {
    _id=id;
  }
  
  String getId() {
    return _id;
  }  

}
