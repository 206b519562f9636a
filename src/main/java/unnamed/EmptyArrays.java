/*
 * Shared empty arrays, so that callers need not allocate one each time.
 */
package unnamed;

public final class EmptyArrays {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    private EmptyArrays() {
    }
}
