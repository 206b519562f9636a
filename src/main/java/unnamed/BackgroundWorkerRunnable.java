/*
 * Runs one step of a BackgroundWorker on its handler, picked by index: 0 runs its Dart callback,
 * 1 lets its engine go, and any other (4) stops its task now, to be retried.
 */
package unnamed;

import dev.fluttercommunity.workmanager.BackgroundWorker;

public final class BackgroundWorkerRunnable implements Runnable {
    private final int index;
    private final BackgroundWorker worker;

    public BackgroundWorkerRunnable(int index, BackgroundWorker worker) {
        this.index = index;
        this.worker = worker;
    }

    @Override
    public void run() {
        switch (index) {
            case 0:
                worker.runDartCallback();
                return;
            case 1:
                worker.destroyEngine();
                return;
            default:
                worker.stopEngine(WorkState.ENQUEUED);
        }
    }
}
