/*
 * Stand-in for androidx.core's window-insets helper (WindowInsetsControllerCompat, not served): its
 * controller hides and shows the system bars of a window and lays the decor view out under them.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public final class ImmersiveHelper {
    public final Controller controller;

    public ImmersiveHelper(Window window, View decor) {
        this.controller = new Controller(window, decor);
    }

    public static final class Controller {
        private final Window window;
        private final View decor;

        Controller(Window window, View decor) {
            this.window = window;
            this.decor = decor;
        }

        public void hideBars() {
            WindowInsetsController insets = window.getInsetsController();
            insets.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            insets.hide(WindowInsets.Type.systemBars());
        }

        public void showBars() {
            window.getInsetsController().show(WindowInsets.Type.systemBars());
        }

        public void setLayoutFlags() {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
