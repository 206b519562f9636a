/*
 * Stand-in for androidx.work's ListenableWorker (not served): a worker that the work store creates
 * by its class name, starts, and stops when its work is cancelled. isStopped() tells whether it
 * was stopped.
 */
package androidx.work;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

import unnamed.WorkState;

public abstract class ListenableWorker {
    public final Context mAppContext;
    public final WorkerParameters mWorkerParams;
    private volatile boolean stopped;

    protected ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.mAppContext = appContext;
        this.mWorkerParams = workerParams;
    }

    /** Starts the work: the future ends with SUCCEEDED, FAILED, or ENQUEUED for a retry. */
    public abstract CompletableFuture<WorkState> startWork();

    public void onStopped() {}

    public final boolean isStopped() {
        return stopped;
    }

    public final void stop() {
        stopped = true;
        onStopped();
    }
}
