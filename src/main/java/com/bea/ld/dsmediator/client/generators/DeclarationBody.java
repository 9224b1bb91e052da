/*
 * Holds a class or interface header and writes it as one line with its modifiers, name, superclass
 * and interfaces. Interfaces can be given to the constructor or added later. ClassBody writes the
 * opening brace after this line.
 */
package com.bea.ld.dsmediator.client.generators;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class represents the class declaration.
 */
public class DeclarationBody extends BodyPart {

  private String className = null;
  private String superClass = null;
  private ArrayList interfaces = null;
  private boolean isAbstract = false;
  private boolean isInterface = false;

  public DeclarationBody(String className, boolean isInterface, String superClass, String[] interfaces) {
    this(className, false, isInterface, superClass, interfaces);
  }

  /**
   * Construct the declaration part of a class.
   */
  public DeclarationBody(
          String className,
          boolean isAbstract,
          boolean isInterface,
          String superClass,
          String[] interfacesStr) {
    interfaces = new ArrayList();
    this.className = className;
    this.superClass = superClass;
    this.isInterface = isInterface;
    this.isAbstract = isAbstract;
    if (className.indexOf(".") != -1){
      // Only the simple name is kept, so a.b.Foo becomes Foo.
      this.className = className.substring(className.lastIndexOf(".")+1);
    }
    // A null array means the class has no interfaces.
    if (interfacesStr != null)
      for (int i = 0; i < interfacesStr.length; i++) {
        interfaces.add(interfacesStr[i]);
      }
  }

  /**
   * Add interface name to define at interface element
   * of the class body
   */
  public void addInterface(String interfase) {
    interfaces.add(interfase);
  }//end add interface

  public Iterator getInterface() {
    return interfaces.iterator();
  }
  
  public String getClassName() {
    return className;
  }

  public void write(BufferedWriter writer) throws IOException {
    String body =
      "public "
        + ((isAbstract && !isInterface) ? "abstract " : "")
        + ((isInterface) ? "interface " : "class ")
        + className;
    body +=
      ((superClass != null) ? " extends " + superClass : "");
    if(!interfaces.isEmpty()){
  	// An interface lists its super-interfaces after extends and joins them to a superclass with a
  	// comma, so superclass A with interfaces B and C gives "extends A, B, C"; a class gives
  	// "extends A implements B, C".
  	body += (isInterface ? (superClass==null ? " extends " : ", ") : " implements "); 
    String[] interfacesStr =(String[]) interfaces.toArray(new String[0]);
    for (int i = 0; i < interfacesStr.length; i++) {
      if (i > 0)
          body += ", ";
      body += interfacesStr[i];
    } }
    // No brace is written here; ClassBody adds it after the custom interfaces section.
    writer.write("\n" + body);
  }
}
