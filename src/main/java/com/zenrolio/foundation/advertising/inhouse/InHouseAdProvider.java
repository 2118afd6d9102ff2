package com.zenrolio.foundation.advertising.inhouse;

import java.util.HashSet;

/**
 * Process-wide static registry of excluded apps. It is not synchronized and is never cleared here.
 */
public class InHouseAdProvider {

    private static final HashSet<LanviTecBannerApp> excludedApps = new HashSet<>();

    public static void excludeApp(LanviTecBannerApp app) {
        // Adding the same app twice has no effect, since this is a set.
        excludedApps.add(app);
    }

    public static boolean isAppExcluded(LanviTecBannerApp app) {
        return excludedApps.contains(app);
    }

    /**
     * Varargs form; calling it with no arguments does nothing.
     */
    public static void excludeApp(LanviTecBannerApp... apps) {
        for (LanviTecBannerApp app : apps) {
            excludeApp(app);
        }
    }

    private InHouseAdProvider() { }
}
