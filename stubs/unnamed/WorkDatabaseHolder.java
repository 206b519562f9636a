/*
 * Stand-in for androidx.work's WorkManagerImpl (not served): one a process, holding the task
 * executor (config.executor) and the work store (dbHolder.db). It keeps unique work (an unfinished
 * one keeps its name), runs each piece after its delay on the main looper through a worker made by
 * class name, records its end (a retry waits out the backoff delay), and cancels work, stopping
 * its worker.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WorkDatabaseHolder {
    public static final class Config {
        public final TaskExecutor executor = new TaskExecutor();
    }

    public static final class DatabaseRef {
        public final WorkDatabase db = new WorkDatabase();
    }

    private static WorkDatabaseHolder instance;

    public final Context context;
    public final Config config = new Config();
    public final DatabaseRef dbHolder = new DatabaseRef();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, ListenableWorker> running = new ConcurrentHashMap<>();

    private WorkDatabaseHolder(Context context) {
        this.context = context;
    }

    public static synchronized WorkDatabaseHolder getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new WorkDatabaseHolder(app);
        return instance;
    }

    public void enqueueUniqueWork(String name, Class<? extends ListenableWorker> worker, Data input, List<String> tags, long initialDelayMillis) {
        WorkDatabase db = dbHolder.db;
        synchronized (db) {
            for (WorkInfoPojo row : db.query(List.of(name), null, null)) {
                if (!row.state.isFinished()) return;
            }
            db.prune(name);
            String id = UUID.randomUUID().toString();
            db.insert(name, worker.getName(), input, new WorkInfoPojo(id, WorkState.ENQUEUED, Data.EMPTY,
                    initialDelayMillis, 0, 0, Constraints.NONE, 0, BackoffPolicy.EXPONENTIAL, 30000,
                    System.currentTimeMillis(), 0, 0, Long.MAX_VALUE, -256, tags, List.of()));
            handler.postDelayed(() -> run(id), initialDelayMillis);
        }
    }

    public StatusRunnable getWorkInfosForUniqueWork(String name) {
        StatusRunnable status = new StatusRunnable(() -> dbHolder.db.infos(name));
        config.executor.execute(status);
        return status;
    }

    private void run(String id) {
        WorkDatabase db = dbHolder.db;
        WorkInfoPojo row = db.get(id);
        if (row == null || row.state != WorkState.ENQUEUED) return;
        db.put(WorkDatabase.copy(row, WorkState.RUNNING, row.runAttemptCount + 1, row.progress));
        WorkDatabase.Entry entry = db.entry(id);
        try {
            ListenableWorker worker = (ListenableWorker) Class.forName(entry.workerClass())
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(UUID.fromString(id), entry.input(), new ProgressUpdater(dbHolder)));
            running.put(id, worker);
            worker.startWork().thenAccept(state -> finish(id, state));
        } catch (ReflectiveOperationException e) {
            finish(id, WorkState.FAILED);
        }
    }

    private void finish(String id, WorkState state) {
        running.remove(id);
        WorkDatabase db = dbHolder.db;
        WorkInfoPojo row = db.get(id);
        // Work cancelled while it ran stays cancelled.
        if (row.state != WorkState.RUNNING) return;
        db.put(WorkDatabase.copy(row, state, row.runAttemptCount, List.of()));
        // An exponential backoff doubles the delay after each attempt.
        long delay = row.backoffDelayDuration << Math.max(0, row.runAttemptCount - 1);
        if (state == WorkState.ENQUEUED) handler.postDelayed(() -> run(id), delay);
    }

    /** Cancels the unfinished work of the name, or of the tag, or all of it when both are null. */
    void cancel(String name, String tag) {
        WorkDatabase db = dbHolder.db;
        for (WorkInfoPojo row : db.query(name == null ? null : List.of(name), tag == null ? null : List.of(tag), null)) {
            if (row.state.isFinished()) continue;
            db.put(WorkDatabase.copy(row, WorkState.CANCELLED, row.runAttemptCount, row.progress));
            ListenableWorker worker = running.remove(row.id);
            if (worker != null) worker.stop();
        }
    }
}
