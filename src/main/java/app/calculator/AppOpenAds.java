/*
 * Starts the app-open ad manager only when the user experience settings report a session number of
 * 3 or more; sessions 1 and 2 return early.
 */
package app.calculator;

import com.zenrolio.foundation.advertising.admob.appopen.AdMobAppOpenAdConfiguration;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdManager;

public class AppOpenAds {
    public static void showAppOpenAd() {
        if (ApplicationDelegateBase.getInstance().getUserExperienceSettings().getSessionNumber() < 3) {
            return;
        }
        AppOpenAdManager.initialize(new AdMobAppOpenAdConfiguration("YOUR_APP_OPEN_AD_UNIT_ID", 60), null);
    }
}
