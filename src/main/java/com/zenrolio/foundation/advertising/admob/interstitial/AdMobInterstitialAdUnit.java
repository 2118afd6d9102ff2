/*
 * Adapts an AdMob interstitial to the InterstitialAdUnit base. internalLoadAd requests an ad
 * through InterstitialAd.load, and the load callback stores the returned ad, hooks up paid-event
 * revenue reporting and signals the base with notifyLoaded or notifyFailed. internalShowAd
 * attaches full-screen callbacks that turn show, dismiss and failure into notifyDisplayed,
 * notifyDismissed and notifyFailed, then calls show. The stored interstitialAd is the shared
 * state: isAdLoaded and getMediatedAdName read it, destroyAd clears it, and internalShowAd
 * dereferences it, so a successful load must come first. Each load sends requesting, received or
 * failed status reports.
 */
package com.zenrolio.foundation.advertising.admob.interstitial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.admob.AdMobAdProvider;
import com.zenrolio.foundation.advertising.admob.AdsRevenueData;
import com.zenrolio.foundation.advertising.admob.RevenueAdsObserver;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.content.AdError;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit;
import com.zenrolio.foundation.android.debug.DebugMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import logging.Loggers;
import logging.Scheduler;

import analytics.SimpleEvent;

import adstate.AdsAvailability;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

import adstatus.AdStatusReporter;

public abstract class AdMobInterstitialAdUnit extends InterstitialAdUnit {

    /**
     * Adapter label for REQUESTING and FAILED status reports, where there is no loaded response to
     * name the mediated adapter.
     */
    private static final String AD_MOB_NAME = "AdMob";

    private static final Scheduler log = Loggers.getLogger("AdMobInterstitialAdUnit");

    private final Activity activity;
    /**
     * Passed unchanged into each AdStatusReporter call, so reports can tell poststitial units
     * apart from regular ones.
     */
    private final boolean isPoststitial;
    /**
     * Null until a load succeeds and null again after destroyAd; isAdLoaded treats a non-null
     * value as the loaded state.
     */
    private InterstitialAd interstitialAd;

    public AdMobInterstitialAdUnit(final Activity activity, final IAdExecutionContext adExecutionContext, boolean isPoststitial) {
        super(log, adExecutionContext);
        this.activity = activity;
        this.isPoststitial = isPoststitial;
    }

    @Override
    public void destroyAd() {
        interstitialAd = null;
    }

    @Override
    public String getMediatedAdName() {
        // Before a load completes there is no response info, so a generic adapter label is
        // returned.
        if (interstitialAd != null) {
            return AdMobAdProvider.getAdapterName(interstitialAd.getResponseInfo());
        } else {
            return "AdMobAdapter";
        }
    }

    @Override
    public String getName() {
        return "AdMobInterstitial, " + getAdUnitId();
    }

    @Override
    protected void internalLoadAd() {
        // When ads are disabled, the load fails at once as NO_FILL, without contacting the SDK and
        // without sending any status report.
        if (!AdsAvailability.getInstance().isEnabled()) {
            notifyFailed(AdError.NO_FILL);
            return;
        }
        // When the debug menu is enabled and test interstitials are selected, a fixed ad unit id
        // replaces the subclass id, and the status reports carry that same chosen id.
        String adUnitId = DebugMenu.isEnabled() && DebugMenu.isTestInterstitialAds()
            ? "ca-app-pub-3940256099942544/1033173712"
            : getAdUnitId();
        // The load is asynchronous, so the callbacks below run later, after the REQUESTING report
        // at the end of this method has been sent.
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(final LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Every load error is mapped to NO_FILL, whatever its code.
                notifyFailed(AdError.NO_FILL);

                AdStatusReporter.report(
                        AdStatus.Type.FAILED,
                        adUnitId,
                        isPoststitial,
                        AD_MOB_NAME);
            }

            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);

                // Revenue is reported once per paid event; the source name stays null when no
                // loaded adapter info is available.
                interstitialAd.setOnPaidEventListener(adValue -> {
                    ResponseInfo responseInfo = interstitialAd.getResponseInfo();
                    AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                    String adSourceName = adapterResponseInfo != null? adapterResponseInfo.getAdSourceName() : null;
                    AdsRevenueData adsRevenueData = new AdsRevenueData(
                            adValue.getValueMicros(),
                            adValue.getCurrencyCode(),
                            "admob_sdk",
                            adSourceName
                    );
                    RevenueAdsObserver.INSTANCE.onRevenueEvent(adsRevenueData);
                });

                // The field is set before notifyLoaded so that isAdLoaded and getMediatedAdName
                // already see the new ad when the base class reacts.
                AdMobInterstitialAdUnit.this.interstitialAd = interstitialAd;
                log.info("%s - loaded ad for %s (%08X)", getName(), getMediatedAdName(), hashCode());
                notifyLoaded();

                // Unlike the requesting and failed reports, the received report names the adapter
                // taken from the loaded response.
                String adapterName = AdMobAdProvider.getAdapterName(interstitialAd.getResponseInfo());
                // "all_ads" is reported as the Huawei adapter
                String reportedAdapterName = "all_ads".equals(adapterName) ? "HuaweiAdapter" : adapterName;
                AdStatusReporter.report(
                        AdStatus.Type.RECEIVED,
                        adUnitId,
                        isPoststitial,
                        reportedAdapterName
                );
            }
        });

        AdStatusReporter.report(
                AdStatus.Type.REQUESTING,
                adUnitId,
                isPoststitial,
                AD_MOB_NAME);
    }

    @Override
    protected void internalShowAd() {
        // The callbacks are attached just before show, so this instance receives the display
        // events; interstitialAd must be non-null here, which means a successful load must have
        // come first.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                ApplicationDelegateBase.getLogger().logEvent(new SimpleEvent("AdMobInterstitial.onAdClicked"));
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                notifyDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // A show failure is reported as INTERNAL_ERROR, unlike load failures, which are
                // reported as NO_FILL.
                notifyFailed(AdError.INTERNAL_ERROR);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                notifyDisplayed();
            }
        });

        interstitialAd.show(activity);
    }

    @Override
    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    /**
     * Supplied by subclasses; used for normal requests and in the name that getName returns.
     */
    protected abstract String getAdUnitId();
}
