/*
 * Stand-in for the Flutter embedding's FlutterEngine (a host program, not served):
 * dartExecutor.binaryMessenger is its Dart executor's binary messenger; it holds the plugin
 * registry, which attaches each plugin to the engine and to the activity, and the platform-view
 * registry. A background engine runs a Dart callback through dartCallbacks, the Dart side of
 * background isolates.
 */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.ActivityAwarePlugin;
import unnamed.ActivityBindingImpl;
import unnamed.DartMessenger;
import unnamed.EngineBinding;
import unnamed.EnginePlugin;
import unnamed.ViewRegistryImpl;

public final class FlutterEngine {
    private static final AtomicLong KEYS = new AtomicLong();

    /** The Dart executor, with its binary messenger. */
    public static final class DartExecutor {
        public final DartMessenger binaryMessenger = new DartMessenger();
    }

    /** Attaches each plugin that is added to the engine, and to the activity while there is one. */
    public final class PluginRegistry {
        private final List<EnginePlugin> plugins = new ArrayList<>();

        public void add(EnginePlugin plugin) {
            plugins.add(plugin);
            plugin.onAttachedToEngine(binding);
            if (activity != null && plugin instanceof ActivityAwarePlugin) {
                ((ActivityAwarePlugin) plugin).onAttachedToActivity(new ActivityBindingImpl(activity));
            }
        }

        public <T extends EnginePlugin> T get(Class<T> type) {
            for (EnginePlugin plugin : plugins) if (type.isInstance(plugin)) return type.cast(plugin);
            return null;
        }
    }

    /** The Dart side of background isolates: runs a Dart callback, by its handle, on an engine. */
    public interface DartCallbackRunner {
        void run(FlutterEngine engine, long callbackHandle);
    }

    /** Set by what plays the Dart side (the start, a test); without it no Dart callback runs. */
    public static volatile DartCallbackRunner dartCallbacks;

    public final Context context;
    public final long key = KEYS.incrementAndGet();
    public final DartExecutor dartExecutor = new DartExecutor();
    public final ViewRegistryImpl viewRegistry = new ViewRegistryImpl();
    public final PluginRegistry plugins = new PluginRegistry();
    private final EngineBinding binding = new EngineBinding(this);
    private Activity activity;

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public void executeDartCallback(long callbackHandle) {
        DartCallbackRunner runner = dartCallbacks;
        if (runner != null) runner.run(this, callbackHandle);
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        for (EnginePlugin plugin : plugins.plugins) {
            if (plugin instanceof ActivityAwarePlugin) {
                ((ActivityAwarePlugin) plugin).onAttachedToActivity(new ActivityBindingImpl(activity));
            }
        }
    }

    public void detachFromActivity() {
        activity = null;
        for (EnginePlugin plugin : plugins.plugins) {
            if (plugin instanceof ActivityAwarePlugin) ((ActivityAwarePlugin) plugin).onDetachedFromActivity();
        }
    }

    public void destroy() {
        if (activity != null) detachFromActivity();
        for (EnginePlugin plugin : plugins.plugins) plugin.onDetachedFromEngine(binding);
        plugins.plugins.clear();
    }
}
