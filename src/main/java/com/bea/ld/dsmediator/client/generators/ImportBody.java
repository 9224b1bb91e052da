package com.bea.ld.dsmediator.client.generators;

import java.io.BufferedWriter;
import java.io.IOException;

public class ImportBody extends BodyPart {
  String classPath = null;

  public ImportBody(String classPath) {
    // Surrounding whitespace is trimmed, so " java.util.List " and "java.util.List" count as the
    // same import.
    classPath = classPath.trim();
    this.classPath = classPath;
  }

  /**
   * Write the import statement.
   */
  public void write(BufferedWriter writer) throws IOException {
    writer.write("import " + classPath + ";\n");
  }

  /**
     * @return the import statement.
     */
  public String toString() {
    return "import " + classPath + ";";
  }

  /**
     * Returns true if <code>another</code> is an instance of
     * <code>ImportBody</code> and their import statements match up.
     */
  public boolean equals(Object another) {
    if (another instanceof ImportBody)
      return this.toString().equals(another.toString());
    else
      return false;
  }

}
