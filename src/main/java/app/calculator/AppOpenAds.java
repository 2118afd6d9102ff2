package app.calculator;

import com.zenrolio.foundation.advertising.admob.appopen.AdMobAppOpenAdConfiguration;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdManager;

public class AppOpenAds {
    public static void showAppOpenAd() {
        // Returns without showing the app-open ad while this counter is below 3.
        if (ApplicationDelegateBase.m().r().b() < 3) {
            return;
        }
        AppOpenAdManager.x(new AdMobAppOpenAdConfiguration("YOUR_APP_OPEN_AD_UNIT_ID", 60), null);
    }
}
