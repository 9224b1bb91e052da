/*
 * Writes a jar that holds only a manifest with product attributes, then checks CheckALDSPJar's
 * name, abbreviation and version comparisons against matching and non-matching values.
 */
package com.bea.ld.util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The product checks of a jar's manifest.
 */
public class CheckALDSPJarTest
{
  /**
   * A jar whose manifest names the product and its version passes the name, abbreviation and
   * version checks, and fails them for other values.
   */
  @Test
  public void checksProductOfJar() throws Exception
  {
    Manifest manifest = new Manifest();
    Attributes main = manifest.getMainAttributes();
    main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
    main.putValue("Product-Name", "Data Services Platform");
    main.putValue("Product-Abbrev", "DSP");
    // The version is written with surrounding spaces, and the equality check below still matches
    // 2.5, so the spaces do not count.
    main.putValue("Product-Version", " 2.5 ");
    File jar = File.createTempFile("product", ".jar");
    jar.deleteOnExit();
    // Opening the stream and closing it at once writes a jar holding only the manifest.
    new JarOutputStream(new FileOutputStream(jar), manifest).close();

    CheckALDSPJar check = new CheckALDSPJar(jar);
    assertTrue(check.isProductNameEqual("Data Services Platform"));
    // The name check is case-sensitive.
    assertFalse(check.isProductNameEqual("data services platform"));
    assertTrue(check.isProductAbbrevEqual("DSP"));
    assertTrue(check.isProductVersionExist());
    assertTrue(check.isProductVersionEqual("2.5"));
    // 2.5 is below 3.0 but not below 2.1.
    assertTrue(check.isProductVersionLessThan("3.0"));
    assertFalse(check.isProductVersionLessThan("2.1"));
  }
}
