/*
 * Collects raw lines, each ended with a newline, and writes them back unchanged; ClassBody uses it
 * to carry custom sections across regeneration.
 */
package com.bea.ld.dsmediator.client.generators;

import java.io.BufferedWriter;
import java.io.IOException;

public class SimpleBody extends BodyPart {
  StringBuffer content = null;
  public SimpleBody(){
    content = new StringBuffer("");
  }
  public void write(BufferedWriter writer) throws IOException{
    writer.write(content.toString());
  }
  public void addLine(String line){
    content.append(line + "\n"); 
  }
}
