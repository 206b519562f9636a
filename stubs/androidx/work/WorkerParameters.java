/*
 * Stand-in for androidx.work's WorkerParameters (not served): what a worker is started with, its
 * work's id, its input, and the updater that stores its progress.
 */
package androidx.work;

import java.util.UUID;

import unnamed.Data;
import unnamed.ProgressUpdater;

public final class WorkerParameters {
    public final UUID mId;
    public final Data mInputData;
    public final ProgressUpdater mProgressUpdater;

    public WorkerParameters(UUID id, Data inputData, ProgressUpdater progressUpdater) {
        this.mId = id;
        this.mInputData = inputData;
        this.mProgressUpdater = progressUpdater;
    }
}
