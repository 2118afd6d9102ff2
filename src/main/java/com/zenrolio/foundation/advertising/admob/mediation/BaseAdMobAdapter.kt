/*
 * Bridges the Google Mobile Ads banner and interstitial mediation interfaces to abstract
 * requestBanner and requestInterstitial methods that subclasses implement. Each request reads a
 * JSON "parameter" string and a "label" from the server bundle. It then looks up a mediated ad
 * helper through AdMobAdMediator using the request keywords, mediatedAdType and label. The request
 * is refused if a key or the helper is missing, or if the helper is paused. Failures go back to
 * the listener as AdError values tagged with errorDomain; otherwise subclasses get the parsed JSON
 * and the helper cast to their format's coordinator type.
 */
package com.zenrolio.foundation.advertising.admob.mediation

import bidding.BidCoordinator
import bidding.InterstitialBidCoordinator

import android.content.Context
import android.os.Bundle
import android.view.View

import com.zenrolio.foundation.advertising.admob.AdMobAdMediator
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdRequest
import com.google.android.gms.ads.mediation.MediationBannerAdapter
import com.google.android.gms.ads.mediation.MediationBannerListener
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import com.google.android.gms.ads.mediation.VersionInfo

import org.json.JSONObject

abstract class BaseAdMobAdapter : Adapter(), MediationBannerAdapter, MediationInterstitialAdapter {

    /**
     * Used with the label and the request keywords as the lookup key for the mediated ad helper.
     */
    abstract val mediatedAdType: Class<out AdUnitConfiguration>

    /**
     * Domain string put on every AdError that notifyError reports from this adapter.
     */
    protected abstract val errorDomain: String

    companion object {
        /**
         * Keys read from the server bundle; if either one is absent, the request fails with
         * "Invalid configuration".
         */
        const val PARAMETER = "parameter"
        const val LABEL = "label"
    }

    override fun getSDKVersionInfo(): VersionInfo = VersionInfo(1, 0, 0)

    override fun getVersionInfo(): VersionInfo = VersionInfo(1, 0, 0)

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: MutableList<MediationConfiguration>
    ) {
        // Reports success at once and ignores the mediation configurations, so problems only show
        // up as request-time failures.
        initializationCompleteCallback.onInitializationSucceeded()
    }

    abstract fun requestBanner(
        context: Context,
        mediationBannerListener: MediationBannerListener,
        parameters: JSONObject,
        adSize: AdSize?,
        mediationAdRequest: MediationAdRequest?,
        mediatedAdHelper: IMediatedAdHelper<BidCoordinator>?
    )

    @Suppress("UNCHECKED_CAST")
    override fun requestBannerAd(
        context: Context,
        mediationBannerListener: MediationBannerListener,
        bundle: Bundle,
        adSize: AdSize,
        mediationAdRequest: MediationAdRequest,
        mediationExtras: Bundle?
    ) {
        // Checks run in order: bundle keys, then helper lookup, then pause state. The first
        // failure notifies the listener and returns, so requestBanner is not reached.
        val parameter = bundle.getString(PARAMETER)
        val label = bundle.getString(LABEL)
        if (parameter == null || label == null) {
            mediationBannerListener.notifyError(this, "Invalid configuration")
            return
        }

        val mediatedAdHelper = createMediatedAdHelper(mediationAdRequest, label)
        if (mediatedAdHelper == null) {
            mediationBannerListener.notifyError(this, "No mediation helper found")
            return
        }

        if (mediatedAdHelper.isPaused) {
            mediationBannerListener.notifyError(this, "Skip ad request due to ad stack is paused")
            return
        }

        // JSONObject throws JSONException when parameter is not valid JSON, and this method does
        // not catch it. The generic cast is unchecked at runtime because of erasure, so a helper
        // with another coordinator type is not detected here.
        requestBanner(
            context,
            mediationBannerListener,
            JSONObject(parameter),
            adSize,
            mediationAdRequest,
            mediatedAdHelper as IMediatedAdHelper<BidCoordinator>
        )
    }

    override fun getBannerView(): View {
        TODO("Not yet implemented")
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

    override fun onResume() {
    }

    abstract fun requestInterstitial(
        context: Context,
        mediationInterstitialListener: MediationInterstitialListener,
        parameters: JSONObject,
        mediationAdRequest: MediationAdRequest?,
        mediatedAdHelper: IMediatedAdHelper<InterstitialBidCoordinator>?
    )

    @Suppress("UNCHECKED_CAST")
    override fun requestInterstitialAd(
        context: Context,
        mediationInterstitialListener: MediationInterstitialListener,
        bundle: Bundle,
        mediationAdRequest: MediationAdRequest,
        mediationExtras: Bundle?
    ) {
        val parameter = bundle.getString(PARAMETER)
        val label = bundle.getString(LABEL)
        if (parameter == null || label == null) {
            mediationInterstitialListener.notifyError(this, "Invalid configuration")
            return
        }

        // Same lookup and pause checks as the banner path, but the helper is cast to
        // InterstitialBidCoordinator.
        val mediatedAdHelper = createMediatedAdHelper(mediationAdRequest, label)
        if (mediatedAdHelper == null) {
            mediationInterstitialListener.notifyError(this, "No mediation helper found")
            return
        }

        if (mediatedAdHelper.isPaused) {
            mediationInterstitialListener.notifyError(this, "Skip ad request due to ad stack is paused")
            return
        }

        requestInterstitial(
            context,
            mediationInterstitialListener,
            JSONObject(parameter),
            mediationAdRequest,
            mediatedAdHelper as IMediatedAdHelper<InterstitialBidCoordinator>,
        )
    }

    override fun showInterstitial() {
    }

    /**
     * Declared as member extensions so they can read errorDomain; each failure carries code 100
     * and the given message.
     */
    fun MediationBannerListener.notifyError(
        adapter: MediationBannerAdapter,
        message: String
    ) {
        onAdFailedToLoad(
            adapter,
            AdError(100, message, errorDomain)
        )
    }

    fun MediationInterstitialListener.notifyError(
        adapter: MediationInterstitialAdapter,
        message: String
    ) {
        onAdFailedToLoad(
            adapter,
            AdError(100, message, errorDomain)
        )
    }

    /**
     * Callers report a null result as "No mediation helper found".
     */
    private fun createMediatedAdHelper(adRequest: MediationAdRequest, label: String): IMediatedAdHelper<*>? =
        AdMobAdMediator.getMediatedAdHelper(adRequest.keywords, mediatedAdType, label)

    // Picks the largest standard banner size that fits into the given size
    fun selectBannerSize(adSize: AdSize): AdSize {
        // Width and height are compared separately, largest size first. A 728x90 or larger slot
        // gets LEADERBOARD. A 400x60 slot fails the 728 width test but passes 320x50, so it gets
        // BANNER. A 300x250 slot is narrower than 320, so the input size comes back unchanged.
        return when {
            adSize.width >= AdSize.LEADERBOARD.width && adSize.height >= AdSize.LEADERBOARD.height ->
                AdSize.LEADERBOARD

            adSize.width >= AdSize.BANNER.width && adSize.height >= AdSize.BANNER.height ->
                AdSize.BANNER

            else -> adSize
        }
    }
}
