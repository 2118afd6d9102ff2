/*
 * Graph input screen with ads, wired like the ad-enabled graph screen: an AdsController registered
 * in the constructor and a consent-then-ads request after base onCreate. It also answers the
 * app-open condition by delegating to the shared policy.
 */
package com.norneTia.ui;

import android.os.Bundle;

import app.calculator.GraphInputActivity;
import app.core.AppOpenCondition;
import app.core.AppOpenPolicy;
import application.AdConfigs;

public class AdsGraphInputActivity extends GraphInputActivity implements AppOpenCondition {

    private final AdsController adsController;

    public AdsGraphInputActivity() {
        AdsController controller = new AdsController(this, AdConfigs.DEFAULT);
        adsController = controller;
        registerLifecycleObserver(controller);
    }

    /**
     * Whether an app-open ad may appear over this screen is left entirely to AppOpenPolicy.
     */
    @Override
    public boolean shouldShowAppOpen() {
        return AppOpenPolicy.allowAppOpen(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        adsController.requestConsentAndShowAdsIfAllowed();
    }
}
