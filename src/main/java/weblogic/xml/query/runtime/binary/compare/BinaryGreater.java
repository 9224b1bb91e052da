/*
 * Gives a strict greater-than over byte arrays through one static method on a class that can't be
 * instantiated.
 */
package weblogic.xml.query.runtime.binary.compare;

/**
 *  Orders binary values (base64Binary, hexBinary) byte by byte.
 *
 **/
final class BinaryGreater
{
    private BinaryGreater () {}

    /**
     *  Checks whether the left value is greater than the right one: bytes
     *  are compared as unsigned numbers from the start, and a proper prefix
     *  is less than the longer value.
     */
    static boolean compare ( byte[] inLeft, byte[] inRight )
    {
        int len = Math.min(inLeft.length, inRight.length);
        for (int i = 0; i < len; i++) {
            // Masking makes bytes unsigned: 0x80 is -128 as a Java byte but 128 here, so it ranks
            // above 0x7F.
            int left = inLeft[i] & 0xFF;
            int right = inRight[i] & 0xFF;
            if (left != right) {
                return left > right;
            }
        }
        // {1,2} against {1,2,0}: equal through two bytes, left shorter, so false.
        return inLeft.length > inRight.length;
    }
}
