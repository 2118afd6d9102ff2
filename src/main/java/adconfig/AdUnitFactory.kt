package adconfig

import adlayout.AdSizes
import admediation.MediatorConfig
import bannerads.BannerAdConfiguration
import com.zenrolio.foundation.advertising.admob.banner.AdMobBannerAdConfiguration
import com.zenrolio.foundation.advertising.configuration.AdSizeClass
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Makes the app's ad configuration into the banner unit of a network for an ad space.
 */
class AdUnitFactory {

    /**
     * A leaderboard space takes the leaderboard unit when there is one, any other the banner unit;
     * null when the configuration has no AdMob unit.
     */
    fun create(configuration: CalculatorAdConfiguration, mediatorConfig: MediatorConfig, sizes: AdSizes): BannerAdConfiguration? {
        val info = configuration.adUnitInfo
        if (!info.supportsAdmobMediation()) {
            return null
        }
        // takeIf gives null on a banner space, and ?: also catches a missing leaderboard unit. For
        // example, a 800 dp space takes the leaderboard unit.
        val adUnitId = info.adMobMediatedLeaderboardAdUnitId.takeIf { sizes.sizeClass == AdSizeClass.LEADERBOARD }
            ?: info.adMobMediatedBannerAdUnitId
        return AdMobBannerAdConfiguration(
            adUnitId,
            mediatorConfig.autoRefresh,
            AdMobBannerAdConfiguration.CollapsiblePlacement.NONE,
            mediatorConfig.adRefreshIntervalSeconds.toDuration(DurationUnit.SECONDS)
        )
    }
}
