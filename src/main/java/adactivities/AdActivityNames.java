package adactivities;

import java.util.Arrays;
import java.util.List;

/**
 * Class-name prefixes of the activities in which ad SDKs show full-screen ads.
 */
public final class AdActivityNames {

    /**
     * The list is fixed-size from Arrays.asList, so add or remove throws
     * UnsupportedOperationException.
     */
    private static final List<String> PREFIXES = Arrays.asList("com.google.android.gms.ads.");

    private AdActivityNames() {
    }

    public static List<String> getPrefixes() {
        return PREFIXES;
    }
}
