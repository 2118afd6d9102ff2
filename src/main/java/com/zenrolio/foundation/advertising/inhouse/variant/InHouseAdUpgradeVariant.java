/*
 * Shows an upgrade banner for the current app, styled from appToPromote.upgradeBanner. Its button
 * hands control to the purchase behaviour passed in. onShow marks in the shared settings that the
 * upgrade banner was shown and logs a display. onClick calls the behaviour's a() and then logs a
 * click.
 */
package com.zenrolio.foundation.advertising.inhouse.variant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolio.foundation.a.b.a_2;
import com.zenrolio.foundation.advertising.inhouse.InHouseApp;
import com.zenrolio.foundation.advertising.inhouse.InHouseSettings;
import com.zenrolio.foundation.advertising.inhouse.R;
import com.zenrolio.foundation.android.h.b;
import com.zenrolio.foundation.android.h.f;

public class InHouseAdUpgradeVariant extends InHouseAdVariant {
    /**
     * Supplied by the caller; onClick delegates to its a() before logging.
     */
    private final a_2 inAppPurchaseBehavior;

    public InHouseAdUpgradeVariant(Context context, InHouseApp appToPromote, InHouseSettings inHouseSettings, a_2 inAppPurchaseBehavior) {
        super(context, appToPromote, inHouseSettings);

        this.inAppPurchaseBehavior = inAppPurchaseBehavior;
    }

    @Override
    public View createView(ViewGroup parent, View.OnClickListener onClickListener) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.in_house_upgrade_layout, parent, false);

        // The background is applied as a resource on the root view, whereas the promotion variant
        // uses a ColorDrawable.
        view.setBackgroundResource(appToPromote.upgradeBanner.backgroundColorResId);

        ImageView icon = view.findViewById(R.id.in_house_app_icon);
        icon.setImageResource(appToPromote.upgradeBanner.iconResId);

        final TextView upgradeText = view.findViewById(R.id.in_house_app_upgrade_text);
        upgradeText.setTextColor(context.getResources().getColor(appToPromote.upgradeBanner.textColorResId));

        TextView upgradeView = view.findViewById(R.id.in_house_upgrade_button);
        // Only the upgrade button gets the click listener, so taps elsewhere on the banner do not
        // reach onClick through it.
        upgradeView.setOnClickListener(onClickListener);
        upgradeView.setTextColor(context.getResources().getColor(appToPromote.upgradeBanner.textColorResId));
        upgradeView.setBackgroundResource(appToPromote.upgradeBanner.upgradeBackgroundColorResId);

        // Styling of the upgrade text is deferred into the Runnable passed to f.a, which is why
        // upgradeText is final.
        f.a(parent, new Runnable() {
            @Override
            public void run() {
                b.a(upgradeText, b.a_2.g);
            }
        });

        return view;
    }

    @Override
    public void onShow(int adIndex) {
        // Stores a boolean flag, whereas the promotion variant records which app was promoted.
        inHouseSettings.setUpgradeBannerWasShown(true);
        logDisplayEvent(adIndex);
    }

    @Override
    public void onClick(int adIndex) {
        inAppPurchaseBehavior.a();
        logClickEvent(adIndex);
    }
}
