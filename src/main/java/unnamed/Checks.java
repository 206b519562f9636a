/*
 * State checks of the stream readers.
 */
package unnamed;

public final class Checks {
    private Checks() {
    }

    public static void checkState(final boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
