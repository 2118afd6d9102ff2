package adstate;

import config.AppInfo;

/**
 * Whether the app shows ads at all: not once it has been paid for.
 */
public final class AdsAvailability {

    private static final AdsAvailability instance = new AdsAvailability();

    private AdsAvailability() {
    }

    public static AdsAvailability getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        // The answer is asked again on every call and not cached here.
        return !AppInfo.getInstance().isPremium();
    }
}
