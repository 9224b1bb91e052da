// Stand-in for the application server's repackaged Xerces weblogic.apache.xerces.impl.dv.util.Base64:
// only encode, on the JDK's java.util.Base64.
package weblogic.apache.xerces.impl.dv.util;

public final class Base64 {

    private Base64() {
    }

    /**
     * Returns the base64 text of the given bytes, or null for null.
     */
    public static String encode(byte[] binaryData) {
        return binaryData == null ? null : java.util.Base64.getEncoder().encodeToString(binaryData);
    }
}
