/*
 * String helpers.
 */
package unnamed;

public final class Strings {
    private Strings() {
    }

    /** The prefix followed by the number, e.g. "Response code: " and 404 give "Response code: 404". */
    public static String prefixed(final int n, final String prefix) {
        return prefix + n;
    }
}
