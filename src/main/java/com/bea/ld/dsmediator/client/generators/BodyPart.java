package com.bea.ld.dsmediator.client.generators;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * A class file may be composed of several parts.
 * This class represents one part of the whole.
 */
public abstract class BodyPart {
  private int indention = 0;

  /**Write the part of the class file.*/
  public abstract void write(BufferedWriter writer)
    throws IOException;

  /**
   * Two parts are equal when they are of the same class and print the same toString text.
   */
  public boolean equals(Object obj) {
    if (obj.getClass().equals(this.getClass()))
      return obj.toString().equals(this.toString());
    else
      return false;
  }

  public void indent() {
    indention++;
  }

  /**
   * Extra calls never push the level below zero.
   */
  public void unIndent() {
    indention--;
    if (0 > indention)
      indention = 0;
  }

  /**
   * Adds one tab more than the level, so level 0 still gives one tab.
   */
  protected void appendIndent(StringBuffer buffer) {
    for (int i=0; i<=indention; i++)
      buffer.append("\t");
  }

}
