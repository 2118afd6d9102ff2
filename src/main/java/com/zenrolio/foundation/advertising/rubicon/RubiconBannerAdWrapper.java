/*
 * Wraps one SDK banner view built from a prepared request, sizing it from the request's dp
 * dimensions, loading it, and passing a receipt signal on to the registered listener adapter.
 * Callers go through create, attach an adapter with setViewListener, then call load, and
 * destroyView ends the view's life. All banner wrappers share one static fastlane request, which
 * is set from outside and read back through the base class's updateWinningFastlaneAdRequest.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.i.q;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMAdView;

public class RubiconBannerAdWrapper extends RubiconAdWrapperBase
{
	private final RFMAdView rubiconView;
	private RubiconBannerAdListenerAdapter adListenerAdapter;

	/**
	 * Static, so every banner wrapper sees the same value and each setCurrentFastlaneAdRequest
	 * call replaces it; the interstitial wrapper keeps a separate one.
	 */
	private static RFMAdRequest currentFastlaneAdRequest;

	private RubiconBannerAdWrapper(Context context, RFMAdRequest adRequest)
	{
		super(adRequest);

		rubiconView = new RFMAdView(context);

		// The request size is given in dp, so convert it to pixels for the view's layout params.

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// applyDimension multiplies by the display density and the int cast truncates: a 320x50
		// request at density 1.5 gives 480x75 pixels, and at 2.625 gives 840x131, since 131.25 is
		// cut down.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adRequest.getRFMAdWidth(), metrics), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adRequest.getRFMAdHeight(), metrics));
		// getView returns rubiconView, so this line must stay after that field is assigned.
		getView().setLayoutParams(layoutParams);
		
	}

	public static RubiconBannerAdWrapper create(Context context, RFMAdRequest adRequest)
	{
		// Runs before every construction, so no SDK view is built ahead of it.
		ensureInitialized();
		return new RubiconBannerAdWrapper(context, adRequest);
	}
	
	public void setViewListener(RubiconBannerAdListenerAdapter adapter)
	{
		adListenerAdapter = adapter;
		rubiconView.setRFMAdViewListener(adapter);
	}

	public void load()
	{
		rubiconView.requestRFMAd(getRubiconRequestParams());
	}

	public RFMAdView getView()
	{
		return rubiconView;
	}

	@Override
	public void signalAdReceived() {
		// Stays null until setViewListener is called; until then the signal is dropped.
		if (adListenerAdapter != null)
		{
			adListenerAdapter.onAdReceived(rubiconView);
		}
	}

	public void destroyView()
	{
		rubiconView.rfmAdViewDestroy();
	}


	public static void setCurrentFastlaneAdRequest(RFMAdRequest currentFastlaneAdRequest) {
		RubiconBannerAdWrapper.currentFastlaneAdRequest = currentFastlaneAdRequest;
	}

	public static RFMAdRequest getCurrentFastlaneAdRequest()
	{
		// The stored request is passed through updateWinningFastlaneAdRequest rather than returned
		// directly; if nothing was stored, null is what gets passed.
		return updateWinningFastlaneAdRequest(currentFastlaneAdRequest);
	}

	public static RFMAdRequest createRequest(String accountId, String siteId, q size,
			IUserTargetingInformation targetingInformation) {

		RFMAdRequest request = RubiconAdWrapperBase.createRequest(accountId, siteId, targetingInformation);
		request.setAdDimensionParams(size.b, size.a);	

		return request;
	}


}
