/*
 * Stand-in for androidx.work's TaskExecutor (not served): runs each task at once on the caller's
 * thread, one at a time, as work-testing's synchronous executor does.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskExecutor implements Executor {
    @Override
    public synchronized void execute(Runnable task) {
        task.run();
    }
}
