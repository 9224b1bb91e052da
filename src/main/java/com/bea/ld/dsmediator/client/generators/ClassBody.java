/*
 * Builds one generated Java source file from body parts and writes it under a package folder,
 * keeping hand-written code across runs. Callers pick a constructor, call setPackage, then add
 * imports, fields, accessors, constructors and methods; each add is dropped when an equal part is
 * already held. write reads the custom sections of any existing file into SimpleBody parts, then
 * rewrites the whole file and echoes those sections back between the same markers. The writer
 * field is shared by writeCode and the private write helper, which only works while writeCode
 * holds it open.
 */
package com.bea.ld.dsmediator.client.generators;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A class is represents as a set of smaller components.
 * Those components are represented by the classes *Body.
 * Those include <code>MethodBody</code>, 
 * <code>FieldBody</code>, 
 * etc...
 */
public class ClassBody {
  /**
   * Set only through setPackage, which must be called before write or getPackage because both read
   * it without a null check.
   */
  private PackageBody packageBody = null;
  private Vector imports = null;
  private DeclarationBody declarationBody = null;
  private Vector fields = null;
  private Vector constructors = null;
  private Vector methods = null;
  private Vector customImports = null;
  private Vector customInterfaces = null;
  private Vector customMethods = null;
  private Vector customFields = null;
  /**
   * Read only by addMethod, where it makes every added method abstract; the declaration is built
   * without it.
   */
  private boolean isAbstract = false;
  private boolean isInterface = false;
  /**
   * Open only during writeCode; the private write helper streams each part into it.
   */
  private BufferedWriter writer = null;

  public ClassBody(String className, boolean isInterface, String superClassName, String[] interfaces) {
    this(className, false, isInterface, superClassName, interfaces);
  }

  public ClassBody(
          String className,
          boolean isAbstract,
          boolean isInterface,
          String superClassName,
          String[] interfaces) {
    declarationBody = new DeclarationBody(className, isInterface, superClassName, interfaces);
    this.isAbstract = isAbstract;
    this.isInterface = isInterface;
    imports = new Vector();
    fields = new Vector();
    constructors = new Vector();
    methods = new Vector();
    customImports = new Vector();
    customInterfaces = new Vector();
    customMethods = new Vector();
    customFields = new Vector();
  }

  public ClassBody(String className) {
    this(className, false, false, null, null);
  }

  public ClassBody(String className, String superClass) {
    this(className, false, false, superClass, null);
  }

  public String getClassName() {
    return declarationBody.getClassName();
  }

  public DeclarationBody getDeclarationBody() {
    return declarationBody;
  }

  public void write(File folder) throws IOException {
    // Package dots become path separators: folder out, package a.b and class Foo give
    // out/a/b/Foo.java.
    folder = new File(folder.getPath() + "/" + packageBody.getPackageName().replace('.', '/'));
    File file = new File(folder, declarationBody.getClassName() + ".java");
    if (!folder.exists())
      folder.mkdirs();
    //If the file does not exist yet.
    if (!file.exists())
      file.createNewFile();
    //If the file exists but, we do not have write permission.
//So, do not overwrite the file.
    else if (!file.canWrite()) {
      // An existing file that cannot be written is left untouched, and nothing is generated.
      return;
    }
    //If the file exists and we can read it. Let's extract
//and keep the code segments which are marked as custom.
    else if (file.exists() && file.canRead()) {
      // Custom sections must be collected here, before writeCode truncates the file by opening a
      // new FileWriter on it.
      readCustomCode(file);
    }
    writeCode(file);
  }

  private void readCustomCode(File file) throws IOException {
    BufferedReader reader = null;
    reader = new BufferedReader(new FileReader(file));
    String line = reader.readLine();
    String customSectionType = null;
    SimpleBody customBody = null;
    while (line != null) {
      //Find the beginning of a custom section.
      if (line.indexOf("//{{Custom-") >= 0) {
        // Everything after the start marker is taken as the section type, so a line reading a tab
        // and //{{Custom-Fields gives Fields.
        customSectionType = line.substring(line.indexOf("//{{Custom-") + "//{{Custom-".length());
        customBody = getCustomSection(customSectionType);
      }
      //Find the end of a custom section.
      else if (
        line.indexOf(
          "//Custom-"
            + customSectionType
            + "}}")
          >= 0) {
        // This is tested only after the start test, so marker lines are never stored; lines
        // outside any section are skipped because customBody is null.
        customBody = null;
      }
      //Add the custom text to the custom section.
      else if (customBody != null) {
        // Lines keep their original indentation and are written back unchanged.
        customBody.addLine(line);
      }
      //Go to the next line to resume searching for custom sections
//and adding them to the class file body.
      line = reader.readLine();
    }
    reader.close();
  }

  /**
   * Types match ignoring case. An unknown type still gets a new SimpleBody that is not stored, so
   * its lines are read and then discarded. Each start marker adds a new part, so repeated sections
   * are all kept in order.
   */
  private SimpleBody getCustomSection(String sectionType) {
    SimpleBody customBody = new SimpleBody();
    if (sectionType.equalsIgnoreCase("Imports"))
      customImports.add(customBody);
    else if (sectionType.equalsIgnoreCase("Interfaces"))
      customInterfaces.add(customBody);
    else if (sectionType.equalsIgnoreCase("Fields"))
      customFields.add(customBody);
    else if (sectionType.equalsIgnoreCase("Methods"))
      customMethods.add(customBody);
    return customBody;
  }

  private void writeCode(File file) throws IOException {
    writer = new BufferedWriter(new FileWriter(file));
    packageBody.write(writer);
    write(imports.elements());
    // These markers must match the strings readCustomCode searches for, or edits inside them are
    // lost on the next run.
    writer.write("//{{Custom-Imports\n");
    write(customImports.elements());
    writer.write("//Custom-Imports}}\n");
    writer.write("\n/**\n");
    writer.write(" * Code generated by SDO Code Generator. Edit within custom sections only.\n");
    writer.write(" * @file " + declarationBody.getClassName() + ".java" + "\n");
    writer.write(" * @author Example Developers\n");
    writer.write(" * @copyright Copyright Example Corp \n");
    writer.write(" * @created " + new Date().toString() + "\n");
    writer.write(" */\n");
    declarationBody.write(writer);
    writer.write("\n");
    // This section lies between the declaration and the opening brace, so its lines extend the
    // extends or implements clause.
    writer.write("\t//{{Custom-Interfaces\n");
    write(customInterfaces.elements());
    writer.write("\t//Custom-Interfaces}}\n");
    writer.write("{\n");
    write(fields.elements());
    writer.write("\t//{{Custom-Fields\n");
    write(customFields.elements());
    writer.write("\t//Custom-Fields}}\n");
    // An interface gets no constructors, even if some were added.
    if (!isInterface)
      write(constructors.elements());
    write(methods.elements());
    writer.write("\t//{{Custom-Methods\n");
    write(customMethods.elements());
    writer.write("\t//Custom-Methods}}\n");
    writer.write("}\n");
    writer.flush();
    writer.close();
  }

  public ConstructorBody getConstructor(int index) {
    // An index past the end gives null; a negative index throws from Vector.elementAt.
    if (constructors.size() <= index)
      return null;
    else
      return (ConstructorBody) constructors.elementAt(index);
  }

  private void write(Enumeration elements) throws IOException {
    while (elements.hasMoreElements()) {
      BodyPart bodyPart = (BodyPart) elements.nextElement();
      bodyPart.write(writer);
    }
  }

  public void setPackage(String packageBody) {
    PackageBody temp = new PackageBody(packageBody);
    this.packageBody = temp;
  }

  public void addImport(ImportBody importBody) {
    // Duplicates are found through ImportBody.equals, which compares the full import statement.
    if (!imports.contains(importBody))
      imports.addElement(importBody);
  }

  public boolean addField(FieldBody fieldBody) {
    // FieldBody.equals requires the same modifier, type, name and initial value; the boolean
    // result lets the accessor overload skip accessors for a duplicate field.
    if (!fields.contains(fieldBody)) {
      fields.addElement(fieldBody);
      return true;
    } else
      return false;
  }

  public void addField(FieldBody fieldBody, boolean addGetter, boolean addSetter) {
    if (addField(fieldBody)) {
      // Inside an interface the accessors are declared without bodies.
      boolean isAbstractMethod = isInterface;
      if (addGetter) {
        String methodName = null;
        // Any casing of boolean gets the is prefix: boolean field active gives isActive, String
        // field name gives getName. An empty field name throws from substring.
        if (fieldBody.getFieldType().toLowerCase().equals("boolean"))
          methodName = "is"+
            fieldBody.getFieldName().substring(0, 1).toUpperCase() +
              fieldBody.getFieldName().substring(1);
        else
          methodName = "get" +
            fieldBody.getFieldName().substring(0, 1).toUpperCase() +
              fieldBody.getFieldName().substring(1);

        MethodBody methodBody =
          new MethodBody(
            "public",
            fieldBody.getFieldType(),
            methodName,
            null,
            isAbstractMethod);
        methodBody.addLine("return this." + fieldBody.getFieldName() + ";");
        addMethod(methodBody);
      }
      if (addSetter) {
        String methodName = "set" +
          fieldBody.getFieldName().substring(0, 1).toUpperCase() +
            fieldBody.getFieldName().substring(1);

        ParamBody[] params =
          {
            new ParamBody(fieldBody.getFieldType(), fieldBody.getFieldName())};
        // The parameter shadows the field, which is why the body assigns through this.
        MethodBody methodBody = new MethodBody("public", "void",
              methodName, params, isAbstractMethod);
        methodBody.addLine(
          "this."
            + fieldBody.getFieldName()
            + " = "
            + fieldBody.getFieldName()
            + ";");
        addMethod(methodBody);
      }
    }
  }

  public void addConstructor(ConstructorBody constructorBody) {
    if (!constructors.contains(constructorBody))
      constructors.addElement(constructorBody);
  }

  public void addMethod(MethodBody methodBody) {
    // Appends " abstract" once, so "public" becomes "public abstract". This runs before the
    // duplicate check, so the changed modifier takes part in equality.
    if (isAbstract)
      if (methodBody.getAccessModifier().indexOf(" abstract")==-1)
        methodBody.setAccessModifier(methodBody.getAccessModifier() + " abstract");

    // Overrides the flag the method came with, so in a concrete class every added method is
    // written with a body.
    methodBody.setAbstract(isAbstract || isInterface);
    // MethodBody.equals compares modifier, return type, name and parameters only, so a later
    // method with the same signature but a different body is ignored.
    if (!methods.contains(methodBody))
      methods.addElement(methodBody);
  }
  
  public String getPackage() {
    return packageBody.getPackageName();
  }

}
