/*
 * Stand-in for androidx.webkit's WebViewFeature (not served): tells whether the WebView supports a
 * feature, here those that the webkit stand-ins give (document-start scripts through
 * DocumentScripts) and that have not been switched off, as on a device whose WebView lacks them.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FeatureFlags {
    private static final Set<String> SUPPORTED = Set.of("DOCUMENT_START_SCRIPT");
    private static final Set<String> OFF = ConcurrentHashMap.newKeySet();

    private FeatureFlags() {}

    public static boolean isEnabled(String feature) {
        return SUPPORTED.contains(feature) && !OFF.contains(feature);
    }

    /** Switches a feature off, as a WebView without it, or on again. */
    public static void setEnabled(String feature, boolean enabled) {
        if (enabled) OFF.remove(feature);
        else OFF.add(feature);
    }
}
