/*
 * Holds a package name and writes it as a package statement followed by a blank line; ClassBody
 * also uses the name to build the output folder.
 */
package com.bea.ld.dsmediator.client.generators;

import java.io.BufferedWriter;
import java.io.IOException;

public class PackageBody extends BodyPart {

  String packageName = null;

  public PackageBody(String packageName) {
    this.packageName = packageName;
  }

  public void write(BufferedWriter writer) throws IOException {
    writer.write("package " + packageName + ";\n\n");
  }

  public String getPackageName(){
    return packageName;
  }
}
