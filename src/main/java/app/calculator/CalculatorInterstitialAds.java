/*
 * Holds one lazily created interstitial-ad helper whose behaviour comes from a single AdMob
 * configuration handed to the BaseInterstitialAds superclass.
 */
package app.calculator;

import com.zenrolio.foundation.advertising.admob.interstitial.AdMobInterstitialAdConfiguration;
import com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds;
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdConfig;
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAds;

public class CalculatorInterstitialAds extends BaseInterstitialAds {
    private static volatile CalculatorInterstitialAds instance;
    /**
     * Created during class initialization, so the private constructor always finds it set.
     */
    public static final InterstitialAdConfig interstitialConfiguration = new AdMobInterstitialAdConfiguration("YOUR_INTERSTITIAL_AD_UNIT_ID", true, 0, 3000);

    private CalculatorInterstitialAds() {
        super(interstitialConfiguration);
    }

    /**
     * Double-checked locking: volatile publishes the instance to other threads, and the second
     * check inside the lock stops two racing callers from both constructing one.
     */
    public static InterstitialAds getInstance() {
        if (instance == null) {
            synchronized (CalculatorInterstitialAds.class) {
                if (instance == null) {
                    instance = new CalculatorInterstitialAds();
                }
            }
        }
        return instance;
    }
}
