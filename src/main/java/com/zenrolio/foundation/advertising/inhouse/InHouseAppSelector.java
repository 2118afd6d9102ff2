/*
 * Chooses which catalog app an in-house banner promotes. It filters the catalog down to apps that
 * are not excluded, not the running app, not installed, supported in the current locale and not
 * yet promoted in this rotation, then picks one of them at random. Once the rotation runs out, it
 * either offers the running app's own entry as an upgrade banner or resets the promotion history
 * and returns null.
 */
package com.zenrolio.foundation.advertising.inhouse;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import packageinfo.PackageUtils;

import config.InHouseConfiguration;

import crosspromotion.Localization;

public class InHouseAppSelector {

    private static boolean isInstalled(Context context, InHouseApp app) {
        return PackageUtils.isAppInstalled(context, app.crossPromotionApp.appId);
    }

    private static boolean isLocalized(Context context, InHouseApp app) {
        return Localization.isSupported(context, app.crossPromotionApp.supportedLocales);
    }

    /**
     * Settings change only when no candidate is left, so the caller must mark promoted apps and
     * the shown upgrade banner through the same settings.
     */
    public static InHouseApp selectAppToPromote(Context context, InHouseConfiguration configuration, InHouseSettings settings) {
        String currentAppId = PackageUtils.getAppId(context);

        List<InHouseApp> inHouseApps = new ArrayList<InHouseApp>();
        for (InHouseApp app : InHouseApp.values())
            if (!InHouseAdProvider.isAppExcluded(app)) // app not affected by exclusion list
                if (!app.crossPromotionApp.appId.equals(currentAppId)) // not the current app
                    if (!isInstalled(context, app)) // not installed
                        if (isLocalized(context, app)) // app has localization for current locale
                            if (!settings.getAppWasPromoted(app.crossPromotionApp))
                                inHouseApps.add(app);
        // The pick is uniform; with 3 candidates, nextInt(3) returns index 0, 1 or 2, each equally
        // likely.
        if (!inHouseApps.isEmpty())
            return inHouseApps.get(new Random().nextInt(inHouseApps.size()));

        // With no upgrade banner configured, or one already shown, the rotation restarts: both
        // records are cleared, so the next call sees every eligible app again.
        if (configuration.getUpgradeBannerConfiguration() == null || settings.getUpgradeBannerWasShown()) {
            settings.clearAllAppWasPromoted();
            settings.setUpgradeBannerWasShown(false);
            return null;
        }

        // Current app's own entry, not subject to the exclusion list
        InHouseApp app = InHouseApp.fromAppId(PackageUtils.getAppId(context));
        // The running app's own entry stands for the upgrade banner. When the running app is not
        // in the catalog, the history is cleared and null is returned.
        if (app != null)
            return app;

        settings.clearAllAppWasPromoted();
        return null;
    }
}
