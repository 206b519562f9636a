/*
 * Stand-in for the Flutter embedding's engine handle of its JNI interop (a host program, not served): what names one engine by its key.
 */
package unnamed;

public interface EngineHandle {
    /** The engine's key, or null where there is none. */
    Long getEngineKey();
}
