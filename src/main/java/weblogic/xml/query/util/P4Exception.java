/*
 * Checked exception thrown when a p4 command fails or its output does not match the expected
 * patterns.
 */
package weblogic.xml.query.util;

class P4Exception extends Exception {
    P4Exception(String inMsg) {
        super(inMsg);
    }
}
