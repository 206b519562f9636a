/*
 * Stand-in for the Flutter embedding's PlatformView (a host program, not served): a native view that Dart embeds.
 */
package unnamed;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();

    default void onFlutterViewAttached(View flutterView) {}

    default void onFlutterViewDetached() {}

    default void onInputConnectionLocked() {}

    default void onInputConnectionUnlocked() {}
}
