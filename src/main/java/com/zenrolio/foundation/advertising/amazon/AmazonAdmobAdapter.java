/*
 * AdMob custom-event banner adapter that turns the mediation JSON settings into an
 * AmazonCacheableBannerAdRequest. It offers 600x90 and 320x50 as candidate sizes, falls back to
 * 320x50 and leaves the best-size choice to AmazonBannerAdUnitConfiguration. A repeat request for
 * the same ad unit id within 15 seconds gets p.a instead of a new request. The last id and time
 * are kept in static fields that all instances share.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.android.advertising.a.a.p;
import com.zenrolio.foundation.android.f.b;
import com.zenrolio.foundation.c.a_2;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonAdmobAdapter extends BaseCustomEventBanner {
	private static final f log = h.a("AmazonAdmobAdapter");
	
	/**
	 * Keeps only the most recent id, so requests that alternate between two ids are not throttled.
	 * For example, A at 0 s, B at 5 s and A at 10 s all pass, because lastRequestedAdKey is B at
	 * the third request.
	 */
	private static String lastRequestedAdKey;
	private static long lastRequestTimeMillis;

	public static final q CANDIDATE_SIZES[] = {ADSIZE_600x90, ADSIZE_320x50};

	public AmazonAdmobAdapter() {
		super(log);
	}

	@Override
	protected q[] getCandidateSizes(JSONObject settings) {
		return CANDIDATE_SIZES;
	}

	@Override
	protected q selectBestSize(q requestedSize, q[] supportedSizes) {
		return AmazonBannerAdUnitConfiguration.selectBestSize(requestedSize, supportedSizes);
	}

	@Override
	protected q getDefaultSize() {
		return ADSIZE_320x50;
	}

	@Override
	protected e createBannerAdRequest(Activity activity,
			q adSize, JSONObject settings, q availableSpace) 
					throws JSONException {
		String adUnitId = extractAdUnitId(settings);
		long currentTimeMillis = a_2.a();
		// The same id at 0 ms and again at 14999 ms is throttled, but at 15000 ms it goes through.
		// A throttled call does not update the time, so the window counts from the last request
		// actually made.
		if (adUnitId.equals(lastRequestedAdKey)  
				&& (currentTimeMillis - lastRequestTimeMillis) < 15000L) {
			// Don't allow 2 requests for the same ad unit within 15 seconds
			return p.a;
		} 
		lastRequestedAdKey = adUnitId;
		lastRequestTimeMillis = currentTimeMillis;
		// optDouble gives NaN when "floor" is missing, which leaves no floor price; "allow728x90"
		// defaults to false.
		return AmazonCacheableBannerAdRequest.create(activity, adSize, adUnitId, availableSpace, settings.optDouble("floor"), settings.optBoolean("allow728x90", false), getUserTargetingInformation());
	}
	
	private String extractAdUnitId(JSONObject settings)
		throws JSONException {
			// Uses "kindle_id" when b.a() is true and that key is present. Otherwise it reads
			// "id", and getString throws JSONException if "id" is absent too.
			String adUnitId = (b.a()) ? settings.optString("kindle_id", null): null;
			return adUnitId == null ? settings.getString("id") : adUnitId;
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getAdType() {
		return AmazonBannerAdUnitConfiguration.class;
	}
}
