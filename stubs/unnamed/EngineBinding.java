/*
 * Stand-in for the Flutter embedding's FlutterPluginBinding (a host program, not served): what a plugin gets on attach.
 */
package unnamed;

public final class EngineBinding implements EngineHandle {
    private final o90 engine;

    public EngineBinding(o90 engine) {
        this.engine = engine;
    }

    public android.content.Context getApplicationContext() {
        return engine.context.getApplicationContext();
    }

    public io.flutter.plugin.common.BinaryMessenger getBinaryMessenger() {
        return engine.c.o;
    }

    public ViewRegistryImpl getPlatformViewRegistry() {
        return engine.viewRegistry;
    }

    @Override
    public Long getEngineKey() {
        return engine.key;
    }
}
