/*
 * Extends MoPubView so that outside code and this class can both listen to banner events. The
 * constructor installs a permanent dispatcher as MoPub's real listener. It forwards each event
 * first to the external listener stored by the overridden setBannerAdListener, then to an internal
 * listener that loadAd rebuilds on every request. loadAd also reapplies the precomputed targeting
 * keywords and lets MoPub banner bid helpers from the coordinator reconfigure the view. The last
 * content view is tracked across loadAd, setAdContentView and destroy so callers can see which ad
 * content is shown.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.view.View;

import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.a.c;
import com.zenrolio.foundation.android.advertising.b.a.b;
import com.zenrolio.foundation.android.advertising.b.a.d;
import com.zenrolio.foundation.android.advertising.b.a.g;
import com.zenrolio.foundation.i.q;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Collection;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class MoPubAdWrapper extends MoPubView {
	
    /**
     * The first name is passed to the location lookup, and the second labels bid results reported
     * on load and failure.
     */
    private static final String PROVIDER_NAME_FOR_LOCATION = "MoPubLocationTest";
    private static final String PROVIDER_NAME = "MoPub_banner";
	
	private final b bidCoordinator;
	private final q adSizeDp;
	private final String userTargetingKeywords;
	
	/**
	 * Set to true in loadAd when a MoPub banner bid helper configures the view, and not cleared
	 * afterwards, so it stays true for later loads of the same view.
	 */
	private boolean withBid;
	private BannerAdListener externalBannerAdListener;
	private BannerAdListener internalBannerAdListener;
	private View adContentView;

	public MoPubAdWrapper(Context context, b bidCoordinator, String adUnitId,
            IUserTargetingInformation userTargetingInformation, q adSizeDp) {

		super(context);

		this.bidCoordinator = bidCoordinator;
		this.adSizeDp = adSizeDp;

		setTag("MoPub Ad");
		// With autorefresh off, new ads come only from explicit loadAd calls.
		setAutorefreshEnabled(false);
		setAdUnitId(adUnitId);

		// Computed once per view; it is null when no targeting information is given.
		userTargetingKeywords = formatKeywords(userTargetingInformation);

		// A location is applied only when the lookup returns one, and getSearchModifier later
		// checks for it.
		Location userLocation = com.zenrolio.foundation.android.advertising.b.b.a(userTargetingInformation, PROVIDER_NAME_FOR_LOCATION);
		if (userLocation != null) {
		    setLocation(userLocation);
        }

		// super is called directly because this class's override only records an external listener
		// and never reaches MoPub.
		super.setBannerAdListener(new BannerAdListener() {

			@Override
			public void onBannerLoaded(MoPubView banner) {
				// Every event goes to the external listener first and then to the internal one,
				// and either may be null.
				if (externalBannerAdListener != null) {
					externalBannerAdListener.onBannerLoaded(banner);
				}
				
				if (internalBannerAdListener != null) {
					internalBannerAdListener.onBannerLoaded(banner);
				}
			}

			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
				if (externalBannerAdListener != null) {
					externalBannerAdListener.onBannerFailed(banner, errorCode);
				}
				
				if (internalBannerAdListener != null) {
					internalBannerAdListener.onBannerFailed(banner, errorCode);
				}
			}

			@Override
			public void onBannerClicked(MoPubView banner) {
				if (externalBannerAdListener != null) {
					externalBannerAdListener.onBannerClicked(banner);
				}
				
				if (internalBannerAdListener != null) {
					internalBannerAdListener.onBannerClicked(banner);
				}
			}

			@Override
			public void onBannerExpanded(MoPubView banner) {
				if (externalBannerAdListener != null) {
					externalBannerAdListener.onBannerExpanded(banner);
				}
				
				if (internalBannerAdListener != null) {
					internalBannerAdListener.onBannerExpanded(banner);
				}
			}

			@Override
			public void onBannerCollapsed(MoPubView banner) {
				if (externalBannerAdListener != null) {
					externalBannerAdListener.onBannerCollapsed(banner);
				}
				
				if (internalBannerAdListener != null) {
					internalBannerAdListener.onBannerCollapsed(banner);
				}
			}
		});
	}

	@Override
	public void destroy() {
		// The tracked content view is cleared before MoPub tears the view down.
		adContentView = null;
		super.destroy();
	}

	@Override
	public void setBannerAdListener(BannerAdListener bannerAdListener) {
		// Outside callers only replace the external slot, so the dispatcher installed in the
		// constructor keeps receiving MoPub events.
		this.externalBannerAdListener = bannerAdListener;
	}
	
	@Override
	public BannerAdListener getBannerAdListener() {
		return externalBannerAdListener;
	}

	@Override
	public void loadAd() {
		// Keywords are reset to the targeting string before the bid helpers run, because helpers
		// read and rewrite them through their adapter.
		this.setKeywords(this.userTargetingKeywords);

		// Every helper returned for this size receives click notifications, but only MoPub banner
		// helpers configure the view and mark the load as bid.
		final Collection<? extends g> bidConfigurationHelpers = bidCoordinator.a(adSizeDp);

		for (g helper: bidConfigurationHelpers) {
			if (helper instanceof MoPubBannerBidConfigurationHelper) {
				MoPubBannerBidConfigurationHelper moPubHelper = (MoPubBannerBidConfigurationHelper) helper;
				moPubHelper.configureMoPubView(this);
				withBid = true;
			}
		}

		// A new internal listener is built per load, so it holds this load's helpers.
		internalBannerAdListener = new BannerAdListener() {

			@Override
			public void onBannerLoaded(MoPubView banner) {
				// Load and failure results are reported under PROVIDER_NAME only when withBid is
				// true; a failure carries the error code's text.
				if (withBid) {
					com.zenrolio.foundation.k.b.f().e().c(d.e(PROVIDER_NAME));
				}
			}

			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
				if (withBid) {
					com.zenrolio.foundation.k.b.f().e().c(d.b(PROVIDER_NAME, errorCode.toString()));
				}
			}

			@Override
			public void onBannerClicked(MoPubView banner) {
				for (g helper : bidConfigurationHelpers) {
					helper.handleClicked();
				}
			}

			@Override
			public void onBannerCollapsed(MoPubView banner) {
			}

			@Override
			public void onBannerExpanded(MoPubView banner) {
			}
		};

        // The previous content view is cleared before loading, so a stale view is not reported
        // while the new ad loads.
        this.adContentView = null;

        super.loadAd();
	}

	@Override
	public void setAdContentView(View view) {
		super.setAdContentView(view);
		this.adContentView = view;
	}

    public View getAdContentView() {
        return adContentView;
    }
	
	/**
	 * The failure message is just the error code's toString.
	 */
	public static String formatFailureMessage(MoPubErrorCode errorCode) {
		return errorCode.toString();
	}
	
	/**
	 * Builds comma-separated key:value pairs for model, maker, language, appstore, amazon, kindle
	 * and ads, in that order. A MALE user then adds ",m_gender:m", any other known gender adds
	 * ",m_gender:f", and UNKNOWN adds nothing.
	 */
	public static String formatKeywords(IUserTargetingInformation userTargetingInformation) {
		if (userTargetingInformation == null) {
			return null;
		}

		StringBuilder result = new StringBuilder();

        result.append("model:");
        result.append(userTargetingInformation.getDeviceModel());
        result.append(",maker:");
        result.append(userTargetingInformation.getDeviceManufacturer());
        result.append(",language:");
        result.append(userTargetingInformation.getLanguage());
        result.append(",appstore:");
        result.append(userTargetingInformation.hasAmazonApp());
        result.append(",amazon:");
        result.append(userTargetingInformation.hasAmazonAppStore());
        result.append(",kindle:");
        result.append(userTargetingInformation.hasKindleReader());
        result.append(",ads:");
        result.append(userTargetingInformation.getVersion());

        Gender gender = userTargetingInformation.getGender();
        if (gender != Gender.UNKNOWN) {
            result.append(",m_gender:");
            result.append(gender == Gender.MALE ? "m" : "f");
        }

		return result.toString();
	}

	public void setMediatedAdHelperFactory(c factory) {
		// The extras map is read, extended and written back, so entries already in it, such as
		// those set by bid helpers, are kept.
		Map<String, Object> localExtras = getLocalExtras();
		localExtras.put("ad_helper", factory);
		setLocalExtras(localExtras);
	}

    public String getSearchModifier() {
        return getSearchModifier(getLocation() != null, userTargetingKeywords);
    }

    public static String getSearchModifier(boolean withLocation, String targetingKeywords) {
        // Gender counts as present only when formatKeywords added the m_gender pair, which happens
        // for a known gender.
        boolean withGender = targetingKeywords.contains("m_gender");
        return com.zenrolio.foundation.android.advertising.b.b.a(withLocation, withGender);
    }
}
