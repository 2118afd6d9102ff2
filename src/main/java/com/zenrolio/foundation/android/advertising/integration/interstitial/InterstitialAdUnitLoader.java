/*
 * Holds one interstitial unit per start. start creates the unit from the config, routes its load
 * results to the ready listener and loads. show passes the unit a wrapper listener that forwards
 * each event and loads again after a dismiss or an error. The loading and paused flags and the
 * unit's isAdLoaded gate every load. The callbacks use readyListener without a null check, so
 * setReadyListener must be called before start.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.content.AdError;
import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.AdReadyListener;
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;

import logging.Scheduler;

/**
 * Keeps one interstitial of a configuration loaded: it loads once started, again after each show,
 * and after a failed load when the app resumes; nothing loads while paused.
 */
final class InterstitialAdUnitLoader {

    private final InterstitialAdConfig config;
    private final IAdExecutionContext executionContext;
    private final boolean permitAdsWhenLocked;
    private final Scheduler logger;
    private AdReadyListener readyListener;
    private InterstitialAdUnit adUnit;
    private Activity activity;
    private boolean loading;
    private boolean paused;

    InterstitialAdUnitLoader(InterstitialAdConfig config, IAdExecutionContext executionContext, boolean permitAdsWhenLocked, Scheduler logger) {
        this.config = config;
        this.executionContext = executionContext;
        this.permitAdsWhenLocked = permitAdsWhenLocked;
        this.logger = logger;
    }

    void setReadyListener(AdReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    /**
     * The ad shows in the screen that started it while that screen lives (the home screen under
     * the others); a start after it is finished or destroyed replaces the unit.
     */
    void start(Activity activity) {
        // A unit whose screen is still alive is kept, so a start from another screen does nothing.
        // this.activity is set whenever adUnit is, because both are assigned together below.
        if (adUnit != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            return;
        }
        if (adUnit != null) {
            // The listener is detached first so that a late load result from the old unit cannot
            // change the loading flag or the readiness.
            adUnit.setListener(null);
            adUnit.destroyAd();
        }
        this.activity = activity;
        // This is cleared because the pending load of the replaced unit will never report back.
        loading = false;
        adUnit = config.createAdUnit(activity, executionContext);
        adUnit.setExpireSeconds(config.getExpireSeconds());
        adUnit.setListener(new ContentAdUnit.Listener() {
            @Override
            public void onLoaded() {
                loading = false;
                readyListener.onAdLoaded();
                readyListener.onAdReady(true);
            }

            @Override
            public void onFailed(AdError error) {
                loading = false;
                logger.info("Interstitial %s failed to load: %s", config.getAdUnitId(), error);
                readyListener.onAdReady(false);
            }
        });
        load();
    }

    private void load() {
        // A held ad, a pending request or a pause each skip the load. resume and the end of a show
        // call this again.
        if (adUnit == null || paused || loading || adUnit.isAdLoaded()) {
            return;
        }
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // A locked screen skips the load without setting loading, so the next resume or show tries
        // again.
        if (!permitAdsWhenLocked && keyguard != null && keyguard.isKeyguardLocked()) {
            return;
        }
        loading = true;
        adUnit.loadAd();
    }

    void pause() {
        paused = true;
    }

    void resume() {
        paused = false;
        load();
    }

    boolean hasLoadedAd() {
        return adUnit != null && adUnit.isAdLoaded();
    }

    /**
     * After the ad is gone, dismissed or failed, the next one loads.
     */
    void show(final OnAdShowListener listener) {
        // Without an ad, the caller gets the error with EmptyInfo and a load is tried so that a
        // later show can succeed.
        if (!hasLoadedAd()) {
            listener.onError("No interstitial loaded", AdInfo.EmptyInfo);
            load();
            return;
        }
        // Readiness drops before the show, because this show uses up the unit's one ad.
        readyListener.onAdReady(false);
        adUnit.showAd(new OnAdShowListener() {
            @Override
            public void onDisplay(AdInfo info) {
                listener.onDisplay(info);
            }

            @Override
            public void onDismiss(AdInfo info) {
                listener.onDismiss(info);
                // ContentAdUnit destroys the shown ad before it calls onDismiss, so this load
                // starts with the old ad already dropped.
                load();
            }

            @Override
            public void onError(String message, AdInfo info) {
                listener.onError(message, info);
                load();
            }
        });
    }
}
