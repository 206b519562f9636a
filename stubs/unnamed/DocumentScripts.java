/*
 * Stand-in for androidx.webkit's WebViewCompat.addDocumentStartJavaScript (not served): keeps a
 * handle for each document-start script registered, until the handle removes it. The WebView
 * itself is the device's (Robolectric's), which runs no script.
 */
package unnamed;

import android.webkit.WebView;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DocumentScripts {
    static final List<ScriptHandleImpl> SCRIPTS = new CopyOnWriteArrayList<>();

    private DocumentScripts() {}

    public static ScriptHandle register(WebView webView, String script, Set<String> origins) {
        ScriptHandleImpl handle = new ScriptHandleImpl();
        SCRIPTS.add(handle);
        return handle;
    }
}
