/*
 * Stand-in for the Flutter embedding's FlutterPlugin (a host program, not served): a plugin that the engine attaches and detaches.
 */
package unnamed;

public interface EnginePlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
