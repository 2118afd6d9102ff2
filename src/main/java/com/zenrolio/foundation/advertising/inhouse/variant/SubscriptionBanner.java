/*
 * Banner promoting a subscription. createInHouseView inflates a layout whose small and large
 * icons, title text, title color and background come from the configuration's subscription banner
 * settings. The title's typeface weight follows the current font setting. A click opens the
 * subscription purchase flow tagged "SubscriptionBanner" and logs a click event; showing the
 * banner logs a display event. A theme change redraws only the background, by resolving it in a
 * context whose night mode is forced to match the flag.
 */
package com.zenrolio.foundation.advertising.inhouse.variant;

import store.PurchaseFlows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.TypefaceCompat;

import com.zenrolio.foundation.advertising.inhouse.InHouseEvents;
import com.zenrolio.foundation.advertising.inhouse.R;

import analytics.Analytics;

import fonts.FontSettings;

import inhouseview.InHouseView;

import common.InHouseClickListener;

import inhouseconfig.InHouseConfiguration;
import inhouseconfig.SubscriptionBannerConfiguration;
import inhouseconfig.SubscriptionType;

import resources.DrawableResources;

public class SubscriptionBanner extends InHouseAdVariant {

    private final InHouseConfiguration inHouseConfiguration;

    public SubscriptionBanner(Activity activity, InHouseConfiguration inHouseConfiguration, boolean isDarkTheme) {
        this(activity, null, inHouseConfiguration, isDarkTheme);
    }

    public SubscriptionBanner(Activity activity, Context context, InHouseConfiguration inHouseConfiguration, boolean isDarkTheme) {
        super(activity, context, isDarkTheme);

        this.inHouseConfiguration = inHouseConfiguration;
    }

    @Override
    public InHouseView createInHouseView(ViewGroup parent, View.OnClickListener onClickListener) {
        SubscriptionBannerConfiguration subscriptionBannerConfiguration = inHouseConfiguration.getSubscriptionBannerConfiguration();
        // The banner configuration is fetched again on each call, not cached by this banner.
        SubscriptionBannerInHouseView subscriptionBannerInHouseView = new SubscriptionBannerInHouseView(parent, onClickListener, isDarkTheme, subscriptionBannerConfiguration);
        return subscriptionBannerInHouseView;
    }

    @Override
    public void onClick() {
        PurchaseFlows.getInstance().getFlow().showSubscription(activity, "SubscriptionBanner");
        Analytics.getInstance().getTracker().logEvent(InHouseEvents.createSubscribeBannerClickEvent());
    }

    @Override
    public void onShow() {
        Analytics.getInstance().getTracker().logEvent(InHouseEvents.createSubscribeBannerDisplayEvent());
    }

    private class SubscriptionBannerInHouseView implements InHouseView {

        private final View rootView;
        /**
         * Kept so that setColors can reload the background resource on later theme changes.
         */
        private final SubscriptionBannerConfiguration configuration;

        SubscriptionBannerInHouseView(ViewGroup parent,
                                            View.OnClickListener onClickListener,
                                            boolean isDark,
                                            SubscriptionBannerConfiguration configuration) {
            this.configuration = configuration;
            // Inflated unattached, with parent supplying only layout parameters; a click anywhere
            // on the card goes to the supplied listener.
            rootView = LayoutInflater.from(context).inflate(R.layout.in_house_subscription_layout, parent, false);
            rootView.setOnClickListener(new InHouseClickListener(onClickListener));
            ImageView icon = rootView.findViewById(R.id.icon);
            icon.setImageResource(getIconResId(configuration.getType()));
            ImageView icon_big = rootView.findViewById(R.id.icon_big);
            icon_big.setImageResource(getBigIconResId(configuration.getType()));
            TextView title = rootView.findViewById(R.id.text);
            title.setText(configuration.getTitleResId());
            // The title color comes from the configuration, not the theme, so setDarkTheme leaves
            // it unchanged.
            title.setTextColor(context.getResources().getColor(configuration.getColorResId()));
            // A null family, the font setting's weight and no italic derive the typeface from the
            // default family.
            title.setTypeface(TypefaceCompat.create(context, null, FontSettings.INSTANCE.getFont().getWeight(), false));
            // Called after configuration is assigned, because setColors reads its background
            // resource id.
            setColors(isDark);
        }

        /**
         * STAR and DIAMOND share the star background image, and SHINE and CROWN share the crown
         * one; the default label falls through with STAR, so any other type gets the star image.
         */
        private int getBigIconResId(SubscriptionType type) {
            switch (type) {
                default:
                case STAR:
                case DIAMOND:
                    return R.drawable.subscription_banner_background_image_star;
                case SHINE:
                case CROWN:
                    return R.drawable.subscription_banner_background_image_crown;
            }
        }

        /**
         * Each type has its own small icon; default falls through to STAR's icon.
         */
        private int getIconResId(SubscriptionType type) {
            switch (type) {
                default:
                case STAR:
                    return R.drawable.ic_subscription_banner_star;
                case DIAMOND:
                    return R.drawable.ic_subscription_banner_diamond;
                case SHINE:
                    return R.drawable.ic_subscription_banner_shine;
                case CROWN:
                    return R.drawable.ic_subscription_banner_crown;
            }
        }

        private void setColors(boolean isDark) {
            // The configuration is copied so that the context's own configuration stays unchanged.
            Configuration c = new Configuration(context.getResources().getConfiguration());
            // Clears the night bits and sets YES or NO, leaving the other uiMode bits as they
            // were; for example, a dark flag on a light device gives night mode YES with the same
            // UI type bits.
            c.uiMode = (c.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | (isDark ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
            // Resolving through this context picks the night or non-night variant of the
            // background drawable to match the flag, whatever the device theme is.
            Context updatedContext = context.createConfigurationContext(c);
            rootView.setBackground(DrawableResources.getDrawable(updatedContext, configuration.getBackgroundResId()));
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
}
