package com.norneTia.ui;

import adconfig.CalculatorAdConfiguration;

import admediation.MediatorConfig;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.c_2;
import androidx.lifecycle.d_2;
import androidx.lifecycle.o_2;

import calculator.R;

import com.zenrolio.foundation.advertising.inhouse.LanviTecBannerApp;
import com.zenrolio.foundation.advertising.inhouse.InHouseAdProvider;
import com.zenrolio.foundation.android.advertising.provider.AdsInitializer;

/**
 * Controls ad loading and lifecycle: mediation init, consent, and banner ad display.
 */
@SuppressWarnings("deprecation")
public class AdsController {

    static {
        // Runs once when the class loads, before any controller exists, so these apps are left out
        // of in-house cross-promotion banners.
        InHouseAdProvider.excludeApp(
                LanviTecBannerApp.EGG_TIMER,
                LanviTecBannerApp.STEAK_TIMER,
                LanviTecBannerApp.FLASHLIGHT,
                LanviTecBannerApp.TIMER,
                LanviTecBannerApp.PERIOD_CALENDAR,
                LanviTecBannerApp.CALC_PLUS,
                LanviTecBannerApp.CURRENCY_CONVERTER);
    }

    private final ComponentActivity activity;
    private final consent.ConsentManager consentManager;
    /**
     * Read once per controller; if ads are off, showAdsWithCallback returns at once and never runs
     * onReady.
     */
    private final boolean adsEnabled = adstate.AdsAvailability.getInstance().isEnabled();

    private banner.BannerAdUnit banner;
    private boolean requested;
    /**
     * Guards observeLifecycle, which several consent results can reach, so that initialization and
     * the observer are set up only once.
     */
    private boolean lifecycleObserved = false;
    private FrameLayout container;

    public AdsController(ComponentActivity activity) {
        this.activity = activity;
        this.consentManager = new consent.ConsentManager(activity, this::onConsentResult);
    }

    private void initAds() {
        observeLifecycle();
    }

    private void observeLifecycle() {
        if (lifecycleObserved) {
            return;
        }

        lifecycleObserved = true;
        // Starts the ad SDK; showBanner runs later as the callback, when container must already be
        // set by showAdsWithCallback.
        AdsInitializer.initialize(activity, this::showBanner);

        // Ties the banner to the activity lifecycle: the first and third callbacks switch it on
        // and off, and the fifth destroys it; the rest pass through to the default helpers.
        activity.getLifecycle().a(new d_2() {
            @Override
            public void a(o_2 owner) {
                // The banner exists only after the initializer callback, so lifecycle events that
                // come earlier must tolerate null.
                if (banner != null) {
                    banner.setActive(true);
                }
            }

            @Override
            public void b(o_2 owner) {
                c_2.a(this, owner);
            }

            @Override
            public void c(o_2 owner) {
                if (banner != null) {
                    banner.setActive(false);
                }
            }

            @Override
            public void d(o_2 owner) {
                c_2.f(this, owner);
            }

            @Override
            public void e(o_2 owner) {
                if (banner != null) {
                    banner.destroy();
                }
            }

            @Override
            public void f(o_2 owner) {
                c_2.e(this, owner);
            }
        });
    }

    private void resizeForAd(View view) {
        // Example: a 50 px app banner and a 60 px ad give a 110 px container.
        int appBannerHeight = view.getResources().getDimensionPixelSize(R.dimen.app_banner_height);
        int adHeight = new CalculatorAdConfiguration().getAdHeight();
        int totalHeight = appBannerHeight + adHeight;

        // Assumes the view already has layout params; a view not yet attached to a parent may have
        // none.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;
        view.setLayoutParams(params);
    }

    private void showBanner() {
        loadBanner(activity, container);
    }

    /**
     * Every listed result leads to observeLifecycle, so ads start whether consent is granted,
     * denied, skipped or failed; only unlisted results do nothing.
     */
    private void onConsentResult(consent.ConsentResult result) {
        switch (result) {
            case CONSENT_GRANTED:
                onConsentChanged(true);
                break;
            case CONSENT_DENIED:
                onConsentChanged(false);
                break;
            case ALREADY_OBTAINED:
                initAds();
                break;
            case ALREADY_REQUESTED:
            case TIMEOUT:
            case NOT_REQUIRED:
            case FAILED_TO_LOAD:
            case FAILED_TO_SHOW:
                observeLifecycle();
                break;
            default:
                break;
        }
    }

    private void onConsentChanged(boolean canShowPersonalizedAds) {
        observeLifecycle();
    }

    private void loadBanner(Activity activity, FrameLayout container) {
        @SuppressWarnings("unchecked")
        Class<CalculatorAdConfiguration> adComponentClass = (Class<CalculatorAdConfiguration>) (Class<?>) CalculatorAdConfiguration.class;

        MediatorConfig mediatorConfig = calculator.CalculatorApplication.getInstance().getMediatorConfig();

        // The zero arguments are passed to BannerLayout as given.
        banner.BannerLayout bannerConfig = new banner.BannerLayout(activity, container, 0, 0);

        // Replaces any earlier banner without destroying it, so this should run once per
        // controller.
        banner = new banner.BannerAdUnit(activity, adComponentClass, mediatorConfig, new adconfig.AdUnitFactory(), bannerConfig) {
        };

        banner.initialize(adlayout.AdSizes.forActivity(activity));

        // The container is shown before the banner is activated, so the ad appears in a visible
        // view.
        container.setVisibility(View.VISIBLE);
        banner.setActive(true);

        AdPreloader.getInstance().preload(activity, AdPreloader.DEFAULT);
        AdLoadTracker.onAdsLoaded();
    }

    public void showAds(FrameLayout container) {
        showAdsWithCallback(container, null);
    }

    public void showAdsWithCallback(FrameLayout container, Runnable onReady) {
        if (!adsEnabled) {
            return;
        }

        // A repeat call skips the consent flow and runs onReady at once; the container from this
        // call is ignored.
        if (requested) {
            if (onReady != null) {
                onReady.run();
            }
            return;
        }

        // The container must be stored before consent is requested, because the consent callback
        // path reads it to load the banner.
        this.container = container;
        resizeForAd(container);
        // Set before requestConsent so that a consent callback firing during the request does not
        // start a second request.
        requested = true;
        consentManager.requestConsent();
    }

    public boolean isAdsReady() {
        return consentManager.isReady();
    }

    public void resetConsent() {
        consentManager.reset(null);
    }
}
