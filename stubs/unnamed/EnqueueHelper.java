/*
 * Stand-in for androidx.work's operation launcher (not served): hands a store task to the task
 * executor, where it runs as one transaction.
 */
package unnamed;

public final class EnqueueHelper {
    private EnqueueHelper() {}

    public static void enqueue(TaskExecutor executor, String label, WorkDatabase db, Runnable task) {
        executor.execute(() -> Tasks.execute(db, label, task));
    }
}
