/*
 * Cross-promotion banner for another app. createInHouseView inflates a card showing the promoted
 * app's icon, title and description, and routes clicks on both the card and its install button to
 * the same listener. onClick tracks the upsell action, opens the store page for the promoted
 * package with a referrer and campaign tag, and logs a click event; onShow logs a display event.
 * Colors follow the dark-theme flag at creation and can be switched later through setDarkTheme on
 * the view.
 */
package com.zenrolio.foundation.advertising.inhouse.variant;

import store.AppStoreIntents;

import common.ActivityLauncher;
import common.InHouseClickListener;
import common.ReferrerProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolio.foundation.advertising.inhouse.LanviTecBannerApp;
import com.zenrolio.foundation.advertising.inhouse.InHouseEvents;
import com.zenrolio.foundation.advertising.inhouse.R;
import com.google.android.material.button.MaterialButton;

import analytics.Analytics;

import inhouseview.InHouseView;

import upsell.UpsellTracker;

public class LanviTecBanner extends InHouseAdVariant {

    /**
     * Campaign tag passed with each store intent this banner builds.
     */
    private static final String CAMPAIGN_NAME = "LanviTecBanner";

    /**
     * Source of the banner's icon, title and description resources, and of the package and name
     * used for store links and analytics.
     */
    private final LanviTecBannerApp appToPromote;

    /**
     * Non-static, so it can read the enclosing banner's context and appToPromote.
     */
    private class LanviTecBannerInHouseView implements InHouseView {

        private final View rootView;
        private final TextView title;
        private final TextView description;
        private final MaterialButton installButton;

        LanviTecBannerInHouseView(ViewGroup parent, View.OnClickListener onClickListener, boolean isDark) {
            // attachToRoot is false, so the view comes back unattached and parent only supplies
            // layout parameters.
            rootView = LayoutInflater.from(context).inflate(R.layout.in_house_banner_layout, parent, false);
            rootView.setOnClickListener(new InHouseClickListener(onClickListener));

            ImageView icon = rootView.findViewById(R.id.in_house_icon);
            icon.setImageResource(appToPromote.iconResId);
            title = rootView.findViewById(R.id.in_house_title);
            title.setText(appToPromote.titleResId);
            description = rootView.findViewById(R.id.in_house_description);
            description.setText(appToPromote.descriptionResId);
            installButton = rootView.findViewById(R.id.in_house_install_button);
            installButton.setOnClickListener(new InHouseClickListener(onClickListener));
            // Runs last because setColors needs title, description and installButton to be
            // assigned already.
            setColors(isDark);
        }

        /**
         * Both branches set the same five properties, so switching themes repeatedly leaves no
         * colors behind from the previous theme.
         */
        private void setColors(boolean isDark) {
            if (isDark) {
                rootView.setBackgroundResource(R.color.in_house_banner_background_dark);
                installButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.in_house_banner_button_bg_dark)));
                installButton.setTextColor(context.getResources().getColor(R.color.in_house_banner_button_text_dark));
                title.setTextColor(context.getResources().getColor(R.color.redist_text_primary_dark));
                description.setTextColor(context.getResources().getColor(R.color.redist_text_secondary_dark));
            } else {
                rootView.setBackgroundResource(R.color.in_house_banner_background);
                installButton.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.in_house_banner_button_bg)));
                installButton.setTextColor(context.getResources().getColor(R.color.in_house_banner_button_text));
                title.setTextColor(context.getResources().getColor(R.color.redist_text_primary_light));
                description.setTextColor(context.getResources().getColor(R.color.redist_text_secondary_light));
            }
        }

        @Override
        public View getView() {
            return rootView;
        }

        @Override
        public void setDarkTheme(boolean isDarkTheme) {
            setColors(isDarkTheme);
        }
    }

    public LanviTecBanner(Activity activity, LanviTecBannerApp app, boolean isDarkTheme) {
        this(activity, null, app, isDarkTheme);
    }

    public LanviTecBanner(Activity activity, Context context, LanviTecBannerApp app, boolean isDarkTheme) {
        super(activity, context, isDarkTheme);
        this.appToPromote = app;
    }

    @Override
    public InHouseView createInHouseView(ViewGroup parent, View.OnClickListener onClickListener) {
        // Uses the base class's theme flag as it stands when this is called.
        return new LanviTecBannerInHouseView(parent, onClickListener, isDarkTheme);
    }

    @Override
    public void onClick() {
        UpsellTracker.track(UpsellTracker.Action.GoToAppStore);
        String referralString = ReferrerProvider.getReferrer(activity);
        Intent promotionIntent = AppStoreIntents.INSTANCE.createAppStoreIntent(activity, appToPromote.zenrolioApp.packageName, referralString, CAMPAIGN_NAME);
        // NEW_TASK makes the store activity start in its own task.
        promotionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.launch(activity, promotionIntent);
        // The event records the app's display name from getAppName, while the store intent uses
        // its package name.
        Analytics.getInstance().getTracker().logEvent(InHouseEvents.createPromoBannerClickEvent(appToPromote.zenrolioApp.getAppName(activity)));
    }

    @Override
    public void onShow() {
        Analytics.getInstance().getTracker().logEvent(InHouseEvents.createPromoBannerDisplayEvent(appToPromote.zenrolioApp.getAppName(activity)));
    }
}
