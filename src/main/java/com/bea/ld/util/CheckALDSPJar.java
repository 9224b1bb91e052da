/*
 * Opens a jar file once in the constructor and answers yes/no questions about the main attributes
 * of its manifest. It checks whether the product name or abbreviation matches exactly, and whether
 * a product version entry exists, equals a given string, or is numerically lower. Every check
 * reads the attributes captured at construction, so later changes to the file are not seen.
 */
package com.bea.ld.util;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * A collection of convenience methods for checking the contents of a ALDSP jar
 * file.
 */
public class CheckALDSPJar {
    private static final String product_version = "Product-Version";
    private static final String product_abbrev = "Product-Abbrev";
    private static final String product_name = "Product-Name";
    private JarFile jarFile = null;
    private Manifest manifest = null;
    private Attributes attributes = null;

    public CheckALDSPJar(File file) throws IOException {
        this.jarFile = new JarFile(file);
        this.manifest = this.jarFile.getManifest();
        // A jar without a manifest gets an empty attribute set, so every check then returns false
        // instead of failing.
        this.attributes = this.manifest == null ? new Attributes() : this.manifest.getMainAttributes();
    }

    public boolean isProductNameEqual(String pName) {
        // manifest keys are Attributes.Name instances, so look up by name
        String value = this.attributes.getValue(product_name);
        // An absent attribute means no match; a null argument also yields false, because
        // equals(null) is false.
        if (value == null) {
            return false;
        }
        if (!value.equals(pName)) {
            return false;
        }
        return true;
    }
    
    /**
     * Uses the same exact, case-sensitive comparison as the name check.
     */
    public boolean isProductAbbrevEqual(String pAbbrev) {
        String value = this.attributes.getValue(product_abbrev);
        if (value == null) {
            return false;
        }
        if (!value.equals(pAbbrev)) {
            return false;
        }
        return true;
    }

    public boolean isProductVersionExist() {
        // Walks every main-attribute key and compares its trimmed text ignoring case, so a key
        // with stray spaces or different case still counts.
        Iterator i = this.attributes.keySet().iterator();

        while (i.hasNext()) {
            Object o = i.next();
            if (o.toString().trim().equalsIgnoreCase("Product-Version")) {
                return true;
            }
        }

        return false;
    }

    public boolean isProductVersionEqual(String pVersion) {
        Iterator i = this.attributes.keySet().iterator();

        while (i.hasNext()) {
            Object o = i.next();
            if (o.toString().trim().equalsIgnoreCase("Product-Version")) {
                String value = (String) this.attributes.get(o);
                // Only the stored value is trimmed before the case-insensitive comparison; the
                // argument is used as given.
                if (value.trim().equalsIgnoreCase(pVersion)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isProductVersionLessThan(String pVersion) {
        try {
            Iterator i = this.attributes.keySet().iterator();

            while (i.hasNext()) {
                Object o = i.next();
                if (o.toString().trim().equalsIgnoreCase("Product-Version")) {
                    String value = (String) this.attributes.get(o);
                    // Both sides are parsed as floats, so stored "8.5" against "9.0" gives 8.5 <
                    // 9.0 and returns true. An equal or higher version, a missing entry, or either
                    // string not being a number all return false.
                    Float pVersionFloat = new Float(pVersion);
                    Float valueFloat = new Float(value);
                    if (valueFloat.floatValue() < pVersionFloat.floatValue()) {
                        return true;
                    }
                }
            }
            return false;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }
}
