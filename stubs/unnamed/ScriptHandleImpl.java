/*
 * Stand-in for androidx.webkit's ScriptHandler implementation (not served): the script registered
 * on a WebView for its origins; remove takes it away from the WebView's document-start scripts.
 */
package unnamed;

import android.webkit.WebView;

import java.util.Set;

public final class ScriptHandleImpl implements ScriptHandle {
    final WebView webView;
    public final String script;
    public final Set<String> origins;

    ScriptHandleImpl(WebView webView, String script, Set<String> origins) {
        this.webView = webView;
        this.script = script;
        this.origins = origins;
    }

    public void remove() {
        DocumentScripts.SCRIPTS.remove(this);
    }
}
