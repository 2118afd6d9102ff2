/*
 * Builds an in-house banner ad unit that shows one of three self-promotion variants inside a
 * FrameLayout it owns. internalRequestAd picks a variant through LanviTecBannerShowLogic and
 * reports success, possibly after a delay, or a simulated failure when nothing applies. showAd
 * then builds that same variant's view, fades it in and records the impression. The variant and
 * the chosen banner are shared fields, so showAd depends on a preceding successful request. With
 * debug mode and debug ads both enabled, a main-thread handler keeps rebuilding the banner until
 * the view detaches.
 */
package com.zenrolio.foundation.advertising.inhouse;

import config.InHouseConfiguration;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration;
import com.zenrolio.foundation.advertising.inhouse.variant.LanviTecBanner;
import com.zenrolio.foundation.advertising.inhouse.variant.InHouseAdVariant;
import com.zenrolio.foundation.advertising.inhouse.variant.RemoveAdsBanner;
import com.zenrolio.foundation.advertising.inhouse.variant.SubscriptionBanner;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.android.advertising.provider.AndroidAdUnit;
import com.zenrolio.foundation.android.debug.DebugSettings;

import views.InHouseView;
import logging.Logger;
import logging.LoggerFactory;

public class InHouseAdUnit extends AndroidAdUnit {
    private static final Logger log = LoggerFactory.getLogger("InHouseAdUnit");

    /**
     * Container owned by this unit; every banner view is added to it, and the debug refresh
     * empties it first.
     */
    private final ViewGroup adUnitView;
    private final InHouseAdListenerAdapter adUnitListenerAdapter;
    private final InHouseConfiguration inHouseConfiguration;
    private final Activity activity;

    /**
     * Latest result of the show logic; the debug refresh reads it to decide whether to add the
     * priority label.
     */
    private BannerToShow bannerToShow;
    /**
     * Variant chosen by the latest request or refresh; click handlers and showAd read this field,
     * so a refresh can replace it between them.
     */
    private InHouseAdVariant adVariant;

    /**
     * Main-looper handler used by the refresh loop; clearing it on detach stops every pending
     * refresh.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Debug-only: rebuilds the in-house banner every few seconds
    private final Runnable refreshAction = new Runnable() {
        @Override
        public void run() {
            // The old banner and label are removed before rebuilding; otherwise each cycle would
            // stack more views in the container.
            adUnitView.removeAllViews();
            adVariant = createInHouseAdVariant();
            if (adVariant != null) {
                InHouseView inHouseView = adVariant.createInHouseView(adUnitView, view -> {
                    adUnitListenerAdapter.onAdClicked();
                    adVariant.onClick();
                });
                adUnitView.addView(inHouseView.getView());

                adVariant.onShow();

                // For a promoted app, an overlaid label shows the name of that app's priority
                // constant.
                if (bannerToShow instanceof BannerToShow.Promote) {
                    TextView textView = new TextView(activity);
                    textView.setTextColor(Color.BLACK);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setText(((BannerToShow.Promote) bannerToShow).getApp().priority.name());
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    ViewGroup.LayoutParams textLayoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    adUnitView.addView(textView, textLayoutParams);
                }
            }
            // Reposts itself whether or not a variant was found, so the loop runs every 3000 ms
            // until the handler's callbacks are removed.
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * Builds a fresh listener adapter and a FrameLayout that fills its parent in both directions,
     * then hands both to the constructor.
     */
    public static IAdUnit create(Activity activity, InHouseConfiguration inHouseConfiguration) {
        InHouseAdListenerAdapter adUnitListenerAdapter = new InHouseAdListenerAdapter();

        FrameLayout adUnitView = new FrameLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        adUnitView.setLayoutParams(layoutParams);

        return new InHouseAdUnit(activity, adUnitView, adUnitListenerAdapter, inHouseConfiguration);
    }

    protected InHouseAdUnit(Activity activity, ViewGroup adUnitView, InHouseAdListenerAdapter adUnitListenerAdapter, InHouseConfiguration inHouseConfiguration) {
        // The base class receives the container, the adapter and this class's logger.
        super(adUnitView, adUnitListenerAdapter, log);

        this.activity = activity;
        this.adUnitView = adUnitView;
        this.adUnitListenerAdapter = adUnitListenerAdapter;
        this.inHouseConfiguration = inHouseConfiguration;
    }

    @Override
    protected void destroyAdView() {}

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return InHouseAdUnitConfiguration.class;
    }

    /**
     * Each call builds new show logic and overwrites bannerToShow, so the choice can change
     * between request, refresh and show. Example: a Promote result yields a LanviTecBanner for its
     * app, while a result matching none of the three cases returns null, which callers treat as
     * nothing to show.
     */
    protected InHouseAdVariant createInHouseAdVariant() {
        LanviTecBannerShowLogic lanviTecBannerShowLogic = new LanviTecBannerShowLogic(activity, inHouseConfiguration);
        bannerToShow = lanviTecBannerShowLogic.selectBannerToShow();
        boolean isDarkTheme = false;
        // The night-mode bits of the current UI mode are masked out and compared with 32; only a
        // match passes isDarkTheme as true to the variant.
        if ((activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == 32) {
            isDarkTheme = true;
        }
        // Purchase and Subscribe are matched by identity against their single instances, while
        // Promote is matched by type because it carries an app.
        if (bannerToShow == BannerToShow.Purchase.INSTANCE) {
            return new RemoveAdsBanner(activity, inHouseConfiguration, isDarkTheme);
        } else if (bannerToShow == BannerToShow.Subscribe.INSTANCE) {
            return new SubscriptionBanner(activity, inHouseConfiguration, isDarkTheme);
        } else if (bannerToShow instanceof BannerToShow.Promote) {
            return new LanviTecBanner(activity, ((BannerToShow.Promote) bannerToShow).getApp(),
                    isDarkTheme);
        } else {
            return null;
        }
    }

    @Override
    protected void internalRequestAd() {
        // The outcome is reported through the adapter rather than returned, so listeners
        // registered there see success or failure.
        adVariant = createInHouseAdVariant();
        if (adVariant != null) {
            // When the configuration asks for a delay, onReceivedAd fires 4000 ms later on the
            // main thread instead of immediately.
            if (inHouseConfiguration.shouldDelayBeforeLoading()) {
                new Handler(Looper.getMainLooper()).postDelayed(adUnitListenerAdapter::onReceivedAd, 4000);
            } else {
                adUnitListenerAdapter.onReceivedAd();
            }
        } else {
            // With no eligible variant, the request fails at once with a fixed reason.
            adUnitListenerAdapter.simulateAdFailure("Nothing to promote");
        }

        // The debug refresh starts 3000 ms after the request, whatever its outcome, and the detach
        // listener removes every callback queued on the shared handler.
        if (DebugSettings.isDebugMode() && DebugSettings.isDebugAdsEnabled()) {
            handler.postDelayed(refreshAction, 3000);
            adUnitView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) { }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }
    }

    @Override
    public boolean showDuringStartup() {
        return true;
    }

    @Override
    public void showAd() {
        // Expects adVariant from a successful request. Each call builds a new view, adds it to the
        // container and fades it in with the in_house_fade_in animation.
        super.showAd();
        View view = adVariant.createInHouseView(adUnitView, v -> {
            adUnitListenerAdapter.onAdClicked();
            adVariant.onClick();
        }).getView();
        adUnitView.addView(view);

        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.in_house_fade_in);
        view.startAnimation(anim);

        // The impression is recorded on the variant only after its view has been added and started
        // animating.
        adVariant.onShow();
    }
}
