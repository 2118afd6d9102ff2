/*
 * Connects MoPub's custom-event interstitial to the app's mediation helpers, and loads the same
 * way as the banner base except that there is no ad size. loadInterstitial checks the listener,
 * reads the label, builds the helper from the factory in localExtras and reads the ad unit ID from
 * serverExtras. It then passes the logger and an anonymous handler to b.b.a. The handler keeps the
 * request it attaches in currentAdRequest. showInterstitial calls a() on that request, and
 * onInvalidate releases it. Subclasses supply the ad type, the ad unit ID key and the request
 * factory.
 */
package com.zenrolio.foundation.advertising.mopub.mediation;

import a.a_2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.mediation.IAdProviderStatusListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.android.advertising.a.a.l;
import com.zenrolio.foundation.android.advertising.a.a.m;
import com.zenrolio.foundation.android.advertising.a.a.n;
import com.zenrolio.foundation.android.advertising.a.b;
import com.zenrolio.foundation.android.advertising.a.c;
import com.zenrolio.foundation.android.advertising.b.a.h;
import com.zenrolio.foundation.f.b.f;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * Base class for our interstitial ads.
 */
public abstract class MoPubMediationBaseInterstitial extends CustomEventInterstitial {

	/**
	 * Used for logging.
	 */
	private final f log;

	/**
	 * The current ad request for this interstitial (if any).
	 */
	private l currentAdRequest;

	/**
	 * Set at the start of loadInterstitial so that reportConfigurationError can fail the load at
	 * any later step.
	 */
	private CustomEventInterstitialListener interstitialListener;

	/**
	 * Stores the user targeting information passed to this instance.
	 */
	private IUserTargetingInformation userTargetingInformation;

	/**
	 * Stores the status listener provided to this ad provider.
	 */
	private IAdProviderStatusListener adProviderStatusListener;
	
	/**
	 * Null whenever the server sent no label or an empty one, which makes getLabel() use the
	 * default.
	 */
	private String label;

	/**
	 * Created on each load by the factory, and the source of the execution context, bid
	 * coordinator, targeting info and status listener.
	 */
	private b<h> mediatedAdHelper;

	private Map<String, String> serverExtras;

	/**
	 * Static, so one call to the setter applies to every instance of every subclass.
	 */
	@SuppressWarnings({ "deprecation", "FieldCanBeLocal" })
	private static boolean debugOverrideSkipProvider = false;
	public static void setDebugOverrideSkipProvider(boolean debugOverrideSkipProvider) {
		MoPubMediationBaseInterstitial.debugOverrideSkipProvider = debugOverrideSkipProvider;
	}

	protected MoPubMediationBaseInterstitial(f log) {
		this.log = log;
	}
	
	@Override
	protected void showInterstitial() {
		
		// Needs a request attached by an earlier load; without one the call is logged and nothing
		// else happens.
		if (currentAdRequest != null) {
			currentAdRequest.a();
		} else {
			log.c("Received request to show interstitial ad with no current ad request!");
		}
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void loadInterstitial(final Context context, final CustomEventInterstitialListener listener,Map<String, Object> localExtras, Map<String, String> serverExtras) {
		
		if (listener == null) {
			log.c("listener is null!");
			return;
		}
			
		interstitialListener = listener;
		this.serverExtras = serverExtras;
		// Same "label" key as the banner's LABEL_KEY; an empty value becomes null so that
		// getLabel() falls back to the default.
		label = serverExtras.get("label");
		if (TextUtils.isEmpty(label))
			label = null;
		// Same "ad_helper" key as MoPubMediationBaseBanner.AD_HELPER_FACTORY_KEY; without the
		// factory the load fails as a configuration error.
		c mediatedAdHelperFactory = (c) localExtras.get("ad_helper");
		if (mediatedAdHelperFactory == null) {
			log.c("Did not receive expected IMediatedAdHelperFactory for " + getLabel() + "!");
			interstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			return;
		}

		mediatedAdHelper = mediatedAdHelperFactory.create(getMediatedAdType(), getLabel());
		userTargetingInformation = mediatedAdHelper.getUserTargetingInformation();
		adProviderStatusListener = mediatedAdHelper.getAdProviderStatusListener();

		// Unlike the banner, there is no size check first. A missing ID key yields null and fails,
		// while an empty value passes.
		final String adUnitId = extractAdUnitId(serverExtras);
		if (adUnitId == null) {
			reportConfigurationError("Did not receive expected adUnitId for " + getLabel());
			return;
		}

		serverExtras.toString();
		// Each method of this anonymous handler closes over this call's context, listener,
		// adUnitId and serverExtras.
		final m requestHandler = new m() {

			@Override
			public void attachAdRequest(com.zenrolio.foundation.android.advertising.a.a.a.c request) {
				attachAdRequest((l) request);
			}

			@Override
			public com.zenrolio.foundation.android.advertising.a.a.a.c cacheAdRequest(com.zenrolio.foundation.android.advertising.a.a.a.b request) {
				return cacheAdRequest((g) request);
			}

			@Override
			public void onAdapterConfigurationError() {
				listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			}

			@Override
			public String getLabel() {
				return MoPubMediationBaseInterstitial.this.getLabel();
			}

			// The whole extras map's toString() is the key, so any changed entry gives a different
			// key.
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
			public g createCacheableAdRequest() {
				// Only the context and the ad unit ID go into the request; no size or available
				// space is passed.
				return MoPubMediationBaseInterstitial.this.createAdRequest(context, adUnitId);
			}

			@Override
			public l findCachedAdRequest() {
				// Returns null here, whereas the banner looks up a cached request by label and
				// request key.
				return null;
			}

			@Override
			public l findPreviousCompletedRequest() {
				return null;
			}

			public void attachAdRequest(l request) {
				// Stores the request for showInterstitial, handleSoftTimeout and onInvalidate,
				// then registers a wrapper for the MoPub listener together with the status
				// listener.
				currentAdRequest = request;
				request.a(new InterstitialAdListenerWrapper(listener), adProviderStatusListener);
			}

			public l cacheAdRequest(g adRequest) {
				// The context is cast to Activity, so a load needs an Activity context; the raw
				// label field is passed and may be null.
				return new com.zenrolio.foundation.android.advertising.a.a.c((Activity) context, label, getRequestKey(), adRequest);
			}

			@Override
			public void handleSoftTimeout() {
				// Invalidates only when a request is attached and its g() returns false.
				if (currentAdRequest != null && !currentAdRequest.g()) {
					MoPubMediationBaseInterstitial.this.onInvalidate();
				}
			}

			@Override
			public void invokeDelayed(a_2 action, int delay) {
				// The delayed action runs through the helper's execution context, on the UI
				// thread.
				MoPubMediationBaseInterstitial.this.getExecutionContext().scheduleOnUiThread(action, delay);
			}

			@Override
			public void setCurrentStatus(AdStatus status) {
				MoPubMediationBaseInterstitial.this.setCurrentStatus(status);
			}

			@Override
			public void onNoFill() {
				listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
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
	 * Usable only after loadInterstitial has set mediatedAdHelper; an earlier call dereferences
	 * null.
	 */
	protected IAdExecutionContext getExecutionContext() {
		return mediatedAdHelper.getExecutionContext();
	}

	protected h getBidCoordinator() {
		return mediatedAdHelper.getBidCoordinator();
	}


	/**
	 * Relies on interstitialListener, which loadInterstitial sets before it can reach any call
	 * here.
	 */
	private void reportConfigurationError(String errorMessage) {
		log.d(errorMessage);
		interstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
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

	protected String getDefaultLabel() {
		return AdUnitConfiguration.getProviderName(getMediatedAdType());
	}

	protected abstract Class<? extends AdUnitConfiguration> getMediatedAdType();
	
	protected abstract g createAdRequest(Context context, String adUnitId);

	protected abstract String getAdUnitIdKey();
	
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
	 * When the helper gave no status listener, the status is only logged.
	 */
	protected void setCurrentStatus(AdStatus status) {
		if (adProviderStatusListener != null) {
			adProviderStatusListener.onStatusUpdate(status);
		} else {
			log.d(status);
		}
	}

	@Override
	protected final void onInvalidate() {
		// Clearing the field after e() makes a second invalidation do nothing and leaves
		// showInterstitial with nothing to show.
		if (currentAdRequest != null) {
			currentAdRequest.e();
			currentAdRequest = null;
		}
	}

	public IUserTargetingInformation getUserTargetingInformation() {
		return userTargetingInformation;
	}

	/**
	 * Turns request callbacks into MoPub interstitial callbacks, and reports every failure as
	 * NETWORK_NO_FILL.
	 */
	private static class InterstitialAdListenerWrapper implements n {

		private CustomEventInterstitialListener listener;

		public InterstitialAdListenerWrapper(CustomEventInterstitialListener listener) {
			this.listener = listener;
		}

		@Override
		public void onAdFailure() {
			listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
		}

		@Override
		public void onReceivedAd() {
			listener.onInterstitialLoaded();
		}

		@Override
		public void onAdShown() {
			listener.onInterstitialShown();
		}

		@Override
		public void onAdDismissed() {
			listener.onInterstitialDismissed();
		}

	}

}
