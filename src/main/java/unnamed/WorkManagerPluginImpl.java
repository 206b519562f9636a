/*
 * The background-work plugin. On attach it makes its work manager, which also holds the context
 * for its preferences, and its reporter toward Dart, and binds its host API on the engine's
 * messenger. callbackHandle, the Dart callback dispatcher's handle, is -1 until initialize;
 * backgroundWorker is the worker whose task runs on this plugin's engine, while it runs.
 */
package unnamed;

import dev.fluttercommunity.workmanager.BackgroundWorker;

public final class WorkManagerPluginImpl implements EnginePlugin, WorkManagerPlugin {
    public WorkManagerHolder workManager;
    public WorkManagerHolder contextHolder;
    public ReporterHolder reporterHolder;
    public BackgroundWorker backgroundWorker;
    public long callbackHandle = -1L;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        workManager = new WorkManagerHolder(binding.getApplicationContext());
        contextHolder = workManager;
        reporterHolder = new ReporterHolder(new Reporter(binding.getBinaryMessenger()));
        WorkManagerPlugin.setUp(binding.getBinaryMessenger(), this);
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        WorkManagerPlugin.setUp(binding.getBinaryMessenger(), null);
        workManager = null;
        contextHolder = null;
        reporterHolder = null;
    }
}
