/*
 * Broadcasts a unique name's work: from when it runs, the name's first work info, mapped, goes to
 * the active reporter at once and after each change, while reporting is on. The int picks the
 * runnable among the plugin's merged ones; 19, the broadcast, is the one there is.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

public final class ProgressBroadcastRunnable implements Runnable {
    private final WorkDatabaseHolder holder;
    private final String uniqueName;

    public ProgressBroadcastRunnable(WorkDatabaseHolder holder, int index, String uniqueName) {
        this.holder = holder;
        this.uniqueName = uniqueName;
    }

    @Override
    public void run() {
        holder.dbHolder.db.observe(uniqueName, infos -> {
            Reporter reporter = ReporterRegistry.activeReporter;
            WorkSpecInfo info = CollectionsKt.firstOrNull(infos);
            if (reporter != null && info != null) reporter.report(WorkInfoMapper.map(info, uniqueName));
        });
    }
}
