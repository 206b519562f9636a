/*
 * Stand-in for the Flutter embedding's FlutterPluginBinding (a host program, not served): what a plugin gets on attach.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterEngine;

public final class EngineBinding implements EngineHandle {
    private final FlutterEngine engine;

    public EngineBinding(FlutterEngine engine) {
        this.engine = engine;
    }

    public android.content.Context getApplicationContext() {
        return engine.context.getApplicationContext();
    }

    public io.flutter.plugin.common.BinaryMessenger getBinaryMessenger() {
        return engine.dartExecutor.binaryMessenger;
    }

    public ViewRegistryImpl getPlatformViewRegistry() {
        return engine.viewRegistry;
    }

    @Override
    public Long getEngineKey() {
        return engine.key;
    }
}
