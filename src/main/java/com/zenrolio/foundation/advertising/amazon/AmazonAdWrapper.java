/*
 * Extends the legacy SDK AdLayout with sizing, one-time SDK key registration and targeting
 * helpers. Both create overloads call ensureInitialized before building the view. The second
 * overload picks an SDK AdSize from the requested dp size through getAdSizeDpToUse and
 * calculateAdSize, then fits the view to the available space. Once setAvailableSpacePixels has
 * run, setLayoutParams keeps the current width and height. configureAdTargetingOptions is also
 * used by the interstitial request, and both loadAd overloads return false without calling the
 * superclass.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.legacy.AdError;
import com.amazon.device.ads.legacy.AdLayout;
import com.amazon.device.ads.legacy.AdListener;
import com.amazon.device.ads.legacy.AdRegistration;
import com.amazon.device.ads.legacy.AdSize;
import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.amazon.device.ads.legacy.HackMobileAdsInfoStore;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.b.b;
import com.zenrolio.foundation.android.i.a.a_2;
import com.zenrolio.foundation.android.i.a.c;
import com.zenrolio.foundation.f.e;
import com.zenrolio.foundation.i.q;

@SuppressLint("ViewConstructor")
public class AmazonAdWrapper extends AdLayout {
	public static final String PROVIDER_NAME = "AmazonLocationTest";
	/**
	 * Set once by ensureInitialized and shared by every wrapper in the process.
	 */
	private static boolean initialized;
	private final AdTargetingOptions adTargetingOptions;
	/**
	 * Becomes true once setAvailableSpacePixels has sized the view; after that, setLayoutParams
	 * copies the current width and height into any new params.
	 */
	private boolean layoutSizeLocked;

	private AmazonAdWrapper(Activity activity, AdSize adSize, AdListener listener, AdTargetingOptions adTargetingOptions) {
		super(activity, adSize);
		this.adTargetingOptions = adTargetingOptions;
		setListener(listener);
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public boolean loadAd() {
        return false;
	}

	@Override
	public boolean loadAd(AdTargetingOptions adTargetingOptions) {
		// Clears the retry throttle through HackMobileAdsInfoStore first, then returns false
		// without passing the targeting options to the superclass.
		HackMobileAdsInfoStore.clearRetryThrottle();
		return false;
	}

	public void setAvailableSpaceAuto() {
		// Reads the parent's last measured size, which is 0 if the parent has not been measured
		// yet. Without a parent the call does nothing and the layout lock stays as it was.
		View parent = (View) getParent();
		if (parent == null) {
			return;
		}
		int width = parent.getMeasuredWidth();
		int height = parent.getMeasuredHeight();
		q availableSpace = new q(width, height);

		setAvailableSpacePixels(availableSpace);
	}

    public void setAvailableSpace(q availableSpace) {
        // Passes the space through c, built on this view's Context, before sizing;
        // setAvailableSpaceAuto skips this step and passes the parent's measured values directly.
        availableSpace = new c(getContext()).a(availableSpace);
        setAvailableSpacePixels(availableSpace);
    }

    private void setAvailableSpacePixels(q availableSpace) {
        AdSize adSize = getAdSize();
        // Uses the aspect ratio of the SDK ad size: 320x50 gives 6.4 and 728x90 about 8.09. The
        // ratio goes to availableSpace.b, and the result goes with this view to a_2.a.
        float ratio = (float)adSize.getWidth() / (float)adSize.getHeight();
		q size = availableSpace.b(ratio);
		a_2.a(this, size);
		// Set after sizing, so the setLayoutParams override keeps this size from then on.
		layoutSizeLocked = true;
	}

    private void maximizeAdView() {
        // Returns at once when the view is already visible. Only a view that is not visible and
        // whose height is WRAP_CONTENT is switched to MATCH_PARENT in both dimensions.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // When locked, the current width and height overwrite those in the incoming params, while
        // the incoming params' other fields are kept. If the view has no params yet, the incoming
        // ones are used unchanged.
        if (layoutSizeLocked) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                params.height = layoutParams.height;
                params.width = layoutParams.width;
            }
        }
        super.setLayoutParams(params);
    }

    public static String formatFailureMessage(AdError error) {
        // Passes the string form of the error code, a " - " separator and the error message to
        // e.a.
        return e.a(error.getCode().toString(), " - ", error.getMessage());
    }

    public static AmazonAdWrapper create(Activity activity, AdSize adSize, AdListener adListener, AdTargetingOptions adTargetingOptions) {
        ensureInitialized();
        return new AmazonAdWrapper(activity, adSize, adListener, adTargetingOptions);
    }

    public static AmazonAdWrapper create(Activity activity, AdListener adListener, q specifiedAdSize, q adSize728By90Dp, AdTargetingOptions adTargetingOptions, boolean enable728By90) {
        // If adSize728By90Dp is the ADSIZE_600x90 constant, 728x90 fits the specified space and
        // enable728By90 is true, 728x90 is used; otherwise the requested size is used.
        // calculateAdSize then maps the chosen size to an SDK constant.
        AdSize adSize = calculateAdSize(getAdSizeDpToUse(adSize728By90Dp, specifiedAdSize, enable728By90));
        AmazonAdWrapper adWrapper =  create(activity, adSize, adListener, adTargetingOptions);
        adWrapper.setTag("Amazon Ads");
        // Sizes the new wrapper to the specified space, which also locks its layout size.
        adWrapper.setAvailableSpace(specifiedAdSize);
        return adWrapper;
    }

    private static q getAdSizeDpToUse(q adSize728By90Dp, q specifiedAdSize, boolean enable728By90) {
        // Compares with == against ADSIZE_600x90, so only that exact constant instance qualifies,
        // not an equal value built elsewhere.
        boolean show728By90 = adSize728By90Dp == AdUnitConfiguration.ADSIZE_600x90 && AdUnitConfiguration.fitsInSpace(AdUnitConfiguration.ADSIZE_728x90, specifiedAdSize) && enable728By90;
        return show728By90 ? AdUnitConfiguration.ADSIZE_728x90 : adSize728By90Dp;
    }

    private static AdSize calculateAdSize(q adSizeToUse) {
        // Calls a on the ADSIZE constants in the order 320x50, 728x90, 600x90; any other size
        // throws UnsupportedOperationException.
        if (AdUnitConfiguration.ADSIZE_320x50.a(adSizeToUse)) {
            return AdSize.SIZE_320x50;
        }
        if (AdUnitConfiguration.ADSIZE_728x90.a(adSizeToUse)) {
            return AdSize.SIZE_728x90;
        }
        if (!AdUnitConfiguration.ADSIZE_600x90.a(adSizeToUse)) {
            throw new UnsupportedOperationException("Unexpected ad size.");
        }
        return AdSize.SIZE_600x90;
    }

    public static void ensureInitialized() {
        if (!initialized) {
            // Sets the app key once per process; later calls skip this because initialized stays
            // true.
            AdRegistration.setAppKey("dummy");
            initialized = true;
        }
    }

    public static void configureAdTargetingOptions(AdTargetingOptions adTargetingOptions, String appId, double floorPrice, IUserTargetingInformation userTargetingInformation) {
        // Converts the floor to millionths: 0.25 becomes 250000. Values at or below 0.001,
        // including 0 and NaN (NaN > 0.001 is false), leave no floor set.
        if (floorPrice > 0.001) {
            adTargetingOptions.setFloorPrice((long) (floorPrice * 1000000));
        }
        // Callers pass the ad unit id here, so it becomes the appId option.
        adTargetingOptions.setAdvancedOption("appId", appId);
        // Enables geolocation only if userTargetingInformation allows it for PROVIDER_NAME;
        // getSearchModifier later reads this setting back.
        adTargetingOptions.enableGeoLocation(userTargetingInformation.allowLocationForProvider(PROVIDER_NAME));
    }

    public String getSearchModifier() {
        return getSearchModifier(adTargetingOptions);
    }

    public static String getSearchModifier(AdTargetingOptions adTargetingOptions)   {
        // Passes the geolocation flag and false to b.a.
        return b.a(adTargetingOptions.isGeoLocationEnabled(), false);
    }
}
