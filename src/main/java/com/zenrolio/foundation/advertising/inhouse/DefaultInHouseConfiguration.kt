/*
 * Builds the in-house ad view. It asks LanviTecBannerShowLogic which banner applies, maps that
 * choice to a banner variant, and lets the variant create its view under the parent. Clicks on the
 * view go back to the same variant's onClick, and onShow runs as soon as creation returns. A
 * Nothing choice makes createView return null without building anything. The two banner
 * configuration getters, which subclasses can override, are what the show logic reads to decide
 * whether Subscribe or Purchase are possible.
 */
package com.zenrolio.foundation.advertising.inhouse

import adview.InHouseAdView
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.zenrolio.foundation.advertising.inhouse.variant.LanviTecBanner
import com.zenrolio.foundation.advertising.inhouse.variant.InHouseAdVariant
import com.zenrolio.foundation.advertising.inhouse.variant.RemoveAdsBanner
import com.zenrolio.foundation.advertising.inhouse.variant.SubscriptionBanner
import config.InHouseConfiguration
import config.SubscriptionBannerConfiguration
import config.UpgradeBannerConfiguration

open class DefaultInHouseConfiguration : InHouseConfiguration {

    override fun createView(
        activity: Activity,
        context: Context,
        parent: ViewGroup,
        isTablet: Boolean
    ): InHouseAdView? {
        // A null variant means nothing should be shown, so no view is created.
        val inHouseAdVariant = createInHouseAdVariant(activity, context, isTablet) ?: return null
        return inHouseAdVariant.createInHouseView(parent) {
            inHouseAdVariant.onClick()
        }.also {
            inHouseAdVariant.onShow()
        }
    }

    /**
     * The show logic only returns Subscribe when this is non-null, so a subclass enables the
     * subscription banner by overriding it.
     */
    override fun getSubscriptionBannerConfiguration(): SubscriptionBannerConfiguration? {
        return super.getSubscriptionBannerConfiguration()
    }

    /**
     * Returning non-null here lets the show logic fall back to the Purchase banner after the other
     * banners.
     */
    override fun getUpgradeBannerConfiguration(): UpgradeBannerConfiguration? {
        return super.getUpgradeBannerConfiguration()
    }

    override fun shouldDelayBeforeLoading() = super.shouldDelayBeforeLoading()

    private fun createInHouseAdVariant(
        activity: Activity,
        context: Context,
        isTablet: Boolean
    ): InHouseAdVariant? {
        // A new logic instance is built on every call, and this configuration is passed in so its
        // getters drive the choice.
        return when (val bannerToShow = LanviTecBannerShowLogic(
            context = context,
            inHouseConfiguration = this
        ).selectBannerToShow()) {
            is BannerToShow.Promote -> {
                LanviTecBanner(
                    activity = activity,
                    context = context,
                    promotedApp = bannerToShow.app,
                    isTablet = isTablet
                )
            }

            BannerToShow.Purchase -> {
                RemoveAdsBanner(
                    activity = activity,
                    context = context,
                    inHouseConfiguration = this,
                    isTablet = isTablet
                )
            }

            BannerToShow.Subscribe -> SubscriptionBanner(
                activity = activity,
                context = context,
                inHouseConfiguration = this,
                isTablet = isTablet
            )

            BannerToShow.Nothing -> null
        }
    }
}
