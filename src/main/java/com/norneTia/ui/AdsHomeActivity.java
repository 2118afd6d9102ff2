/*
 * Home calculator screen with ads. The constructor registers an AdsController as a lifecycle
 * observer; onCreate installs the consent-finished callback and then starts the consent request.
 * The drawer's premium slot is repurposed: it is shown when the controller says a privacy entry is
 * needed and opens the consent dialog. Back shows an exit interstitial and closes the activity.
 */
package com.norneTia.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import app.calculator.CalculatorActivity;
import app.calculator.CalculatorInterstitialAds;
import app.core.AppOpenCondition;
import app.core.AppOpenPolicy;
import application.AdConfigs;

import com.zenrolio.foundation.advertising.provider.content.LoggingInterstitialAdShowListener;

public class AdsHomeActivity extends CalculatorActivity implements AppOpenCondition {

    private final AdsController adsController;

    public AdsHomeActivity() {
        AdsController controller = new AdsController(this, AdConfigs.DEFAULT);
        this.adsController = controller;
        registerLifecycleObserver(controller);
    }

    /**
     * The premium drawer item is visible only when the controller requires a privacy menu entry.
     */
    @Override
    protected boolean canShowPremiumItem() {
        return this.adsController.shouldShowPrivacyMenuItem();
    }

    @Override
    protected void onPremiumClick() {
        this.adsController.showConsentDialog();
    }

    /**
     * Back does not call the base handler: it asks for the exit interstitial and finishes the
     * activity right away, without waiting for the ad.
     */
    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onBackPressed() {
        CalculatorInterstitialAds.getInstance().show2(CalculatorInterstitialAds.interstitialConfiguration, "AppExit", new LoggingInterstitialAdShowListener("ExitApp"));
        finish();
    }

    @Override
    public boolean shouldShowAppOpen() {
        return AppOpenPolicy.allowAppOpen(this);
    }

    /**
     * The consent answer decides whether the privacy entry is required, so the drawer's premium
     * slot is updated once it is known.
     */
    private void onConsentFlowFinished() {
        updatePremiumMenuItem();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The callback is set before the request starts, so it is in place whenever the consent
        // flow reports back.
        this.adsController.consentFlowFinishedCallback = this::onConsentFlowFinished;
        this.adsController.requestConsentAndShowAdsIfAllowed();
    }
}
