/*
 * Stand-in for androidx.work's CancelWorkRunnable (not served): cancels the work of a unique name
 * (name first) or of a tag (holder first).
 */
package unnamed;

public final class CancelWorkRunnable implements Runnable {
    private final WorkDatabaseHolder holder;
    private final String name;
    private final String tag;

    public CancelWorkRunnable(String name, WorkDatabaseHolder holder) {
        this.holder = holder;
        this.name = name;
        this.tag = null;
    }

    public CancelWorkRunnable(WorkDatabaseHolder holder, String tag) {
        this.holder = holder;
        this.name = null;
        this.tag = tag;
    }

    @Override
    public void run() {
        holder.cancel(name, tag);
    }
}
