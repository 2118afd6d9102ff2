/*
 * Provides a banner ad unit that drives a single AdMob view. create builds the view wrapper and
 * its listener adapter, and the constructor wires both into the base class and builds a mediation
 * helper bound to this unit. A load goes through internalRequestAd, which either fakes a failure
 * on a blacklisted device or loads the helper's ad request. Status reported by mediated providers
 * flows back through the helper into the listener adapter. Pause and resume are forwarded to the
 * base, the view and the helper, in that order.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;
import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.admob.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.android.advertising.provider.BannerAdUnitBase;
import com.google.android.gms.ads.AdSize;

import cache.AdRequestCache;
import bidding.BidCoordinator;
import device.DeviceBlacklist;
import logging.LogFactory;
import logging.Logger;

public class AdMobAdUnit extends BannerAdUnitBase {

    private static final Logger log = LogFactory.getLogger("AdMobAdUnit");
    private final AdMobAdWrapper adMobAdWrapper;
    private final AdmobAdListenerAdapter admobAdListenerAdapter;
    /**
     * Each unit builds its own helper, so each unit registers its own mediation key with
     * AdMobAdMediator.
     */
    private final AdmobMediationHelper<BidCoordinator> admobMediationHelper;

    private AdMobAdUnit(AdSize adSize, IAdExecutionContext adExecutionContext, BidCoordinator bidCoordinator, AdMobAdWrapper adMobAdWrapper, AdmobAdListenerAdapter admobAdListenerAdapter) {
        super(adMobAdWrapper.getView(), admobAdListenerAdapter, log);
        this.adMobAdWrapper = adMobAdWrapper;
        this.admobAdListenerAdapter = admobAdListenerAdapter;
        // The anonymous subclass returns the size captured at construction and routes every
        // mediated status update into this unit's listener adapter.
        this.admobMediationHelper = new AdmobMediationHelper<BidCoordinator>(adExecutionContext, bidCoordinator) {
            @Override
            protected AdSize getMediatedAdSize() {
                return adSize;
            }

            @Override
            protected void setCurrentStatus(Class<? extends AdUnitConfiguration> mediatedAdType, String label, AdStatus status) {
                AdMobAdUnit.this.admobAdListenerAdapter.setMediatedProviderStatus(mediatedAdType, label, status);
                AdMobAdUnit.this.updateHeartbeat();
            }
        };
    }


    /**
     * The wrapper and the adapter share one view, so the adapter's listener is installed on the
     * same view the base class displays.
     */
    public static AdMobAdUnit create(Context context, IAdExecutionContext adExecutionContext, BidCoordinator bidCoordinator, String adUnitId, AdSize adSize) {
        AdMobAdWrapper adMobAdWrapper = new AdMobAdWrapper(context, adUnitId, adSize);
        AdmobAdListenerAdapter admobAdListenerAdapter = new AdmobAdListenerAdapter(adMobAdWrapper.getView());
        return new AdMobAdUnit(adSize, adExecutionContext, bidCoordinator, adMobAdWrapper, admobAdListenerAdapter);
    }

    /**
     * Does nothing, so any load already handed to the view is left running.
     */
    public void abortAdRequest() {
    }

    protected void destroyAdView() {
        // The view's context is cast to Activity, so the unit must have been created with an
        // Activity context, or this throws ClassCastException; the cache is cleared before the
        // view is destroyed.
        AdRequestCache.clearForActivity((Activity)this.adMobAdWrapper.getView().getContext());
        this.adMobAdWrapper.destroy();
    }

    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return AdMobBannerAdUnitConfiguration.class;
    }

    public Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return this.findMediatedAdType();
    }

    protected void internalRequestAd() {
        // On a blacklisted device no network request is made; the adapter reports a failure as if
        // the load had failed.
        if(DeviceBlacklist.isBlacklisted()) {
            this.admobAdListenerAdapter.simulateAdFailure("Failed because the device is blacklisted");
        } else {
            // The helper returns the same AdRequest each time, but each call also resets its list
            // of tracked mediated requests.
            this.adMobAdWrapper.loadAd(this.admobMediationHelper.getAdRequest());
        }

    }

    public void pause() {
        super.pause();
        this.adMobAdWrapper.pause();
        // For the helper, pausing only sets a flag, which mediated helpers read through isPaused.
        this.admobMediationHelper.pause();
    }

    public void resume() {
        super.resume();
        this.adMobAdWrapper.resume();
        this.admobMediationHelper.resume();
    }


}
