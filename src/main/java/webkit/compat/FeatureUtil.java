package webkit.compat;

import webkitsupport.FeatureSupport;

public class FeatureUtil {


    /**
     * Delegates to FeatureSupport, passing the feature name through unchanged.
     */
    public static boolean isFeatureSupported(String feature) {
        return FeatureSupport.isFeatureSupported(feature);
    }

}
