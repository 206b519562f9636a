/*
 * Stand-in for androidx.work's Constraints (not served): what work needs before it runs; the
 * plugin's work needs nothing.
 */
package unnamed;

public record Constraints(String requiredNetworkType) {
    public static final Constraints NONE = new Constraints("NOT_REQUIRED");
}
