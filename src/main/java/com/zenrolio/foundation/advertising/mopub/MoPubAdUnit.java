/*
 * Builds and drives a MoPub banner ad unit on top of the shared base class c. The create factory
 * wires a MoPubAdWrapper, a listener adapter attached to that view, and the base unit.
 * internalRequestAd itself only stores a mediated-ad helper factory in the view's local extras.
 * Its helpers read this unit's targeting, execution context, bid coordinator and cached ad space,
 * and report mediated status back through the listener adapter while refreshing the heartbeat.
 * Destroying the unit destroys the wrapper view.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.content.Context;
import android.view.View;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.a.a.d;
import com.zenrolio.foundation.android.advertising.b.a.b;
import com.zenrolio.foundation.android.advertising.b.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;

public class MoPubAdUnit extends c {

	private static final f log = h.a("MoPubAdUnit");

	private final IAdExecutionContext adExecutionContext;
	private final IUserTargetingInformation userTargetingInformation;
	private final b bidCoordinator;
	private final MoPubAdWrapper moPubAdView;
	private final MoPubBannerAdUnitConfiguration.AdSize moPubAdSize;
	private final MoPubAdListenerAdapter moPubAdListenerAdapter;
	/**
	 * Filled lazily by the helpers' getAvailableSpaceDp and shared by all of them; once set, it is
	 * kept for the life of the unit.
	 */
	private q availableSpaceDp;

	public static MoPubAdUnit create(
			Context context,
            IAdExecutionContext adExecutionContext,
			b bidCoordinator,
			String adUnitId, 
			MoPubBannerAdUnitConfiguration.AdSize adSize,
			IUserTargetingInformation userTargetingInformation) {
		
		MoPubAdWrapper moPubAdView = new MoPubAdWrapper(
				context,
				bidCoordinator,
				adUnitId, 
				userTargetingInformation, 
				adSize.getSize());
		
		// Constructing the adapter attaches it to the view as the external banner listener, so
		// view events reach the base unit through it.
		MoPubAdListenerAdapter moPubAdListenerAdapter = new MoPubAdListenerAdapter(moPubAdView);
		com.zenrolio.foundation.android.advertising.b.a.a_2.a(moPubAdView);
		
		return new MoPubAdUnit(
                adExecutionContext,
				bidCoordinator,
				moPubAdView,
				adSize,
				moPubAdListenerAdapter,
				userTargetingInformation);
	}

    private MoPubAdUnit(IAdExecutionContext adExecutionContext,
                        b bidCoordinator,
                        MoPubAdWrapper moPubAdView,
                        MoPubBannerAdUnitConfiguration.AdSize moPubAdSize,
                        MoPubAdListenerAdapter moPubAdListenerAdapter,
                        IUserTargetingInformation userTargetingInformation) {

        // The base unit receives the same view and adapter kept in the fields below.
        super(moPubAdView, moPubAdListenerAdapter, log);

        this.adExecutionContext = adExecutionContext;
        this.userTargetingInformation = userTargetingInformation;
		this.bidCoordinator = bidCoordinator;
		this.moPubAdView = moPubAdView;
        this.moPubAdSize = moPubAdSize;
        this.moPubAdListenerAdapter = moPubAdListenerAdapter;
    }
	
	@Override
	public Class<? extends AdUnitConfiguration> getMediatedAdType() {
		// The content view is null after destroy, and from each loadAd until MoPub sets a new one,
		// so the lookup runs on null in those windows.
		return findMediatedAdType(moPubAdView.getAdContentView());
	}
	
	@Override
	public String getSearchModifier() {		
		return moPubAdView.getSearchModifier();
	}

	@Override
	protected void destroyAdView() {
		moPubAdView.destroy();
	}
	
	@Override
	protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
		return MoPubBannerAdUnitConfiguration.class;
	}	

	@Override
	protected void internalRequestAd() {
		// A new factory is stored under the view's "ad_helper" extra on every request, replacing
		// the previous one.
		moPubAdView.setMediatedAdHelperFactory(new com.zenrolio.foundation.android.advertising.a.c() {
			@Override
			public com.zenrolio.foundation.android.advertising.a.b create(
			        Class<? extends AdUnitConfiguration> adType, String providerName) {

			    // Helpers for ad types with no registered configuration are created with the skip
			    // flag set.
			    boolean skipProviderNotRegistered = !AdUnitConfiguration.isRegistered(adType);
				return new MediatedAdHelperListener(adType, providerName, skipProviderNotRegistered);
			}
		});
	}
	
	@Override
	public void abortAdRequest() {
	}	

	@Override
	public boolean shouldFailNonPersonalizedAds() {
		return false;
	}
	
	private class MediatedAdHelperListener implements IAdProviderStatusListener, com.zenrolio.foundation.android.advertising.a.b {
		
		private final Class<? extends AdUnitConfiguration> mediatedAdType;
		private final String label;
		private final boolean skipProviderNotRegistered;

		public MediatedAdHelperListener(
		        Class<? extends AdUnitConfiguration> mediatedAdType,
                String label,
                boolean skipProviderNotRegistered) {

			this.mediatedAdType = mediatedAdType;
			this.label = label;
			this.skipProviderNotRegistered = skipProviderNotRegistered;
		}

		@Override
		public q getAvailableSpaceDp() {
			// The first call measures the parent's measured width and height through b.b.a; with
			// no parent, it falls back to the configured ad size, and later parent layout changes
			// are not picked up.
			if (availableSpaceDp == null) {
				if (moPubAdView.getParent() != null) {
					View adSpaceView = (View) moPubAdView.getParent();
					availableSpaceDp = com.zenrolio.foundation.android.advertising.b.b.a(adSpaceView, adSpaceView.getMeasuredWidth(), adSpaceView.getMeasuredHeight());
				} else {
					availableSpaceDp = moPubAdSize.getSize();
				}
			}

			return availableSpaceDp;
		}

		@Override
		public IUserTargetingInformation getUserTargetingInformation() {
			return userTargetingInformation;
		}

		@Override
		public IAdExecutionContext getExecutionContext() {
			return adExecutionContext;
		}

		@Override
		public b getBidCoordinator() {
			return bidCoordinator;
		}

		@Override
		public boolean isPaused() {
			log.d("Should return real paused state instead of false value to pause mediated ads!");
			com.zenrolio.foundation.android.a_2.b().a("Should return real paused state instead of false value to pause mediated ads!");
			return false;
		}

        @Override
        public void registerAdRequest(d adRequest) {
        }

		@Override
		public void onStatusUpdate(AdStatus status) {
			// Status is recorded per mediated type and label before the heartbeat is refreshed.
			moPubAdListenerAdapter.setMediatedProviderStatus(mediatedAdType, label, status);

			updateHeartbeat();
		}

        @Override
		public d findCompletedRequest() {
            return null;
		}

		@Override
		public IAdProviderStatusListener getAdProviderStatusListener() {
			// The helper returns itself, so provider status updates arrive at its own
			// onStatusUpdate.
			return this;
		}
	}
}
