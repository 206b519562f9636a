/*
 * Stand-in for androidx.work's BackoffPolicy (not served): how the delay before a retry grows.
 */
package unnamed;

public enum BackoffPolicy {
    EXPONENTIAL
}
