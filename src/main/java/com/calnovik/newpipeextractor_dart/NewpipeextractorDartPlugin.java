/*
 * The extractor plugin. On attach it sets up its five pigeon APIs on the engine's messenger, each
 * with its implementation; the implementations share one executor for the extraction work and
 * post their replies through the main thread's handler. On detach it clears the APIs' handlers
 * and stops the executor.
 */
package com.calnovik.newpipeextractor_dart;

import android.os.Handler;
import android.os.Looper;

import com.calnovik.newpipeextractor_dart.api.CommentsApiImpl;
import com.calnovik.newpipeextractor_dart.api.SearchApiImpl;
import com.calnovik.newpipeextractor_dart.api.ServiceApiImpl;
import com.calnovik.newpipeextractor_dart.api.ServiceKioskApiImpl;
import com.calnovik.newpipeextractor_dart.api.SubscriptionApiImpl;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.EngineBinding;
import unnamed.EnginePlugin;

public final class NewpipeextractorDartPlugin implements EnginePlugin {
    private ExecutorService executor;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        // One worker runs the requests in the order Dart sends them, so a comments page is fetched
        // before the page after it is asked for.
        executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        SearchApi.Companion.setUp(messenger, new SearchApiImpl(executor, handler));
        CommentsApi.Companion.setUp(messenger, new CommentsApiImpl(executor, handler));
        ServiceApi.Companion.setUp(messenger, new ServiceApiImpl(executor, handler));
        SubscriptionApi.Companion.setUp(messenger, new SubscriptionApiImpl(executor, handler));
        ServiceKioskApi.Companion.setUp(messenger, new ServiceKioskApiImpl(executor, handler));
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        SearchApi.Companion.setUp(messenger, null);
        CommentsApi.Companion.setUp(messenger, null);
        ServiceApi.Companion.setUp(messenger, null);
        SubscriptionApi.Companion.setUp(messenger, null);
        ServiceKioskApi.Companion.setUp(messenger, null);
        executor.shutdown();
    }
}
