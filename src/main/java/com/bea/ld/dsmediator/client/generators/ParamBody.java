package com.bea.ld.dsmediator.client.generators;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * name holds the parameter type and value holds the parameter name. They are written as "int
 * count".
 */
public class ParamBody extends BodyPart {

  String name = null;
  String value = null;

  /**
   * Construct a parameter given the name of the type and name of
   * the name of the parameter
   * @param name The name of the parameter type
   * @param value The name of the parameter name
   */
  public ParamBody(String name, String value) {
    this.name = name;
    this.value = value;
  }

  /**
   * Write the parameter to the given file.
   */
  public void write(BufferedWriter writer) throws IOException {
    writer.write(name + " " + value);
  }

  /**
   * Return the parameter written.
   * @return The parameter written.
   */
  public String toString() {
    return name + " " + value;
  }
}
