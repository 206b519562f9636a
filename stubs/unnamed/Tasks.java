/*
 * Stand-in for androidx.work's database task helper (not served): runs a task as one transaction
 * of the work store. The label names it for tracing, which the stand-in leaves out.
 */
package unnamed;

public final class Tasks {
    private Tasks() {}

    public static void execute(WorkDatabase db, String label, Runnable task) {
        synchronized (db) {
            task.run();
        }
    }
}
