/*
 * Holds one field declaration of a generated class and writes it as an indented source line.
 * ClassBody reads the field's type and name to build getters and setters, and uses equals to
 * reject duplicates.
 */
package com.bea.ld.dsmediator.client.generators;

import java.io.BufferedWriter;
import java.io.IOException;

public class FieldBody extends BodyPart {
  String accessModifier = null;
  String fieldType = null;
  String fieldName = null;
  String initialValue = null;

  public FieldBody(
    String accessModifier,
    String fieldType,
    String fieldName,
    String initialValue) {
    this.accessModifier = accessModifier;
    this.fieldType = fieldType;
    this.fieldName = fieldName;
    this.initialValue = initialValue;
  }

  public void write(BufferedWriter writer) throws IOException {
    // The leading tab puts the field one level inside the class braces; " = value" is added only
    // when an initial value is set.
    writer.write(
      "\t"
        + accessModifier
        + " "
        + fieldType
        + " "
        + fieldName
        + ((initialValue != null) ? " = "+initialValue : "")
        + ";\n");
  }

  public String getFieldType() {
    return fieldType;
  }

  /**
    * @param fieldType The fieldType to set.
    */
  public void setFieldType(String fieldType) {
    this.fieldType = fieldType;
  }

  /**
   * @return Returns the fieldName.
   */
  public String getFieldName() {
    return fieldName;
  }

  /**
   * @param fieldName The fieldName to set.
   */
  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  public boolean equals(Object another) {
    // Equality rests on toString, so two fields match only when modifier, type, name and initial
    // value all match; the setters change that result.
    if (another instanceof FieldBody)
      return this.toString().equals(another.toString());
    else
      return false;
  }

  public String toString() {
    // The same text as write, without the tab or the newline.
    return accessModifier
        + " "
        + fieldType
        + " "
        + fieldName
        + ((initialValue != null) ? " = "+initialValue : "")
        + ";";
  }
  /**
   * @return Returns the initialValue.
   */
  public String getInitialValue() {
    return initialValue;
  }
  /**
   * @param initialValue The initialValue to set.
   */
  public void setInitialValue(String initialValue) {
    this.initialValue = initialValue;
  }
}
