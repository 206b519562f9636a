/*
 * Stand-in for androidx.webkit's WebViewCompat.addDocumentStartJavaScript (not served): keeps each
 * WebView's document-start scripts with the origins that they run in, until their handle removes
 * them. The WebView itself is the device's (Robolectric's), which runs no script.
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
        ScriptHandleImpl handle = new ScriptHandleImpl(webView, script, Set.copyOf(origins));
        SCRIPTS.add(handle);
        return handle;
    }
}
