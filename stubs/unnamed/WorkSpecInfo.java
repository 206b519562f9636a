/*
 * Stand-in for androidx.work's WorkInfo (not served): what a query tells of one piece of work,
 * made from the store's WorkInfoPojo row; progress is the row's latest, or empty.
 */
package unnamed;

import java.util.List;
import java.util.UUID;

public final class WorkSpecInfo {
    public final UUID id;
    public final WorkState state;
    public final List<String> tags;
    public final Data output;
    public final Data progress;
    public final int runAttemptCount;

    public WorkSpecInfo(WorkInfoPojo row) {
        this.id = UUID.fromString(row.id);
        this.state = row.state;
        this.tags = row.tags;
        this.output = row.output;
        this.progress = row.progress.isEmpty() ? Data.EMPTY : row.progress.get(0);
        this.runAttemptCount = row.runAttemptCount;
    }
}
