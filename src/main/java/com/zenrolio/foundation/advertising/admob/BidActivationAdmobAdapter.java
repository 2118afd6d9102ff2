/*
 * Turns server JSON parameters into bids for the shared banner bid coordinator as an AdMob
 * custom-event banner. getCandidateSizes picks banner sizes from the id keys present.
 * createBannerAdRequest registers the top-of-stack id and the tags with the coordinator, then
 * returns a waiting request whose factory makes the real coordinator request later. The key
 * constants are package-visible and read by the interstitial adapter too.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediation.request.AdRequest;
import com.zenrolio.foundation.android.advertising.mediation.request.AdRequestFactory;
import com.zenrolio.foundation.android.advertising.bidding.coordinator.BannerBidCoordinator;
import com.zenrolio.foundation.general.logging.Logger;
import com.zenrolio.foundation.general.logging.LogManager;
import com.zenrolio.foundation.layout.AdSize;

import org.json.JSONException;
import org.json.JSONObject;

public class BidActivationAdmobAdapter extends BaseCustomEventBanner {

	public static final AdSize[] CANDIDATE_SIZES_SMALL = new AdSize[] {

    	ADSIZE_320x50
    };
    
    public static final AdSize[] CANDIDATE_SIZES_LARGE = new AdSize[] {

    	ADSIZE_728x90
    };
    
    /**
     * The larger size is listed first.
     */
    public static final AdSize[] CANDIDATE_SIZES_ALL = new AdSize[] {
    	
    	ADSIZE_728x90,
    	ADSIZE_320x50
    };
    
    static final String TAGS_KEY = "tags";
    static final String PRICE_KEY = "price";
    static final String TOP_OF_STACK_KEY = "top";
    static final String MOPUB_JS_TAG_AD_UNIT_ID_KEY = "mopub_id";
	private final static Logger log = LogManager.getLogger("BidActivationAdmobAdapter");

	
	public BidActivationAdmobAdapter() {
		super(log);
	}

	/**
	 * With both "id728x90" and "id320x50" the result is ALL, with only "id728x90" it is LARGE, and
	 * any JSON lacking "id728x90", even one with "id320x50", gets SMALL.
	 */
	@Override
	protected AdSize[] getCandidateSizes(JSONObject parameters) {
		if (parameters.has("id728x90")) {
			if (parameters.has("id320x50")) {
				return CANDIDATE_SIZES_ALL;
			} else {
				return CANDIDATE_SIZES_LARGE;
			}
		}
		return CANDIDATE_SIZES_SMALL;
	}

	@Override
	protected AdRequest createBannerAdRequest(
			final Activity activity,
			AdSize requestedSize, 
			JSONObject jsonObject, 
			AdSize availableSize) throws JSONException {
		// "tags" and "price" are required; a missing key throws JSONException to the caller before
		// the coordinator is touched.
		String tags = jsonObject.getString(TAGS_KEY);
		double price = jsonObject.getDouble(PRICE_KEY);
		// A missing "top" reads as false, so "mopub_id" is required only when "top" is true.
		boolean isTop = jsonObject.optBoolean(TOP_OF_STACK_KEY);
		
		final BannerBidCoordinator bidCoordinator = getBidCoordinator();
		
		if (isTop) {
			bidCoordinator.setTopOfStack(jsonObject.getString(MOPUB_JS_TAG_AD_UNIT_ID_KEY));
		}
		
		// "a, b" yields the tags "a" and "b" after trimming; an empty string still yields one
		// empty tag.
		String[] tagsList = tags.split(",");
		
		for (String tag : tagsList) {
			bidCoordinator.addTag(tag.trim());
		}
		
		// A missing "wait" is passed as an empty string; the factory defers createRequest until
		// the coordinator calls create, using the captured activity.
		return bidCoordinator.createWaitingRequest(jsonObject.optString("wait"), new AdRequestFactory() {
			
			@Override
			public AdRequest create() {
				return (AdRequest)bidCoordinator.createRequest(activity);
			}
		});
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getAdType() {
		return AdMobBannerAdUnitConfiguration.class;
	}

	
}
