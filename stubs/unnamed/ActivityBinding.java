/*
 * Stand-in for the Flutter embedding's ActivityPluginBinding (a host program, not served).
 */
package unnamed;

public interface ActivityBinding {
    android.app.Activity getActivity();
}
