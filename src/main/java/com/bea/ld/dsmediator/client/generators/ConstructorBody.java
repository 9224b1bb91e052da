/*
 * Holds one constructor of a generated class and turns it into source text. The name is copied
 * from the given DeclarationBody, so it is the simple class name. Lines added through addLine are
 * placed by write between braces, after the parameter list and an optional throws clause.
 */
package com.bea.ld.dsmediator.client.generators;

import java.io.BufferedWriter;
import java.io.IOException;

public class ConstructorBody extends BodyPart {

  private ParamBody[] params = null;
  String className = null;
  StringBuffer body = null;
  String[] exceptions = null;
  String access = "public";
  public ConstructorBody(DeclarationBody declaration, ParamBody[] params) {
    this(declaration, "public", params, null);
  }
  public ConstructorBody(
    DeclarationBody declaration,
    ParamBody[] params,
    String[] exceptions){
    this(declaration, "public", params, exceptions);
  }
  public ConstructorBody(
    DeclarationBody declaration,
    String access,
    ParamBody[] params){
    this(declaration,access, params, null);
  }
  public ConstructorBody(
          DeclarationBody declaration,
          String access,
          ParamBody[] params,
          String[] exceptions) {
    this.exceptions = exceptions;
    this.params = params;
    this.className = declaration.getClassName();
    this.access = access;
    body = new StringBuffer();
  }

  public void addLine(String addition) {
    // Each line is indented two tabs, one level inside the braces that write adds; no semicolon is
    // appended.
    body.append("\t\t" + addition + "\n");
  }

  public void write(BufferedWriter writer) throws IOException {
    //Write the constructor header.
    writer.write("\n\t" + access + " " + className + "(");
    // A null params array writes an empty parameter list.
    if (params != null)
      for (int i = 0; i < params.length; i++) {
        if (i > 0)
          writer.write(", ");
        params[i].write(writer);
      }
    writer.write(")");
    // A null or empty exceptions array leaves out the throws clause.
    if (exceptions != null && exceptions.length > 0) {
      writer.write(" throws ");
      for (int i = 0; i < exceptions.length; i++) {
        if (i > 0)
          writer.write(", ");
        writer.write(exceptions[i]);
      }
    }
    //Write the constructor body.
    writer.write("\n\t{\n");
    writer.write(body.toString());
    writer.write("\t}\n");
  }
}
