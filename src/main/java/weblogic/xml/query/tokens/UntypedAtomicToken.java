/*
 * Exposes an untyped atomic token's characters as a char array and a length.
 */
package weblogic.xml.query.tokens;

public interface UntypedAtomicToken extends AtomicToken {
    public int getLength();
    public char[] getUntypedAtomicValue();
}
