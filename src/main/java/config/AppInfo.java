package config;

import billing.PlayBilling;

import app.resources2.StringIds;

/**
 * Facts about the app that the screens show or decide by.
 */
public final class AppInfo {

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this one
     * object.
     */
    private static final AppInfo instance = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return instance;
    }

    /**
     * The string resource of the app's name.
     */
    public int getAppName() {
        return StringIds.appName;
    }

    /**
     * Premium once the app has been paid for.
     */
    public boolean isPremium() {
        return PlayBilling.isPurchased();
    }
}
