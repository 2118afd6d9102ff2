/*
 * Wraps the Millennial Media inline banner view so that a banner can be built for a requested
 * size, take the user's targeting choices and load when asked. The constructor applies location
 * and gender settings through static MMSDKHelper setters, maps the requested size onto one of
 * three SDK sizes and stores the request metadata. getAd() then sets the site id and issues the
 * request with that metadata. Listener callbacks pass through RequestListenerWrapper, which
 * reposts each SDK event through the execution context's scheduleOnUiThread before calling the
 * caller's listener. The search modifier is read back from static MMSDKHelper flags, not from
 * fields of the instance.
 */
package com.zenrolio.foundation.advertising.millennial;

import a.a_2;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.b.b;
import com.zenrolio.foundation.i.q;
import com.millennialmedia.InlineAd;

@SuppressLint("ViewConstructor")
public class MillennialAdWrapper extends InlineAdView {
    /**
     * The shorter constructor and the interstitial wrapper both pass this name to
     * allowLocationForProvider, so both ask the targeting information about location under the
     * same provider name.
     */
    public static final String PROVIDER_NAME = "MillennialLocationTest";
    private final IAdExecutionContext adExecutionContext;
    /**
     * Kept until getAd(), which hands it to MMSDKHelper.setSiteId right before each request rather
     * than at construction.
     */
    private final String siteId;
    /**
     * Final and built only once, so every getAd() call on the same instance requests the same
     * size.
     */
    private final InlineAd.InlineAdMetadata inlineAdMetadata;

    /**
     * Delegates with PROVIDER_NAME as the provider name used for the location check.
     */
    protected MillennialAdWrapper(Context context, IAdExecutionContext adExecutionContext, String siteId, String placementId, q adSize, IUserTargetingInformation userTargetingInformation) {
        this(context, adExecutionContext, siteId, placementId, adSize, userTargetingInformation, PROVIDER_NAME);
    }

    /**
     * Targeting is applied through static MMSDKHelper setters, not on this view, before the size
     * is chosen and before any request can be made.
     */
    protected MillennialAdWrapper(Context context, IAdExecutionContext adExecutionContext, String siteId, String placementId, q adSize, IUserTargetingInformation userTargetingInformation, String providerName) {
        super(context, placementId);
        this.adExecutionContext = adExecutionContext;
        this.siteId = siteId;
        configureUserTargetingInformation(userTargetingInformation, providerName);

        // Sizes other than 728x90, 468x60 and 600x90 fall back to BANNER; the chosen size is
        // carried in the request metadata.
        InlineAd.AdSize sizeToRequest = InlineAd.AdSize.BANNER;
        // For example, a requested 728x90 gives LEADERBOARD, 468x60 or 600x90 give FULL_BANNER,
        // and 320x50 stays BANNER.
        if (adSize.a(AdUnitConfiguration.ADSIZE_728x90)) {
            sizeToRequest = InlineAd.AdSize.LEADERBOARD;
        } else if (adSize.a(AdUnitConfiguration.ADSIZE_468x60) || adSize.a(AdUnitConfiguration.ADSIZE_600x90)) {
            sizeToRequest = InlineAd.AdSize.FULL_BANNER;
        }

        // The metadata built here holds the chosen size, and getAd() later requests with it.
        inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(sizeToRequest);
        b.a(this, adSize);
    }

    /**
     * Static so that the interstitial wrapper can reuse it. Location is enabled only when the
     * targeting information allows it for providerName, and gender is passed on as returned.
     */
    public static void configureUserTargetingInformation(IUserTargetingInformation userTargetingInformation, String providerName) {
        MMSDKHelper.setLocationEnabled(userTargetingInformation.allowLocationForProvider(providerName));
        MMSDKHelper.setGender(userTargetingInformation.getGender());
    }

    /**
     * Factory used by the banner request. It always goes through the shorter constructor, so the
     * provider name is always PROVIDER_NAME.
     */
    public static MillennialAdWrapper create(Context context, IAdExecutionContext adExecutionContext, String siteId, String placementId, q adSize, IUserTargetingInformation userTargetingInformation) {
        MillennialAdWrapper inlineAd = new MillennialAdWrapper(context, adExecutionContext, siteId, placementId, adSize,
                userTargetingInformation);
        return inlineAd;
    }

    /**
     * Every listener set from outside is wrapped, so the superclass never holds the caller's
     * listener directly and every callback goes through UI-thread scheduling.
     */
    @Override
    public void setListener(InlineAd.InlineListener listener) {
        super.setListener(new RequestListenerWrapper(listener));
    }

    /**
     * The site id is set on the helper just before the request, so the most recent getAd call
     * decides which site id the helper holds.
     */
    public void getAd() {
        MMSDKHelper.setSiteId(siteId);
        request(inlineAdMetadata);
        // 0x00000000 is ARGB with zero alpha, which leaves the view transparent.
        setBackgroundColor(0x00000000);
    }

    /**
     * Instance form of getEffectiveSearchModifier; it uses no state from this instance.
     */
    public String getSearchModifier() {
        return getEffectiveSearchModifier();
    }

    public static String getEffectiveSearchModifier() {
        return b.a(MMSDKHelper.isLocationEnabled(), MMSDKHelper.isGenderSet());
    }

    public void destroy() {
    }

    /**
     * Inner class so that it can reach adExecutionContext and the enclosing view. Each callback
     * captures its arguments as final and forwards them unchanged inside a scheduled action, so
     * the wrapped listener runs when that action runs, not inside the SDK call.
     */
    private class RequestListenerWrapper implements InlineAd.InlineListener {
        private final InlineAd.InlineListener inlineListener;

        public RequestListenerWrapper(InlineAd.InlineListener inlineListener) {
            this.inlineListener = inlineListener;
        }

        @Override
        public void onRequestSucceeded(final InlineAd inlineAd) {
            // Inside the scheduled action the view is made transparent again and requestLayout is
            // called before the listener is told, so the listener sees a view that is already laid
            // out again around the loaded ad.
            scheduleOnUiThread(new a_2() {
                @Override
                public void Invoke() {
                    MillennialAdWrapper.this.setBackgroundColor(0x00000000);
                    MillennialAdWrapper.this.requestLayout();
                    inlineListener.onRequestSucceeded(inlineAd);
                }
            });
        }

        @Override
        public void onRequestFailed(final InlineAd inlineAd, final InlineAd.InlineErrorStatus inlineErrorStatus) {
            scheduleOnUiThread(new a_2() {
                @Override
                public void Invoke() {
                    inlineListener.onRequestFailed(inlineAd, inlineErrorStatus);
                }
            });
        }

        @Override
        public void onClicked(final InlineAd inlineAd) {
            scheduleOnUiThread(new a_2() {
                @Override
                public void Invoke() {
                    inlineListener.onClicked(inlineAd);
                }
            });
        }

        @Override
        public void onResize(final InlineAd inlineAd, final int width, final int height) {
            scheduleOnUiThread(new a_2() {
                @Override
                public void Invoke() {
                    inlineListener.onResize(inlineAd, width, height);
                }
            });
        }

        @Override
        public void onResized(final InlineAd inlineAd, final int width, final int height, final boolean toOriginalSize) {
            scheduleOnUiThread(new a_2() {
                @Override
                public void Invoke() {
                    inlineListener.onResized(inlineAd, width, height, toOriginalSize);
                }
            });
        }

        @Override
        public void onExpanded(final InlineAd inlineAd) {
            scheduleOnUiThread(new a_2() {
                @Override
                public void Invoke() {
                    inlineListener.onExpanded(inlineAd);
                }
            });
        }

        @Override
        public void onCollapsed(final InlineAd inlineAd) {
            scheduleOnUiThread(new a_2() {
                @Override
                public void Invoke() {
                    inlineListener.onCollapsed(inlineAd);
                }
            });
        }

        @Override
        public void onAdLeftApplication(final InlineAd inlineAd) {
            scheduleOnUiThread(new a_2() {
                @Override
                public void Invoke() {
                    inlineListener.onAdLeftApplication(inlineAd);
                }
            });
        }

        /**
         * The single point through which every callback of this wrapper is posted.
         */
        private void scheduleOnUiThread(a_2 action) {
            adExecutionContext.scheduleOnUiThread(action);
        }
    }

}
