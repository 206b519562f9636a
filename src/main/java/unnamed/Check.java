/*
 * State checks of the HTTP body sources.
 */
package unnamed;

public final class Check {
    private Check() {
    }

    /** Fails a use of something already closed, with the given message. */
    public static void reportClosed(final String message) {
        throw new IllegalStateException(message);
    }
}
