package webkit.compat;

import androidx.webkit.WebViewFeature;

public class FeatureUtil {


    /**
     * Delegates to WebViewFeature, passing the feature name through unchanged.
     */
    public static boolean isFeatureSupported(String feature) {
        return WebViewFeature.isFeatureSupported(feature);
    }

}
