/*
 * The process's progress reporting: the active reporter, null while reporting is off, and the
 * unique names whose work is already broadcast.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ReporterRegistry {
    public static volatile Reporter activeReporter;
    public static final Set<String> reportingNames = ConcurrentHashMap.newKeySet();

    private ReporterRegistry() {}
}
