/*
 * Stand-in for androidx.webkit's ScriptHandler (not served): what DocumentScripts.register gives.
 */
package unnamed;

public interface ScriptHandle {
}
