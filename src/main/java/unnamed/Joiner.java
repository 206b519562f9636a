/*
 * Joins the text of parts.
 */
package unnamed;

import java.util.StringJoiner;

public final class Joiner {
    private Joiner() {
    }

    /** The parts' strings, in order, with separator between each two. */
    public static String join(final String separator, final Iterable<?> parts) {
        final StringJoiner joined = new StringJoiner(separator);
        for (final Object part : parts) {
            joined.add(String.valueOf(part));
        }
        return joined.toString();
    }
}
