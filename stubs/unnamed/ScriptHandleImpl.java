/*
 * Stand-in for androidx.webkit's ScriptHandler implementation (not served): remove takes the
 * script away from the WebView's document-start scripts.
 */
package unnamed;

import android.webkit.WebView;

import java.util.Set;

public final class ScriptHandleImpl implements ScriptHandle {
    final WebView webView;
    final String script;
    final Set<String> origins;

    ScriptHandleImpl(WebView webView, String script, Set<String> origins) {
        this.webView = webView;
        this.script = script;
        this.origins = origins;
    }

    public void remove() {
        DocumentScripts.SCRIPTS.remove(this);
    }
}
