/*
 * Stand-in for the Flutter embedding's ActivityAware (a host program, not served): a plugin told when an activity attaches and detaches.
 */
package unnamed;

public interface ActivityAwarePlugin {
    void onAttachedToActivity(ActivityBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityBinding binding);

    void onDetachedFromActivity();
}
