/*
 * Wraps one SDK interstitial built from a prepared request. load requests the ad, show displays
 * it, and destroy resets it. Receipt signals go through the listener adapter that setViewListener
 * stores. createRequest marks base requests as interstitial, and a static fastlane request,
 * separate from the banner one, is read back through the shared updateWinningFastlaneAdRequest.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMInterstitialAd;

public class RubiconInterstitialAdWrapper extends RubiconAdWrapperBase
{
	private final RFMInterstitialAd rfmInterstitialAd;
	private RubiconInterstitialAdListenerAdapter adListenerAdapter;

	/**
	 * Static and separate from the banner wrapper's field, so storing an interstitial fastlane
	 * request leaves banners unaffected.
	 */
	private static RFMAdRequest currentFastlaneAdRequest;

	private RubiconInterstitialAdWrapper(Context context, RFMAdRequest adRequest)
	{
		super(adRequest);
		rfmInterstitialAd = new RFMInterstitialAd(context);

	}

	public void load()
	{
		rfmInterstitialAd.requestRFMAd(getRubiconRequestParams());
	}

	public void show(){
		rfmInterstitialAd.show();
	}


	public static RubiconInterstitialAdWrapper create(Context context, RFMAdRequest adRequest)
	{
		ensureInitialized();
		return new RubiconInterstitialAdWrapper(context, adRequest);
	}

	@Override
	public void signalAdReceived() {

		// Null until setViewListener runs, which the listener adapter's constructor does.
		if (adListenerAdapter != null)
		{
			adListenerAdapter.signalAdReceived();
		}
	}

	public static void setCurrentFastlaneAdRequest(RFMAdRequest currentFastlaneAdRequest) {
		RubiconInterstitialAdWrapper.currentFastlaneAdRequest = currentFastlaneAdRequest;
	}

	public static RFMAdRequest getCurrentFastlaneAdRequest()
	{
		// The base-class static method is reached through the banner subclass, but it is given
		// this class's stored request.
		return RubiconBannerAdWrapper.updateWinningFastlaneAdRequest(currentFastlaneAdRequest);
	}

	public static RFMAdRequest createRequest(String accountId, String siteId, IUserTargetingInformation targetingInformation)
	{
		RFMAdRequest request = RubiconAdWrapperBase.createRequest(accountId, siteId, targetingInformation);
		// The only difference from the base request: it is flagged as interstitial.
		request.setRFMAdAsInterstitial(true);
		return request;
	}

	public void setViewListener(RubiconInterstitialAdListenerAdapter adapter)
	{
		adListenerAdapter = adapter;
		rfmInterstitialAd.setRFMInterstitialAdListener(adapter);
	}


	public void destroy()
	{
		rfmInterstitialAd.reset();
	}
}
