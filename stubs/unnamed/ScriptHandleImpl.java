/*
 * Stand-in for androidx.webkit's ScriptHandler implementation (not served): remove takes the
 * script away from the WebView's document-start scripts.
 */
package unnamed;

public final class ScriptHandleImpl implements ScriptHandle {
    public void remove() {
        DocumentScripts.SCRIPTS.remove(this);
    }
}
