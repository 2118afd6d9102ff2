/*
 * Logs each native ad lifecycle event from the Google Mobile Ads AdListener as a debug message
 * built by NativeAdMessages.Events, then forwards the event to the AdListener base. Impression,
 * close, open and click messages also carry the placement and showRemoveAds. Requested, loaded and
 * failed messages carry only the ad unit id.
 */
package com.zenrolio.foundation.advertising.admob.nativead

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import logging.ExpressionParser
import messages.NativeAdMessages

/**
 * Base class for native ad listeners that log ad events.
 */
public open class LoggingNativeAdsListener(
    private val logger: ExpressionParser,
    private val adUnitId: String,
    private val showRemoveAds: Boolean
) : AdListener() {
    /**
     * Empty unless a subclass overrides it, and passed into every message that includes a
     * placement.
     */
    protected open val placement: String = ""

    public override fun onAdImpression() {
        logger.d(NativeAdMessages.Events.impression(adUnitId, placement, showRemoveAds))
        super.onAdImpression()
    }

    /**
     * Not an AdListener callback, so this logs only when owning code calls it directly.
     */
    public fun onAdRequested() {
        logger.d(NativeAdMessages.Events.requested(adUnitId))
    }

    public override fun onAdLoaded() {
        logger.d(NativeAdMessages.Events.loaded(adUnitId))
        super.onAdLoaded()
    }

    public override fun onAdClosed() {
        logger.d(NativeAdMessages.Events.closed(adUnitId, placement, showRemoveAds))
        super.onAdClosed()
    }

    public override fun onAdFailedToLoad(failure: LoadAdError) {
        // The LoadAdError itself is left out of the message and is only passed on to super.
        logger.d(NativeAdMessages.Events.failedToLoad(adUnitId))
        super.onAdFailedToLoad(failure)
    }

    public override fun onAdOpened() {
        logger.d(NativeAdMessages.Events.opened(adUnitId, placement, showRemoveAds))
        super.onAdOpened()
    }

    public override fun onAdClicked() {
        logger.d(NativeAdMessages.Events.clicked(adUnitId, placement, showRemoveAds))
        super.onAdClicked()
    }
}
