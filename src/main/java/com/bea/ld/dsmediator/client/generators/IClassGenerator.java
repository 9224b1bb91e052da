package com.bea.ld.dsmediator.client.generators;

import java.io.File;
import java.io.IOException;

/**
 * Simple abstraction class for the implementation of
 * Generators of Class Model Object
 * 
 */
public interface IClassGenerator {
  
  /**
   * Write java class file to given destination, base upon
   * body element of <code>Class</code>  
   * @param folder -  a destination of java file to generate
   * @throws IOException
   */
  public void generate(File folder) throws IOException;
  
  /**
   * Add field to the collection of those.
   **/
  public void addField(FieldBody body);
  
  /**
   * Add method to the collection
   * @param body
   */
  public void addMethod(MethodBody body);
  
  /**
   * Add the constructor to the collection
   * @param body
   */
  public void addConstructor(ConstructorBody body);
  
  /**
   * Add the import statement to the list of unique statements
   * @param body
   */
  public void addImport(ImportBody body);
  
}
