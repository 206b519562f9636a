/*
 * Stand-in for the Flutter embedding's ActivityPluginBinding's implementation (a host program, not served).
 */
package unnamed;

public final class ActivityBindingImpl implements ActivityBinding {
    private final android.app.Activity activity;

    public ActivityBindingImpl(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public android.app.Activity getActivity() {
        return activity;
    }
}
