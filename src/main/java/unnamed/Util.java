/*
 * Helpers of the HTTP body sources.
 */
package unnamed;

public final class Util {
    private Util() {
    }

    /**
     * Reads the source to its end within timeoutMillis, dropping what it reads, so that its
     * connection can be reused. Returns false if the time ran out first.
     */
    public static boolean discard(final AbstractSource source, final int timeoutMillis) {
        final long deadline = System.nanoTime() + timeoutMillis * 1_000_000L;
        final Buffer skipped = new Buffer();
        while (source.read(8192L, skipped) != -1) {
            skipped.buffer.clear();
            if (System.nanoTime() - deadline > 0) {
                return false;
            }
        }
        return true;
    }
}
