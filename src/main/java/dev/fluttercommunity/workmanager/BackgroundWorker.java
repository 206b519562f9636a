/*
 * The worker that runs a Dart task. On a background engine with every plugin, where it stands as
 * the work plugin's backgroundWorker while it runs, it runs the Dart callback dispatcher stored at
 * initialize. Once the Dart side's background channel is up, it hands it the task's name and
 * input (onResultSend), and the answer ends the work: true succeeds, false retries, an error
 * fails. A stopped worker ends without a result; its engine goes either way.
 */
package dev.fluttercommunity.workmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import unnamed.BackgroundWorkerRunnable;
import unnamed.WorkManagerHolder;
import unnamed.WorkManagerPluginImpl;
import unnamed.WorkState;

public final class BackgroundWorker extends ListenableWorker {
    public static final String CHANNEL = "dev.fluttercommunity.workmanager/background_channel_work_manager";

    public final Handler handler = new Handler(Looper.getMainLooper());
    private final CompletableFuture<WorkState> result = new CompletableFuture<>();
    private FlutterEngine engine;
    private MethodChannel channel;

    public BackgroundWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public CompletableFuture<WorkState> startWork() {
        handler.post(new BackgroundWorkerRunnable(0, this));
        return result;
    }

    public void runDartCallback() {
        // Work cancelled before this step ran starts no Dart task.
        if (isStopped()) return;
        long handle = mAppContext.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE)
                .getLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", -1L);
        engine = new FlutterEngine(mAppContext);
        GeneratedPluginRegistrant.registerWith(engine);
        WorkManagerPluginImpl plugin = engine.plugins.get(WorkManagerPluginImpl.class);
        if (plugin != null) plugin.backgroundWorker = this;
        channel = new MethodChannel(engine.dartExecutor.binaryMessenger, CHANNEL);
        channel.setMethodCallHandler(this::onMethodCall);
        engine.executeDartCallback(handle);
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result reply) {
        if (!"backgroundChannelInitialized".equals(call.method)) {
            reply.notImplemented();
            return;
        }
        Map<String, Object> task = new HashMap<>();
        task.put(WorkManagerHolder.DART_TASK, mWorkerParams.mInputData.getString(WorkManagerHolder.DART_TASK));
        task.put(WorkManagerHolder.INPUT_DATA, mWorkerParams.mInputData.getString(WorkManagerHolder.INPUT_DATA));
        channel.invokeMethod("onResultSend", task, new MethodChannel.Result() {
            @Override
            public void success(Object answer) {
                stopEngine(Boolean.TRUE.equals(answer) ? WorkState.SUCCEEDED : WorkState.ENQUEUED);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                stopEngine(WorkState.FAILED);
            }

            @Override
            public void notImplemented() {
                stopEngine(WorkState.FAILED);
            }
        });
        reply.success(true);
    }

    /** Ends the work with the state unless it has ended or state is null, and lets the engine go. */
    public void stopEngine(WorkState state) {
        if (state != null) result.complete(state);
        WorkManagerPluginImpl plugin = engine == null ? null : engine.plugins.get(WorkManagerPluginImpl.class);
        if (plugin != null && plugin.backgroundWorker == this) plugin.backgroundWorker = null;
        handler.post(new BackgroundWorkerRunnable(1, this));
    }

    public void destroyEngine() {
        if (engine != null) engine.destroy();
        engine = null;
    }

    @Override
    public void onStopped() {
        stopEngine(null);
    }
}
