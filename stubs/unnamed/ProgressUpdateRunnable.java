/*
 * Stand-in for androidx.work's progress update task (not served): stores the progress of running
 * work and ignores it for work in any other state. The int picks the task among the updater's
 * merged ones; 1, the update, is the one there is.
 */
package unnamed;

import java.util.List;
import java.util.UUID;

public final class ProgressUpdateRunnable implements Runnable {
    private final ProgressUpdater updater;
    private final UUID id;
    private final Data progress;

    public ProgressUpdateRunnable(ProgressUpdater updater, UUID id, Data progress, int index) {
        this.updater = updater;
        this.id = id;
        this.progress = progress;
    }

    @Override
    public void run() {
        WorkDatabase db = updater.database.db;
        WorkInfoPojo row = db.get(id.toString());
        if (row != null && row.state == WorkState.RUNNING) {
            db.put(WorkDatabase.copy(row, row.state, row.runAttemptCount, List.of(progress)));
        }
    }
}
