/*
 * Graph screen with ads: the constructor creates an AdsController for this activity with the
 * default ad config and registers it as a lifecycle observer, and onCreate, after the base setup,
 * starts the consent request that shows ads when allowed.
 */
package com.norneTia.ui;

import android.os.Bundle;

import app.calculator.GraphActivity;
import application.AdConfigs;

public class AdsGraphActivity extends GraphActivity {

    private final AdsController adsController;

    public AdsGraphActivity() {
        AdsController controller = new AdsController(this, AdConfigs.DEFAULT);
        adsController = controller;
        registerLifecycleObserver(controller);
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        adsController.requestConsentAndShowAdsIfAllowed();
    }
}
