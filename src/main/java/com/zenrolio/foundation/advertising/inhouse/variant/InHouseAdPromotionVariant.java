/*
 * Promotes another app in an in-house banner. createView inflates the banner layout and colours it
 * from the promoted app's promotionBanner settings. onShow records in the shared settings that
 * this app was promoted, then logs a display. onClick opens the app's Google Play page, then logs
 * a click. The listener passed to createView is attached to the whole banner, so the host decides
 * when onClick runs.
 */
package com.zenrolio.foundation.advertising.inhouse.variant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolio.foundation.advertising.inhouse.InHouseApp;
import com.zenrolio.foundation.advertising.inhouse.InHouseSettings;
import com.zenrolio.foundation.advertising.inhouse.R;
import com.zenrolio.foundation.android.e_2;
import com.zenrolio.foundation.android.h.b;
import com.zenrolio.foundation.android.h.c;
import com.zenrolio.foundation.android.h.f;
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreIntent;

public class InHouseAdPromotionVariant extends InHouseAdVariant {
    public InHouseAdPromotionVariant(Context context, InHouseApp appToPromote, InHouseSettings inHouseSettings) {
        super(context, appToPromote, inHouseSettings);
    }

    @Override
    public View createView(ViewGroup parent, View.OnClickListener onClickListener) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.in_house_banner_layout, parent, false);

        ImageView background = view.findViewById(R.id.in_house_background);
        // Colours are resolved from resource ids through Resources.getColor, and the background is
        // filled with a solid ColorDrawable rather than an image.
        background.setImageDrawable(new ColorDrawable(context.getResources().getColor(appToPromote.promotionBanner.backgroundColorResId)));

        ImageView image = view.findViewById(R.id.in_house_left_image);
        image.setImageResource(appToPromote.promotionBanner.leftImageResId);

        final TextView appName = view.findViewById(R.id.in_house_app_name);
        appName.setText(appToPromote.appNameResId);
        appName.setTextColor(context.getResources().getColor(appToPromote.promotionBanner.textColorResId));
        if (appToPromote.promotionBanner.shadowEnabled) {
            // The shadow radius is 4 dp converted to pixels by the display density, for example 8
            // px at density 2, with no offset.
            appName.setShadowLayer(4 * context.getResources().getDisplayMetrics().density, 0, 0, Color.BLACK);
        }

        TextView installView = view.findViewById(R.id.in_house_install_view);
        installView.setTextColor(context.getResources().getColor(appToPromote.promotionBanner.installColorId));

        // The rest of the app name's styling runs inside the Runnable handed to f.a along with
        // parent, which is why appName must be final to be captured.
        f.a(parent, new Runnable() {
            @Override
            public void run() {
                b.a(appName, b.a_2.b);

                appName.setSingleLine();
            }
        });

        view.setOnClickListener(onClickListener);

        return view;
    }

    @Override
    public void onShow(int adIndex) {
        inHouseSettings.setAppWasPromoted(appToPromote);
        logDisplayEvent(adIndex);
    }

    @Override
    public void onClick(int adIndex) {
        String campaign = c.b(context);
        // The store intent carries the promoted app's id, the campaign returned by c.b and the
        // fixed source "InHouseAds".
        GooglePlayStoreIntent storeInstaller = new GooglePlayStoreIntent(context, appToPromote.appId, campaign, "InHouseAds");
        e_2.a().c();
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
        // is not an Activity.
        storeInstaller.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(storeInstaller);
        // The click is logged only after startActivity returns, so if launching the store throws,
        // no click is recorded.
        logClickEvent(adIndex);
    }
}
