/*
 * Stand-in for androidx.webkit's WebViewCompat.addDocumentStartJavaScript (not served): keeps, for
 * each WebView, every document-start script registered with its origins, until its handle removes
 * it. The WebView itself is the device's (Robolectric's), which runs no script.
 */
package unnamed;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DocumentScripts {
    static final List<ScriptHandleImpl> SCRIPTS = new CopyOnWriteArrayList<>();

    private DocumentScripts() {}

    public static ScriptHandle register(WebView webView, String script, Set<String> origins) {
        ScriptHandleImpl handle = new ScriptHandleImpl(webView, script, Collections.unmodifiableSet(new LinkedHashSet<>(origins)));
        SCRIPTS.add(handle);
        return handle;
    }

    /** The scripts that the WebView runs at document start, in the order they were registered. */
    public static List<ScriptHandleImpl> of(WebView webView) {
        List<ScriptHandleImpl> scripts = new ArrayList<>();
        for (ScriptHandleImpl handle : SCRIPTS) if (handle.webView == webView) scripts.add(handle);
        return scripts;
    }
}
