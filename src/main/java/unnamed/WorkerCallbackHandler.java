/*
 * Handles incoming channel messages for a background-work plugin, running the one operation picked
 * by the opcode fixed at construction. Each branch reads its argument from the first element of
 * the message list and wraps the reply in a ResultCallback. It then runs the operation against the
 * WorkManagerPluginImpl and resumes the callback once, with a success value or a Result.Failure
 * holding the caught exception. Branch 4 stores the callback handle that branches 9 and default
 * check, so enqueueing or querying fails until it has run. Cancellations are only handed to an
 * executor, so their success means queued, not finished.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.work.WorkerParameters;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class WorkerCallbackHandler implements BasicMessageChannel.MessageHandler<Object> {
    public final WorkManagerPlugin plugin;
    /**
     * Selects the branch in onMessage: values 0 to 9 each have a case, and every other value,
     * negatives included, takes the query branch.
     */
    public final int opcode;

    public WorkerCallbackHandler(WorkManagerPlugin workManagerPlugin, int opcode) {
        this.opcode = opcode;
        this.plugin = workManagerPlugin;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply<Object> reply) {
        switch (opcode) {
            case 0: {
                // Cancels by unique name: the runnable is queued on the database's task executor
                // under a label built from the name, and success is replied as soon as it is
                // queued.
                String uniqueName = (String) ((List) obj).get(0);
                ResultCallback res = new ResultCallback(reply, 12);
                WorkManagerPluginImpl pluginImpl = (WorkManagerPluginImpl) plugin;
                try {
                    WorkManagerHolder wmh = pluginImpl.workManager;
                    // requireNonNull turns a missing work manager into an exception, which the
                    // catch block returns as a failure instead of letting it leave onMessage.
                    Objects.requireNonNull(wmh);
                    WorkDatabaseHolder dbHolder = wmh.database;
                    TaskExecutor exec = dbHolder.config.executor;
                    String label = "CancelWorkByName_".concat(uniqueName);
                    WorkDatabase db = dbHolder.dbHolder.db;
                    Objects.requireNonNull(db);
                    EnqueueHelper.enqueue(exec, label, db, new CancelWorkRunnable(uniqueName, dbHolder));
                    res.resume(ResultCallbacks.box(Unit.INSTANCE));
                } catch (Exception e) {
                    res.resume(ResultCallbacks.box(new Result.Failure(e)));
                }
                return;
            }
            case 1: {
                // Follows the same path as the name case, but the cancellation runnable takes the
                // holder first and the tag second, and the label uses the tag prefix.
                String tag = (String) ((List) obj).get(0);
                ResultCallback res = new ResultCallback(reply, 1);
                WorkManagerPluginImpl pluginImpl = (WorkManagerPluginImpl) plugin;
                try {
                    WorkManagerHolder wmh = pluginImpl.workManager;
                    Objects.requireNonNull(wmh);
                    WorkDatabaseHolder dbHolder = wmh.database;
                    TaskExecutor exec = dbHolder.config.executor;
                    String label = "CancelWorkByTag_".concat(tag);
                    WorkDatabase db = dbHolder.dbHolder.db;
                    Objects.requireNonNull(db);
                    EnqueueHelper.enqueue(exec, label, db, new CancelWorkRunnable(dbHolder, tag));
                    res.resume(ResultCallbacks.box(Unit.INSTANCE));
                } catch (Exception e) {
                    res.resume(ResultCallbacks.box(new Result.Failure(e)));
                }
                return;
            }
            case 2: {
                ResultCallback res = new ResultCallback(reply, 10);
                WorkManagerPluginImpl pluginImpl = (WorkManagerPluginImpl) plugin;
                try {
                    WorkManagerHolder wmh = pluginImpl.workManager;
                    Objects.requireNonNull(wmh);
                    WorkDatabaseHolder dbHolder = wmh.database;
                    TaskExecutor exec = dbHolder.config.executor;
                    WorkDatabase db = dbHolder.dbHolder.db;
                    Objects.requireNonNull(db);
                    // Cancels all work under a fixed label; this branch reads nothing from the
                    // message.
                    EnqueueHelper.enqueue(exec, "CancelAllWork", db, new CancelAllRunnable(dbHolder, 0));
                    res.resume(ResultCallbacks.box(Unit.INSTANCE));
                } catch (Exception e) {
                    res.resume(ResultCallbacks.box(new Result.Failure(e)));
                }
                return;
            }
            case 3: {
                String uniqueName = (String) ((List) obj).get(0);
                ResultCallback res = new ResultCallback(reply, 11);
                WorkManagerPluginImpl pluginImpl = (WorkManagerPluginImpl) plugin;
                try {
                    WorkManagerHolder wmh = pluginImpl.workManager;
                    Objects.requireNonNull(wmh);
                    // Blocks the calling thread on the future until the work list for the name
                    // arrives; any failure from get lands in the catch block.
                    List workInfos = (List) wmh.getWorkInfos(uniqueName).future.get();
                    // scheduled only when there is work and all of it is still enqueued or running
                    boolean scheduled = !workInfos.isEmpty();
                    Iterator iterator = workInfos.iterator();
                    // The loop stops at the first entry in any state other than ENQUEUED or
                    // RUNNING. [ENQUEUED, RUNNING] gives true, an empty list gives false without
                    // looping, and one entry in another state ends it with false.
                    while (scheduled && iterator.hasNext()) {
                        WorkState state = ((WorkSpecInfo) iterator.next()).state;
                        if (state != WorkState.ENQUEUED && state != WorkState.RUNNING) {
                            scheduled = false;
                        }
                    }
                    res.resume(ResultCallbacks.box(scheduled));
                } catch (Exception e) {
                    res.resume(ResultCallbacks.box(new Result.Failure(e)));
                }
                return;
            }
            case 4: {
                StartCallbackArgs callbackArgs = (StartCallbackArgs) ((List) obj).get(0);
                ResultCallback res = new ResultCallback(reply, 3);
                WorkManagerPluginImpl pluginImpl = (WorkManagerPluginImpl) plugin;
                try {
                    // The handle is written to shared preferences so it survives a restart. It is
                    // also kept in callbackHandle, which branches 9 and default compare with -1.
                    long callbackHandle = callbackArgs.callbackHandle;
                    WorkManagerHolder pm = pluginImpl.contextHolder;
                    // Both statements in this block throw, so a missing preferences holder is
                    // reported through the catch block as a failure.
                    if (pm == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                        throw null;
                    }
                    Context context = pm.context;
                    SharedPreferences preferences = context.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", callbackHandle);
                    // apply writes asynchronously. The field is set right after it, so later
                    // messages see the handle without rereading preferences.
                    editor.apply();
                    pluginImpl.callbackHandle = callbackHandle;
                    ReporterHolder rh = pluginImpl.reporterHolder;
                    // When a reporter holder exists, its reporter becomes the process-wide active
                    // reporter in ReporterRegistry.
                    if (rh != null) {
                        Reporter newReporter = rh.reporter;
                        Objects.requireNonNull(newReporter);
                        ReporterRegistry.activeReporter = newReporter;
                    }
                    res.resume(ResultCallbacks.box(Unit.INSTANCE));
                } catch (Exception e) {
                    res.resume(ResultCallbacks.box(new Result.Failure(e)));
                }
                return;
            }
            case 5: {
                // Looks up work by name and replies with the first entry mapped by WorkInfoMapper,
                // or null when there is none.
                String customTaskName = (String) ((List) obj).get(0);
                ResultCallback res = new ResultCallback(reply, 9);
                WorkManagerPluginImpl pluginImpl = (WorkManagerPluginImpl) plugin;
                try {
                    WorkManagerHolder wmh = pluginImpl.workManager;
                    Objects.requireNonNull(wmh);
                    List workInfos = (List) wmh.getWorkInfos(customTaskName).future.get();
                    WorkSpecInfo workInfo = (WorkSpecInfo) CollectionsKt.firstOrNull(workInfos);
                    Object arg = workInfo == null ? null : WorkInfoMapper.map(workInfo, customTaskName);
                    res.resume(ResultCallbacks.box(arg));
                } catch (Exception e) {
                    res.resume(ResultCallbacks.box(new Result.Failure(e)));
                }
                return;
            }
            case 6: {
                Map<String, Object> reportedData = (Map) ((List) obj).get(0);
                ResultCallback res = new ResultCallback(reply, 5);
                BackgroundWorker worker = ((WorkManagerPluginImpl) plugin).backgroundWorker;
                // With no running background worker, progress is dropped and the reply still
                // reports success.
                if (worker == null) {
                    res.resume(ResultCallbacks.box(Unit.INSTANCE));
                    return;
                } else {
                    String workName = worker.mWorkerParams.mInputData.getString(WorkManagerHolder.UNIQUE_NAME);
                    // Without a unique name, nothing is stored or broadcast, and the reply reports
                    // the failure.
                    if (workName == null) {
                        res.resume(ResultCallbacks.box(new Result.Failure(new IllegalStateException("Cannot report progress for a task without a unique name"))));
                        return;
                    } else {
                        DataBuilder dataBuilder = new DataBuilder(0);
                        // Copies the reported map into a Data builder, skipping null keys; a null
                        // map yields empty data.
                        if (reportedData != null) {
                            for (Map.Entry<String, Object> e : reportedData.entrySet()) {
                                String k = e.getKey();
                                Object value = e.getValue();
                                if (k != null) DataUtils.put(dataBuilder, k, value);
                            }
                        }
                        Data data = dataBuilder.build();
                        WorkerParameters p = worker.mWorkerParams;
                        ProgressUpdater pu = p.mProgressUpdater;
                        UUID uuid = p.mId;
                        WorkDatabase db = pu.database.db;
                        // Runs the progress update for this worker's id against the work database
                        // through Tasks.execute, under the label updateProgress.
                        Tasks.execute(db, "updateProgress",
                                new ProgressUpdateRunnable(pu, uuid, data, 1));

                        Context context = worker.mAppContext;
                        // reportingNames.add returns true only the first time a name is added, so
                        // the broadcast runnable is posted to the main looper once per unique name
                        // while a reporter is active. Short-circuiting skips the add entirely when
                        // no reporter is set.
                        if (ReporterRegistry.activeReporter != null &&
                                ReporterRegistry.reportingNames.add(workName) &&
                                (context = context.getApplicationContext()) != null) {
                            WorkDatabaseHolder dbHolder = WorkDatabaseHolder.getInstance(context);
                            new Handler(Looper.getMainLooper()).post(
                                    new ProgressBroadcastRunnable(dbHolder, 19, workName));
                        }
                    }
                }
                res.resume(ResultCallbacks.box(Unit.INSTANCE));
                return;
            }
            case 7: {
                boolean arg = (Boolean) ((List) obj).get(0);
                ResultCallback res = new ResultCallback(reply, 13);
                ReporterHolder rh = ((WorkManagerPluginImpl) plugin).reporterHolder;
                if (rh != null) {
                    Reporter newReporter = rh.reporter;
                    Objects.requireNonNull(newReporter);
                    // Turns reporting on or off: true installs the holder's reporter and false
                    // clears the active one. requireNonNull runs first, so a holder without a
                    // reporter throws even when disabling.
                    ReporterRegistry.activeReporter = arg ? newReporter : null;
                }
                res.resume(ResultCallbacks.box(Unit.INSTANCE));
                return;
            }
            case 8: {
                ResultCallback res = new ResultCallback(reply, 0);
                BackgroundWorker w = ((WorkManagerPluginImpl) plugin).backgroundWorker;
                // Posts a BackgroundWorkerRunnable to the worker's handler only when a worker
                // exists and w.isStopped() is false; the reply reports success either way.
                if (w != null && !w.isStopped()) {
                    w.handler.post(new BackgroundWorkerRunnable(4, w));
                }
                res.resume(ResultCallbacks.box(Unit.INSTANCE));
                return;
            }
            case 9: {
                WorkRequestData arg = (WorkRequestData) ((List) obj).get(0);
                ResultCallback res = new ResultCallback(reply, 6);
                WorkManagerPluginImpl pluginImpl = (WorkManagerPluginImpl) plugin;
                // Enqueueing is refused with a failure that names the initialize call until branch
                // 4 has stored a handle.
                if (pluginImpl.callbackHandle == -1L) {
                    res.resume(ResultCallbacks.box(
                            new Result.Failure(new Exception(
                                    "You have not properly initialized the Flutter WorkManager Package. You should ensure you have called the 'initialize' function first!"))));
                } else {
                    try {
                        WorkManagerHolder wmh = pluginImpl.workManager;
                        Objects.requireNonNull(wmh);
                        // Success is replied once enqueueWork returns, and any exception it throws
                        // becomes a failure.
                        wmh.enqueueWork(arg);
                        res.resume(ResultCallbacks.box(Unit.INSTANCE));
                    } catch (Exception e) {
                        res.resume(ResultCallbacks.box(new Result.Failure(e)));
                    }
                }
                return;
            }
            default: {
                // Every opcode not matched above runs a work query, behind the same initialization
                // check as enqueueing.
                WorkQueryData query = (WorkQueryData) ((List) obj).get(0);
                ResultCallback res = new ResultCallback(reply, 14);
                WorkManagerPluginImpl pluginImpl = (WorkManagerPluginImpl) plugin;
                if (pluginImpl.callbackHandle == -1L) {
                    res.resume(ResultCallbacks.box(
                            new Result.Failure(new Exception(
                                    "You have not properly initialized the Flutter WorkManager Package. You should ensure you have called the 'initialize' function first!"))));
                } else {
                    try {
                        WorkManagerHolder wmh = pluginImpl.workManager;
                        Objects.requireNonNull(wmh);
                        // No query result is sent back; the reply carries only Unit on success.
                        wmh.queryWork(query);
                        res.resume(ResultCallbacks.box(Unit.INSTANCE));
                    } catch (Exception e) {
                        res.resume(ResultCallbacks.box(new Result.Failure(e)));
                    }
                }
            }
        }
    }
}
