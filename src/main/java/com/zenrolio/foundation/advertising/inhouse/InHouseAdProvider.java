/*
 * Keeps a process-wide static set of in-house apps excluded from promotion; apps can only be
 * added, never removed, and adding the same app twice has no further effect.
 */
package com.zenrolio.foundation.advertising.inhouse;

import java.util.HashSet;

public class InHouseAdProvider {

    private static final HashSet<InHouseApp> excludedApps = new HashSet<>();

    public static void excludeApp(InHouseApp app) {
        excludedApps.add(app);
    }

    public static boolean isAppExcluded(InHouseApp app) {
        return excludedApps.contains(app);
    }

    public static void excludeApp(InHouseApp... apps) {
        for (InHouseApp app : apps) {
            excludeApp(app);
        }
    }

    private InHouseAdProvider() { }
}
