/*
 * Feeds the same server JSON keys as the banner adapter into the interstitial bid coordinator as
 * an AdMob custom-event interstitial. It registers the top-of-stack id and tags, then returns a
 * waiting interstitial request whose factory builds the coordinator's request only when asked.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediation.request.InterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.request.InterstitialAdRequestFactory;
import com.zenrolio.foundation.android.advertising.bidding.coordinator.InterstitialBidCoordinator;
import com.zenrolio.foundation.general.logging.Logger;
import com.zenrolio.foundation.general.logging.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BidActivationAdmobInterstitialAdapter extends BaseCustomEventInterstitial {

	private final static Logger log = LogManager.getLogger("BidActivationAdmobInterstitialAdapter");
	
	public BidActivationAdmobInterstitialAdapter() {
		super(log);
	}

	
	@Override
	protected InterstitialAdRequest createInterstitialAdRequest(
			final Activity activity,
			JSONObject jsonObject) throws JSONException {
		
		// "tags" and "price" must be present or JSONException propagates before any coordinator
		// change.
		String tags = jsonObject.getString(BidActivationAdmobAdapter.TAGS_KEY);
		double price = jsonObject.getDouble(BidActivationAdmobAdapter.PRICE_KEY);
		boolean isTop = jsonObject.optBoolean(BidActivationAdmobAdapter.TOP_OF_STACK_KEY);
		
		final InterstitialBidCoordinator bidCoordinator = getBidCoordinator();
		
		if (isTop) {
			// "mopub_id" is read only when "top" is true; a missing "top" counts as false.
			bidCoordinator.setTopOfStack(jsonObject.getString(BidActivationAdmobAdapter.MOPUB_JS_TAG_AD_UNIT_ID_KEY));
		}
		
		// Tags are comma-separated and trimmed, so "x, y" registers "x" and "y".
		String[] tagsList = tags.split(",");
		
		for (String tag : tagsList) {
			bidCoordinator.addTag(tag.trim());
		}
		
		// The coordinator receives the raw "wait" value, or an empty string when absent, and calls
		// the factory later with the captured activity.
		return bidCoordinator.createWaitingRequest(jsonObject.optString("wait"), new InterstitialAdRequestFactory() {
			
			@Override
			public InterstitialAdRequest create() {
				return (InterstitialAdRequest)bidCoordinator.createRequest(activity);
			}
		});
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getAdType() {
		return AdMobBannerAdUnitConfiguration.class;
	}

}
