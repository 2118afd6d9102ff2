/*
 * Passes one fixed banner unit to the AdMob base configuration and exposes the same
 * BannerAdUnitInfo through getAdUnitInfo, which AdUnitFactory reads to pick the unit for an ad
 * space.
 */
package adconfig;

import com.zenrolio.foundation.advertising.admob.configuration.AdMobAdConfiguration;
import com.zenrolio.foundation.advertising.configuration.BannerAdUnitInfo;

/**
 * The calculator's banner ads: one AdMob unit.
 */
public class CalculatorAdConfiguration extends AdMobAdConfiguration {

    private static final BannerAdUnitInfo AD_UNIT_INFO = new BannerAdUnitInfo() {
        @Override
        public String getAdMobMediatedBannerAdUnitId() {
            return "YOUR_BANNER_AD_UNIT_ID";
        }
    };

    public CalculatorAdConfiguration() {
        super(AD_UNIT_INFO);
    }

    public BannerAdUnitInfo getAdUnitInfo() {
        return AD_UNIT_INFO;
    }
}
