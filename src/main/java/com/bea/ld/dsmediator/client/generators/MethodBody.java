/*
 * Holds one method of a generated class and writes it either with a braced body or, when abstract,
 * as a signature ending in a semicolon. ClassBody may rewrite the access modifier and the abstract
 * flag when the method is added. Equality compares the signature text, so ClassBody keeps one
 * method per signature.
 */
package com.bea.ld.dsmediator.client.generators;

import java.io.BufferedWriter;
import java.io.IOException;

public class MethodBody extends BodyPart {
  String accessModifier= null;
  String returnType = null;
  String methodName = null;
  ParamBody[] params = null;
  StringBuffer body = null;
  String[] exceptions = null;
  /**
   * When true, write ends the signature with a semicolon instead of a body.
   */
  private boolean isAbstract = false;

  public MethodBody(
    String accessModifier,
    String returnType,
    String methodName,
    ParamBody[] params) {
    this(
      accessModifier,
      returnType,
      methodName,
      params,
      null,
      false);
  }
  public MethodBody(
    String accessModifier,
    String returnType,
    String methodName,
    ParamBody[] params,
    String[] exceptions) {
    this(
      accessModifier,
      returnType,
      methodName,
      params,
      exceptions,
      false);
  }
  public MethodBody(
    String accessModifier,
    String returnType,
    String methodName,
    ParamBody[] params,
    boolean isAbstract) {
    this(
      accessModifier,
      returnType,
      methodName,
      params,
      null,
      isAbstract);
  }

  public MethodBody(
          String accessModifier,
          String returnType,
          String methodName,
          ParamBody[] params,
          String[] exceptions,
          boolean isAbstract) {
   // Only " abstract " with spaces on both sides, found past index 0, forces abstract: "public
   // abstract static" matches, "public abstract" does not. Otherwise the argument decides.
   if (accessModifier.indexOf(" abstract ")>0)
      isAbstract = true;
    this.isAbstract = isAbstract;
    this.accessModifier= accessModifier;
    this.returnType = returnType;
    this.methodName = methodName;
    this.params = params;
    this.exceptions = exceptions;
    body = new StringBuffer();
  }
  public MethodBody(
    String returnType,
    String methodName,
    ParamBody[] params,
    String[] exceptions) {
    this(
      "public",
      returnType,
      methodName,
      params,
      exceptions,
      false);
  }
  public void addLine(String addition) {
    // appendIndent adds indention plus one tabs, so at the default indention each line begins with
    // three tabs, one more than in ConstructorBody.
    appendIndent(body);
    body.append("\t\t" + addition + "\n");
  }

  public void write(BufferedWriter writer) throws IOException {
    writer.write("\n\t" + accessModifier + " " + returnType + " " + methodName + "(");
    if (params != null)
      for (int i = 0; i < params.length; i++) {
        if (i > 0)
          writer.write(", ");
        params[i].write(writer);
      }
    // Lines added through addLine are written only when the method is not abstract.
    if(!isAbstract){
    writer.write(")");
    this.writeExceptions(writer);
    writer.write("\n\t{\n");
    writer.write(body.toString());
    writer.write("\t}\n");
    }else{
      writer.write(")");
      this.writeExceptions(writer);
      writer.write(";\n");     
    }
  }
 
  private void writeExceptions(BufferedWriter writer) throws IOException{
    if (exceptions != null && exceptions.length > 0) {
      writer.write(" throws ");
      for (int i = 0; i < exceptions.length; i++) {
        if (i > 0)
          writer.write(", ");
        writer.write(exceptions[i]);
      }
    }    
  }
  public boolean isAbstract() {
    return isAbstract;
  }
  
  /**
   * ClassBody.addMethod calls this to set the flag from the kind of class.
   */
  public void setAbstract(boolean isAbstract) {
    this.isAbstract = isAbstract;
  }

  public String toString() {
    // Body lines and exceptions are not included, so equality goes by signature alone.
    return accessModifier
      + " "
      + returnType
      + " "
      + methodName
      + "("
      + paramsToString()
      + ")";
  }

  private String paramsToString() {
    StringBuffer toString = new StringBuffer();
    // Parameters are joined with no separator, so int a and String b give "int aString b".
    if (params != null)
      for (int i = 0; i < params.length; i++)
        toString.append(params[i].toString());
    return toString.toString();
  }
  public boolean equals(Object another) {
    if (another instanceof MethodBody)
      return this.toString().equals(another.toString());
    else
      return false;
  }
  /**
   * Method getAccessModifier.
   * @return String
   */
  public String getAccessModifier() {
    return accessModifier;
  }

  /**
   * Method setAccessModifier.
   * @param string
   */
  public void setAccessModifier(String string) {
    accessModifier = string;
  }

}
