/*
 * Stand-in for androidx.webkit's WebViewFeature (not served): tells whether the WebView supports a
 * feature, here those that the webkit stand-ins give (document-start scripts through
 * DocumentScripts).
 */
package unnamed;

import java.util.Set;

public final class FeatureFlags {
    private static final Set<String> SUPPORTED = Set.of("DOCUMENT_START_SCRIPT");

    private FeatureFlags() {}

    public static boolean isEnabled(String feature) {
        return SUPPORTED.contains(feature);
    }
}
