/*
 * Stand-in for androidx.work's WorkProgressUpdater (not served): where a worker's progress is
 * stored.
 */
package unnamed;

public final class ProgressUpdater {
    public final WorkDatabaseHolder.DatabaseRef database;

    public ProgressUpdater(WorkDatabaseHolder.DatabaseRef database) {
        this.database = database;
    }
}
