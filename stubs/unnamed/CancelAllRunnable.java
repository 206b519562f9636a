/*
 * Stand-in for androidx.work's cancel-all task (not served): cancels all unfinished work. The int
 * picks the task among the store's merged ones; 0, cancel all, is the one there is.
 */
package unnamed;

public final class CancelAllRunnable implements Runnable {
    private final WorkDatabaseHolder holder;

    public CancelAllRunnable(WorkDatabaseHolder holder, int index) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.cancel(null, null);
    }
}
