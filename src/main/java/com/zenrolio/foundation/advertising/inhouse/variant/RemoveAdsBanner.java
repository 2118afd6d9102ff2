/*
 * Banner offering ad removal. Its view is an InHouseUpgradeView built from the configuration's
 * upgrade banner settings and the theme flag, and clicks on both the card and its button go to the
 * given listener. A click opens the upgrade purchase flow tagged "removeAdsBanner" and logs a
 * click event; showing the banner logs a display event.
 */
package com.zenrolio.foundation.advertising.inhouse.variant;

import store.PurchaseFlows;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.foundation.advertising.inhouse.InHouseEvents;
import com.zenrolio.foundation.advertising.inhouse.view.InHouseUpgradeView;

import analytics.Analytics;

import inhouseview.InHouseView;

import common.InHouseClickListener;

import inhouseconfig.InHouseConfiguration;

public class RemoveAdsBanner extends InHouseAdVariant {

    /**
     * Read only when a view is created, to get the upgrade banner settings.
     */
    private final InHouseConfiguration inHouseConfiguration;

    public RemoveAdsBanner(Activity activity, InHouseConfiguration inHouseConfiguration, boolean isDarkTheme) {
        this(activity, null, inHouseConfiguration, isDarkTheme);
    }

    public RemoveAdsBanner(Activity activity, Context context, InHouseConfiguration inHouseConfiguration, boolean isDarkTheme) {
        super(activity, context, isDarkTheme);

        this.inHouseConfiguration = inHouseConfiguration;
    }

    @Override
    public InHouseView createInHouseView(ViewGroup parent, View.OnClickListener onClickListener) {
        InHouseUpgradeView view = new InHouseUpgradeView(context, inHouseConfiguration.getUpgradeBannerConfiguration(), isDarkTheme);
        view.setOnClickListener(new InHouseClickListener(onClickListener));
        // The button gets its own wrapped listener, so clicks on it reach the same handler as
        // clicks on the card.
        view.getButton().setOnClickListener(new InHouseClickListener(onClickListener));
        return view;
    }

    @Override
    public void onClick() {
        PurchaseFlows.getInstance().getFlow().showUpgrade(activity, "removeAdsBanner");
        Analytics.getInstance().getTracker().logEvent(InHouseEvents.createRemoveAdsBannerClickEvent());
    }

    @Override
    public void onShow() {
        Analytics.getInstance().getTracker().logEvent(InHouseEvents.createRemoveAdsBannerDisplayEvent());
    }
}
