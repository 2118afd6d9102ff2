/*
 * Relays MoPub banner callbacks into the generic banner listener base. The constructor installs
 * the adapter as the view's listener, and each callback calls the matching base hook; a failure's
 * error code is first turned into text by MoPubAdWrapper.formatFailureMessage.
 */
package com.zenrolio.foundation.advertising.mopub;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements MoPubView.BannerAdListener {
	
	private static final f log = h.a("MoPubAdListener");
	
	public MoPubAdListenerAdapter(MoPubView moPubView) {
		// When the view is a MoPubAdWrapper, this call only stores the adapter as the external
		// listener, and the wrapper's own dispatcher stays attached to MoPub.
		moPubView.setBannerAdListener(this);
	}

	@Override
	public void onBannerLoaded(MoPubView moPubView) {
		onReceivedAd();
	}

	@Override
	public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
		onAdFailure(MoPubAdWrapper.formatFailureMessage(errorCode));
	}

	@Override
	public void onBannerClicked(MoPubView moPubView) {
		onAdClicked();
	}

	@Override
	public void onBannerExpanded(MoPubView moPubView) {
		onAdExpanded();
	}

	@Override
	public void onBannerCollapsed(MoPubView moPubView) {
		onAdCollapsed();
	}		
}
