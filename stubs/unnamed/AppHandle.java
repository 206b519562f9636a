/*
 * Stand-in for the Flutter embedding's application handle of its JNI interop (a host program, not served): what names the app, and the engine it holds if any.
 */
package unnamed;

public interface AppHandle {
    /** The key of the app's engine, or null where there is none. */
    Long getEngineKey();
}
