/*
 * Connects MoPub's custom-event banner callback to the app's mediation helpers. loadBanner first
 * checks the listener, the label, the helper factory from localExtras, the ad size and the ad unit
 * ID from serverExtras. A null listener ends the load with only a log line, and every later gap
 * fails the listener with ADAPTER_CONFIGURATION_ERROR. After those checks it builds an anonymous
 * handler over this load's context, listener and extras, and passes it with the logger to b.b.a.
 * The request the handler attaches is kept in currentAdRequest until a soft timeout or
 * onInvalidate releases it. Subclasses supply the ad type, the key names and the request factory.
 */
package com.zenrolio.foundation.advertising.mopub.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.a.a.a_2;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.android.advertising.a.a.i;
import com.zenrolio.foundation.android.advertising.a.a.j;
import com.zenrolio.foundation.android.advertising.a.a.k;
import com.zenrolio.foundation.android.advertising.a.b;
import com.zenrolio.foundation.android.advertising.a.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.i.q;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * Base class for our banner ads.
 */
public abstract class MoPubMediationBaseBanner extends CustomEventBanner {

	/**
	 * Key in localExtras for the helper factory; the interstitial base reads the same literal
	 * string.
	 */
	public final static String AD_HELPER_FACTORY_KEY = "ad_helper";
	
	/**
	 * Optional serverExtras key; an absent or empty value makes getLabel() fall back to
	 * getDefaultLabel().
	 */
	static final String LABEL_KEY = "label";

	/**
	 * Used for logging.
	 */
	private final f log;

	/**
	 * The current ad request for this banner (if any).
	 */
	private i currentAdRequest;

	/**
	 * Set at the start of loadBanner so that reportConfigurationError can fail the load at any
	 * later step.
	 */
	private CustomEventBannerListener bannerListener;

	/**
	 * Stores the user targeting information passed to this instance.
	 */
	private IUserTargetingInformation userTargetingInformation;

	/**
	 * Stores the status listener provided to this ad provider.
	 */
	private IAdProviderStatusListener adProviderStatus;
	/**
	 * Null whenever the server sent no label or an empty one, which makes getLabel() use the
	 * default.
	 */
	private String label;
	/**
	 * Created on each load by the factory, and the source of the execution context, bid
	 * coordinator, targeting info and status listener, so none of these exist before a successful
	 * factory lookup.
	 */
	private b<com.zenrolio.foundation.android.advertising.b.a.b> mediatedAdHelper;
	/**
	 * Kept from the most recent load; the handler reads the timeouts, min_version and the request
	 * key from the same map.
	 */
	private Map<String, String> serverExtras;


	protected MoPubMediationBaseBanner(f log) {
		this.log = log;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void loadBanner(final Context context, final CustomEventBannerListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

		// With no listener there is nothing to report a failure to, so the load stops after
		// logging.
		if (listener == null) {
			log.c("listener is null!");
			return;
		}

		bannerListener = listener;
		this.serverExtras = serverExtras;
		label = serverExtras.get(LABEL_KEY);
		if (TextUtils.isEmpty(label))
			label = null;
		// Without this factory no helper can be built, so the load fails as a configuration error.
		c mediatedAdHelperFactory = (c) localExtras.get(AD_HELPER_FACTORY_KEY);
		if (mediatedAdHelperFactory == null) {
			log.c("Did not receive expected IMediatedAdHelperFactory for " + getLabel() + "!" );
			listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			return;
		}

		// The label has already been normalised, so the helper receives either the server label or
		// the default one.
		mediatedAdHelper = mediatedAdHelperFactory.create(getMediatedAdType(), getLabel());
		userTargetingInformation = mediatedAdHelper.getUserTargetingInformation();
		adProviderStatus = mediatedAdHelper.getAdProviderStatusListener();

		// This check runs after the helper exists so that the failed status can reach its status
		// listener, and it runs before the ad unit ID check. A missing or non-numeric width or
		// height fails the load.
		if (!canAdSizeBeExtracted(serverExtras)) {
			String errorMessage = "Did not receive expected width and height for " + getLabel() + "!";
			setCurrentStatus(AdStatus.failed("No ads of appropriate size available."));
			reportConfigurationError(errorMessage);
			return;
		}

		// A missing key yields null and fails the load, while an empty value is not null and
		// passes.
		final String adUnitId = extractAdUnitId(serverExtras);
		if (adUnitId == null) {
			reportConfigurationError("Did not receive expected adUnitId for " + getLabel());
			return;
		}

		serverExtras.toString();
		// Each method of this anonymous handler closes over this call's context, listener,
		// adUnitId and serverExtras, so a handler from one load never sees another load's values.
		final j requestHandler = new j() {

			// Casts the generic request type and dispatches to the typed overload below; a request
			// of any other type throws ClassCastException.
			@Override
			public void attachAdRequest(com.zenrolio.foundation.android.advertising.a.a.a.c request) {
				attachAdRequest((i) request);
			}

			@Override
			public com.zenrolio.foundation.android.advertising.a.a.a.c cacheAdRequest(com.zenrolio.foundation.android.advertising.a.a.a.b request) {
				return cacheAdRequest((e) request);
			}

			@Override
			public void onAdapterConfigurationError() {
				listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			}

			@Override
			public String getLabel() {
				return MoPubMediationBaseBanner.this.getLabel();
			}

			// The key is the whole extras map's toString(), so loads with equal entries in the
			// same iteration order share a key, and any changed entry gives a different key.
			private String getRequestKey() {
				return serverExtras.toString();
			}

			// A key that is present with a non-numeric value throws NumberFormatException instead
			// of using the default.
			private int getServerExtraInt(String key, int defaultValue) {
				if (serverExtras.containsKey(key)) {
					return Integer.parseInt(serverExtras.get(key));
				} else {
					return defaultValue;
				}
			}

			// Without these keys from the server, the hard timeout is 45 and the soft timeout is
			// 5.
			private int getHardTimeoutSeconds() {
				return getServerExtraInt("hard_timeout", 45);
			}

			@Override
			public int getSoftTimeoutSeconds() {
				return getServerExtraInt("soft_timeout", 5);
			}

			@Override
			public e createCacheableAdRequest() {
				// Parses the size again; canAdSizeBeExtracted has already confirmed that it
				// parses. For example, width "320" and height "50" give a q of 320 by 50.
				return MoPubMediationBaseBanner.this.createAdRequest(context, MoPubMediationBaseBanner.this.extractAdSize(serverExtras), adUnitId, mediatedAdHelper.getAvailableSpaceDp());
			}

			@Override
			public i findCachedAdRequest() {
				// The context is cast to Activity, so a load needs an Activity context. The raw
				// label field is passed here, and it is null when the server sent no label.
				return a_2.a((Activity) context, label, getRequestKey(), getHardTimeoutSeconds());
			}

			@Override
			public i findPreviousCompletedRequest() {
				return null;
			}

			public void attachAdRequest(i request) {
				// Stores the request so that handleSoftTimeout and onInvalidate can reach it, then
				// registers a wrapper for the MoPub listener together with the status listener.
				currentAdRequest = request;
				request.a(new BannerAdListenerWrapper(listener), adProviderStatus);
			}

			public i cacheAdRequest(e adRequest) {
				return a_2.a((Activity) context, label, getRequestKey(), adRequest);
			}

			@Override
			public void handleSoftTimeout() {
				// Invalidates only when a request is attached and its g() returns false;
				// onInvalidate then calls e() and clears the field.
				if (currentAdRequest != null && !currentAdRequest.g()) {
					MoPubMediationBaseBanner.this.onInvalidate();
				}
			}

			@Override
			public void invokeDelayed(a.a_2 action, int delay) {
				// The delayed action runs through the helper's execution context, on the UI
				// thread.
				MoPubMediationBaseBanner.this.getExecutionContext().scheduleOnUiThread(action, delay);
			}

			@Override
			public void setCurrentStatus(AdStatus status) {
				MoPubMediationBaseBanner.this.setCurrentStatus(status);
			}

			@Override
			public void onNoFill() {
				listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
			}

			@Override
			public String getMinVersion() {
				// Null when the server sent no min_version.
				return serverExtras.get("min_version");
			}

		};

		com.zenrolio.foundation.android.advertising.b.b.a(log, requestHandler);
	}

	/**
	 * Usable only after loadBanner has set mediatedAdHelper; an earlier call dereferences null.
	 */
	protected IAdExecutionContext getExecutionContext() {
		return mediatedAdHelper.getExecutionContext();
	}

	protected com.zenrolio.foundation.android.advertising.b.a.b getBidCoordinator() {
		return mediatedAdHelper.getBidCoordinator();
	}


	/**
	 * Relies on bannerListener, which loadBanner sets before it can reach any call here.
	 */
	private void reportConfigurationError(String errorMessage) {
		log.d(errorMessage);
		bannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
	}

	protected Map<String, String> getServerExtras() {
		return serverExtras;
	}

	protected final String getLabel() {
		if (label == null) {
			return getDefaultLabel();
		} else {
			return label;
		}
	}

	/**
	 * NativeMoPubMediationBaseBanner overrides this to append "Native" to the provider name.
	 */
	protected String getDefaultLabel() {
		return AdUnitConfiguration.getProviderName(getMediatedAdType());
	}
	
	protected abstract Class<? extends AdUnitConfiguration> getMediatedAdType();
	
	protected abstract e createAdRequest(Context context, q adSize, String adUnitId, q availableSpace);

	protected abstract String getAdUnitIdKey();
	
	protected abstract String getAdWidthKey();
	
	protected abstract String getAdHeightKey();

	/**
	 * A missing key gives null; a present key returns its value unchanged, including an empty
	 * string.
	 */
	protected String extractAdUnitId(Map<String, String> serverExtras) {
		String adUnitId = null;
		String key = getAdUnitIdKey();
		if (serverExtras.containsKey(key)) {
			adUnitId = serverExtras.get(key);
		}
		return adUnitId;
	}
	
	/**
	 * Integer.parseInt(null) also throws NumberFormatException, so a missing key and a non-numeric
	 * value fail in the same way.
	 */
	private q extractAdSize(Map<String, String> serverExtras) {
		int width = Integer.parseInt(serverExtras.get(getAdWidthKey()));
		int height = Integer.parseInt(serverExtras.get(getAdHeightKey()));
		return new q(width, height);
	}

	/**
	 * Parses the size and throws the result away, only to learn whether both values parse.
	 */
	private boolean canAdSizeBeExtracted(Map<String, String> serverExtras) {
		try {
			extractAdSize(serverExtras);
			return true;
		} catch (NumberFormatException exc) {
			return false;
		}
	}
	
	/**
	 * When the helper gave no status listener, the status is only logged.
	 */
	protected void setCurrentStatus(AdStatus status) {
		if (adProviderStatus != null) {
			adProviderStatus.onStatusUpdate(status);
		} else {
			log.d(status);
		}
	}

	@Override
	protected final void onInvalidate() {
		// Clearing the field after e() makes a second invalidation do nothing.
		if (currentAdRequest != null) {
			currentAdRequest.e();
			currentAdRequest = null;
		}
	}

	public IUserTargetingInformation getUserTargetingInformation() {
		return userTargetingInformation;
	}

	/**
	 * Turns request callbacks into MoPub banner callbacks, and reports every failure as
	 * NETWORK_NO_FILL.
	 */
	private static class BannerAdListenerWrapper implements k {

		private CustomEventBannerListener listener;

		public BannerAdListenerWrapper(CustomEventBannerListener listener) {
			this.listener = listener;
		}

		@Override
		public void onAdFailure() {
			listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
		}

		@Override
		public void onReceivedAd(View adView) {
			listener.onBannerLoaded(adView);
		}

		@Override
		public void onAdClicked() {
			listener.onBannerClicked();
		}
		
	}
}
