/*
 * Runs the stock XMLBeans scomp tool with the arguments unchanged. Before that, it forces the
 * context type loader to initialise and then blanks the metadata package prefix used for output.
 */
package com.bea.build;

import org.apache.xmlbeans.impl.schema.SchemaTypeLoaderImpl;
import org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl;
import org.apache.xmlbeans.impl.tool.SchemaCompiler;

/**
 * Runs the plain XMLBeans schema compiler (scomp) so that a type system compiled with
 * "-name sXXXX" is written under schema/system/sXXXX, where the project's
 * schema.system.sXXXX.TypeSystemHolder classes load it from.
 */
public class XsbCompiler {
  public static void main(String[] args) {
    // the loader takes its metadata prefix when first initialised; only the output prefix changes
    SchemaTypeLoaderImpl.getContextTypeLoader();
    SchemaTypeSystemImpl.METADATA_PACKAGE_GEN = "";
    SchemaCompiler.main(args);
  }
}
