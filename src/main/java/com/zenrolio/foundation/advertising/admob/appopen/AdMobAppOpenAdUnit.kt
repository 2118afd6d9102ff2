/*
 * Loads and shows one AdMob app-open ad for the app-open framework. loadAd clears any held ad and
 * requests a new one. On success it stores the ad, attaches a revenue-reporting paid-event
 * listener and notifies the load listener. show needs a stored ad. It routes full-screen callbacks
 * to the show listener and drops the ad on dismissal or show failure, so another load is needed
 * after that.
 */
package com.zenrolio.foundation.advertising.admob.appopen

import android.app.Activity
import com.zenrolio.foundation.advertising.admob.AdsRevenueData
import com.zenrolio.foundation.advertising.admob.RevenueAdsObserver
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAd2
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdLoadListener
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdManager
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdShowListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal abstract class AdMobAppOpenAdUnit : AppOpenAd2 {

    /**
     * Holds the ad from the last successful load. It is null before loading, while a load is
     * pending, and after dismissal or a show failure.
     */
    private var loadedAppOpenAd: AppOpenAd? = null

    override fun loadAd(listener: AppOpenAdLoadListener) {
        loadedAppOpenAd = null
        // When debug ads are enabled, a fixed ad unit id replaces the one from the subclass.
        val adUnitId: String = if (AppOpenAdManager.isDebugAdsEnabled()) {
            "ca-app-pub-3940256099942544/9257395921"
        } else {
            this.adUnitId
        }
        val request = AdRequest.Builder().build()
        val appOpenAdLoadCallback: AppOpenAd.AppOpenAdLoadCallback =
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    loadedAppOpenAd = ad
                    loadedAppOpenAd?.setOnPaidEventListener { adValue ->
                        val micros = adValue.valueMicros
                        val currencyCode = adValue.currencyCode
                        val admobAdSource =
                            ad.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                        val data = AdsRevenueData(
                            micros,
                            currencyCode,
                            "admob_sdk", admobAdSource
                        )
                        RevenueAdsObserver.onRevenueEvent(data)

                    }
                    // The listener receives this unit rather than the AdMob ad, so callers display
                    // it through show.
                    listener.onAdLoaded(this@AdMobAppOpenAdUnit)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // The AdMob error is not passed on; the listener receives null.
                    listener.onFailedToLoad(null)
                }
            }
        // If load throws, the throwable is logged and swallowed, and neither load callback is
        // invoked.
        try {
            AppOpenAd.load(
                ApplicationDelegateBase.getInstance(),
                adUnitId,
                request,
                appOpenAdLoadCallback
            )
        } catch (throwable: Throwable) {
            ApplicationDelegateBase.getLogger().logException("RD-2595", throwable)
        }
    }

    override fun show(activity: Activity, listener: AppOpenAdShowListener) {
        val appOpenAd = loadedAppOpenAd

        if (appOpenAd == null) {
            listener.onAdFailedToShow()
            return
        }

        appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                listener.onAdClicked()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                this@AdMobAppOpenAdUnit.loadedAppOpenAd = null
                listener.onAdFailedToShow()
            }

            override fun onAdShowedFullScreenContent() {
                listener.onAdShown()
            }

            override fun onAdDismissedFullScreenContent() {
                this@AdMobAppOpenAdUnit.loadedAppOpenAd = null
                listener.onAdDismissed()
            }
        }

        appOpenAd.show(activity)

    }

    /**
     * Supplied by subclasses; AdMobAppOpenAdConfiguration returns its constructor argument.
     */
    protected abstract val adUnitId: String
}
