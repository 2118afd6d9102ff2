/*
 * Wraps an AdMob InterstitialAd as an InterstitialAdUnit. Load and show requests go to the SDK ad,
 * and its AdListener callbacks become the base class's notify calls. The constructor requires an
 * Activity context, sets the ad unit id and builds an AdmobMediationHelper whose ad request feeds
 * every load. Two strings track which network supplied the ad. The helper's status callback
 * records the last custom-mediated name on RECEIVED, and onAdLoaded uses that name when the
 * adapter class lies outside the Google mediation package.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;
import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.AdError;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit;
import com.zenrolio.foundation.general.logging.Logger;
import com.zenrolio.foundation.general.logging.LogManager;
import com.zenrolio.foundation.general.StringUtils;
import com.zenrolio.foundation.layout.AdSize;
import com.zenrolio.foundation.android.advertising.bidding.coordinator.InterstitialBidCoordinator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAdUnit extends InterstitialAdUnit {

	private static final String AD_MOB_NAME = "AdMob";
	private final static Logger log = LogManager.getLogger("AdMobInterstitialAdUnit");
	private static final String NOT_SET = "Not set";

	private final String adUnitId;
	private final InterstitialAd interstitialAd;

	private final AdmobMediationHelper admobMediationHelper;
	/**
	 * Returned by getMediatedAdName; stays "Not set" until the first successful load.
	 */
	private String loadedMediatedAdName = NOT_SET;
	/**
	 * Set only by a RECEIVED status from the helper and never reset, so a later custom-adapter
	 * load without a new RECEIVED reports the earlier name.
	 */
	private String lastLoadedCustomMediatedAdName = NOT_SET;

	@SuppressWarnings("deprecation")
	public AdMobInterstitialAdUnit(Context context,
			IAdExecutionContext mediationContext,
			InterstitialBidCoordinator bidCoordinator,
			String adUnitId,
			IUserTargetingInformation userTargetingInformation) {
		super(log, mediationContext);

		// Checked before the SDK ad or helper is created, so a non-Activity context leaves nothing
		// half built.
		if (!(context instanceof Activity)) {
			throw new RuntimeException("Interstitial must use Activity!");
		}

		this.adUnitId = adUnitId;
		this.interstitialAd = new InterstitialAd(context);
		this.interstitialAd.setAdUnitId(adUnitId);

		this.admobMediationHelper = createMediationHelper(mediationContext, bidCoordinator, userTargetingInformation);

		this.interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				notifyDismissed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// The SDK's integer code is mapped to the shared AdError values before failure is
				// reported.
				notifyFailed(getErrorFromCode(errorCode));
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				notifyDisplayed();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				String adapterType = interstitialAd.getMediationAdapterClassName();
				// A null or empty adapter class name means AdMob served the ad itself, reported as
				// "AdMob non-mediated".
				boolean isMediated = !StringUtils.isNullOrEmpty(adapterType);
				loadedMediatedAdName = isMediated ? convertAdapterTypeToName(adapterType) : "AdMob non-mediated";
				// The hash code in hex separates log lines from different unit instances.
				log.writeBoth("%s - loaded ad for %s (%08X)", getName(), getMediatedAdName(), hashCode());
				notifyLoaded();
			}
		});
	}

	@Override
	protected void internalLoadAd() {
		// The helper builds a fresh request for each load.
		interstitialAd.loadAd(admobMediationHelper.getAdRequest());
	}

	@Override
	protected void internalShowAd() {
		interstitialAd.show();
	}

	@Override
	public boolean isAdLoaded() {
		return interstitialAd.isLoaded();
	}

	@Override
	public String getName() {
		return AD_MOB_NAME + "Interstitial, " + adUnitId;
	}

	@Override
	public String getMediatedAdName() {
		return loadedMediatedAdName;
	}

	/**
	 * Only the four AdMob request error codes are mapped; any other code becomes AdError.OTHER.
	 */
	private static AdError getErrorFromCode(int errorCode) {
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			return AdError.INTERNAL_ERROR;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			return AdError.INVALID_REQUEST;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			return AdError.NETWORK_ERROR;
		case AdRequest.ERROR_CODE_NO_FILL:
			return AdError.NO_FILL;
		default:
			return AdError.OTHER;
		}
	}

	/**
	 * A Google mediation adapter such as "com.google.ads.mediation.facebook.FacebookAdapter"
	 * becomes "FacebookAdapter native"; any other adapter takes the last custom name, or its own
	 * class name if none has been received yet.
	 */
	private String convertAdapterTypeToName(String adapterType) {
		if (adapterType.startsWith("com.google.ads.mediation.")) {
			return createNativeAdapterName(adapterType);
		}
		else {
			if (!NOT_SET.equals(lastLoadedCustomMediatedAdName)) {
				return lastLoadedCustomMediatedAdName;
			} else {
				return adapterType;
			}
		}
	}

	/**
	 * Takes the text after the last dot; a name without dots is returned whole with " native"
	 * appended.
	 */
	public static String createNativeAdapterName(String adapterType) {
		String[] split = adapterType.split("\\.");
		return split[split.length - 1] + " native";
	}

	private AdmobMediationHelper createMediationHelper(
			IAdExecutionContext mediationContext,
			InterstitialBidCoordinator bidCoordinator,
			IUserTargetingInformation userTargetingInformation) {
		return new AdmobMediationHelper<InterstitialBidCoordinator>(userTargetingInformation, mediationContext, bidCoordinator) {

			@Override
			protected AdSize getMediatedAvailableSpaceDp() {
				// Interstitials are full screen, so no available space is passed to mediation.
				return AdSize.EMPTY;
			}

			@Override
			protected void setCurrentStatus(Class<? extends AdUnitConfiguration> mediatedAdType, String adGroupId, AdStatus status ) {

				// An empty ad group id falls back to the provider name of the mediated
				// configuration class.
				String adName = StringUtils.isNullOrEmpty(adGroupId)? AdUnitConfiguration.getProviderName(mediatedAdType) : adGroupId;

				if (status.getType() == AdStatus.Type.RECEIVED) {
					lastLoadedCustomMediatedAdName = adName;
				}

				AdMobInterstitialAdUnit.log.writeBoth("%s (%s) - %s", AdMobInterstitialAdUnit.this.getName(), adName, status.toString());

				// Forwards the status to the base class and refreshes its heartbeat after each
				// mediated status change.
				AdMobInterstitialAdUnit.this.onStatusUpdate(adName, status);
				AdMobInterstitialAdUnit.this.updateHeartbeat();
			}

		}; 
	}

	@Override
	public void destroyAd() {
	}

}
