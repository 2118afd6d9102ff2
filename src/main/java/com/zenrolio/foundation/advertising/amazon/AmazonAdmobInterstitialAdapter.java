/*
 * AdMob custom-event interstitial adapter that builds an AmazonCacheableInterstitialAdRequest from
 * the "id" and "floor" settings, using the application context. Like the banner adapter, it keeps
 * a static last id and time and returns q.a for a repeat of the same id within 15 seconds.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.android.advertising.a.a.q;
import com.zenrolio.foundation.c.a_2;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Implementation of mediated AdMob interstitial ad request.
 */
public class AmazonAdmobInterstitialAdapter extends BaseCustomEventInterstitial {

	private static final f log = h.a("AmazonAdmobInterstitialAdapter");

	/**
	 * These are separate from the banner adapter's fields, so a banner request and an interstitial
	 * request with the same id do not throttle each other.
	 */
	private static String lastRequestedAdKey;
	private static long lastRequestTimeMillis;

	public AmazonAdmobInterstitialAdapter() {
		super(log);
	}

	@Override
	protected g createInterstitialAdRequest(Activity activity, JSONObject settings)
			throws JSONException {
		// Throws JSONException when "id" is missing; there is no "kindle_id" lookup here.
		String adUnitId = settings.getString("id");
		long currentTimeMillis = a_2.a();
		if (adUnitId.equals(lastRequestedAdKey)
				&& (currentTimeMillis - lastRequestTimeMillis) < 15000L) {
			// Don't allow 2 requests for the same ad unit within 15 seconds
			return q.a;
		}
		lastRequestedAdKey = adUnitId;
		lastRequestTimeMillis = currentTimeMillis;
		// NaN when absent, which leaves no floor price on the targeting options.
		double floor = settings.optDouble("floor");
		// Passes the application context rather than the Activity to the interstitial request.
		return AmazonCacheableInterstitialAdRequest.create(activity.getApplicationContext(), adUnitId, floor, getUserTargetingInformation());
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getAdType() {
		return AmazonBannerAdUnitConfiguration.class;
	}
}
