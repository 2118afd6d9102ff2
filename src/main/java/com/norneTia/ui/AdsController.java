/*
 * Shows a banner ad only after a consent request and ties the banner to the activity lifecycle.
 * showAdsWithCallback stores and sizes the container, marks the request and starts consent.
 * ConsentFlow reports back through onConsentResult, and each handled outcome reaches
 * observeLifecycle. observeLifecycle registers once with ProviderRegistry, handing it showBanner,
 * which builds and starts the banner in the stored container; it also adds an observer that
 * pauses, resumes and destroys that banner. consentFlowFinishedCallback runs at most once after a
 * consent result, then is cleared.
 */
package com.norneTia.ui;

import adconfig.CalculatorAdConfiguration;

import admediation.MediatorConfig;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import calculator.R;

import com.zenrolio.foundation.advertising.inhouse.InHouseApp;
import com.zenrolio.foundation.advertising.inhouse.InHouseAdProvider;
import com.norneTia.CalcApplication;

import advertising.provider.ProviderRegistry;

import application.AdConfigs;

/**
 * Controls ad loading and lifecycle: mediation init, consent, and banner ad display.
 */
@SuppressWarnings("deprecation")
public class AdsController implements DefaultLifecycleObserver {

    static {
        // Runs once when the class loads, before any controller exists, so the exclusions apply to
        // every instance.
        InHouseAdProvider.excludeApp(
                InHouseApp.EGG_TIMER,
                InHouseApp.STEAK_TIMER,
                InHouseApp.FLASHLIGHT,
                InHouseApp.TIMER,
                InHouseApp.PERIOD_CALENDAR,
                InHouseApp.CALC_PLUS,
                InHouseApp.CURRENCY_CONVERTER);
    }

    private final ComponentActivity activity;
    private final consent.ConsentFlow consentManager;
    private final AdConfigs adConfigs;
    /**
     * Read once when the object is built; later changes in AdsAvailability do not affect this
     * instance.
     */
    private final boolean adsEnabled = adstate.AdsAvailability.getInstance().isEnabled();

    /**
     * Stays null until loadBanner runs, which is why every lifecycle callback checks it first.
     */
    private banner.BannerAdUnit banner;
    /**
     * Set by the first accepted showAdsWithCallback call, so consent is requested only once per
     * controller.
     */
    private boolean requested;
    /**
     * Guards observeLifecycle. Several consent outcomes can reach it, but the registry and
     * observer must be set up only once.
     */
    private boolean lifecycleObserved = false;
    private FrameLayout container;
    /**
     * Runs once, after the first consent result.
     */
    public Runnable consentFlowFinishedCallback;

    public AdsController(ComponentActivity activity, AdConfigs adConfigs) {
        this.activity = activity;
        this.adConfigs = adConfigs;
        this.consentManager = new consent.ConsentFlow(activity, this::onConsentResult);
    }

    private void initAds() {
        observeLifecycle();
    }

    /**
     * Idempotent. Without the flag, a second call would add another observer and initialize the
     * registry again with showBanner.
     */
    private void observeLifecycle() {
        if (lifecycleObserved) {
            return;
        }

        lifecycleObserved = true;
        ProviderRegistry.initialize(activity, this::showBanner);

        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                if (banner != null) {
                    banner.setActive(true);
                }
            }

            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                if (banner != null) {
                    banner.setActive(false);
                }
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                // Destroys the banner but keeps the reference, so later null checks still see an
                // object.
                if (banner != null) {
                    banner.destroy();
                }
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
            }
        });
    }

    /**
     * Height is the app banner dimension plus the configured ad height. For example, 8 px plus 50
     * gives 58. The view must already carry layout params, as an inflated view does.
     */
    private void resizeForAd(View view) {
        int appBannerHeight = view.getResources().getDimensionPixelSize(R.dimen.app_banner_height);
        int adHeight = new CalculatorAdConfiguration().getAdHeight();
        int totalHeight = appBannerHeight + adHeight;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;
        view.setLayoutParams(params);
    }

    private void showBanner() {
        loadBanner(activity, container);
    }

    /**
     * Granted and denied results go through onConsentChanged, which ignores its flag.
     * ALREADY_OBTAINED goes through initAds, and the other listed results call observeLifecycle
     * directly, so every named case ends in the same setup.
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
        // The field is cleared before the callback runs, so the callback fires once even if
        // running it leads to another consent result.
        Runnable callback = consentFlowFinishedCallback;
        consentFlowFinishedCallback = null;
        if (callback != null) {
            callback.run();
        }
    }

    private void onConsentChanged(boolean canShowPersonalizedAds) {
        observeLifecycle();
    }

    /**
     * Builds a fresh banner unit into the field, initializes it with the activity's ad sizes,
     * makes the container visible and activates the banner. It then starts preloading and reports
     * that ads are loaded.
     */
    private void loadBanner(Activity activity, FrameLayout container) {
        @SuppressWarnings("unchecked")
        Class<CalculatorAdConfiguration> adComponentClass = (Class<CalculatorAdConfiguration>) (Class<?>) CalculatorAdConfiguration.class;

        MediatorConfig mediatorConfig = CalcApplication.getInstance().getMediatorConfig();

        banner.BannerLayout bannerConfig = new banner.BannerLayout(activity, container, 0, 0);

        banner = new banner.BannerAdUnit(activity, adComponentClass, mediatorConfig, new adconfig.AdUnitFactory(), bannerConfig) {
        };

        banner.initialize(adlayout.AdSizes.forActivity(activity));

        container.setVisibility(View.VISIBLE);
        banner.setActive(true);

        AdPreloader.getInstance().preload(activity, AdPreloader.DEFAULT);
        AdLoadTracker.onAdsLoaded();
    }

    public void showAds(FrameLayout container) {
        showAdsWithCallback(container, null);
    }

    /**
     * Returns without running onReady while ads are off. After the first request, onReady runs at
     * once. On the first call, onReady is not stored or run.
     */
    public void showAdsWithCallback(FrameLayout container, Runnable onReady) {
        if (!adsEnabled) {
            return;
        }

        if (requested) {
            if (onReady != null) {
                onReady.run();
            }
            return;
        }

        this.container = container;
        resizeForAd(container);
        // Set before consent is requested, so any later call takes the early-return path.
        requested = true;
        consentManager.requestConsent();
    }

    /**
     * Asks for consent and then shows the banner in the container that the configuration names;
     * does nothing while ads are off.
     */
    public void requestConsentAndShowAdsIfAllowed() {
        showAds(activity.findViewById(adConfigs.bannerContainerId));
    }

    /**
     * The privacy entry is offered only while ads run and the consent SDK asks for it.
     */
    public boolean shouldShowPrivacyMenuItem() {
        return adsEnabled && consentManager.isPrivacyOptionsRequired();
    }

    public void showConsentDialog() {
        consentManager.showPrivacyOptions(null);
    }

    public boolean isAdsReady() {
        return consentManager.isReady();
    }

    public void resetConsent() {
        consentManager.reset(null);
    }
}
