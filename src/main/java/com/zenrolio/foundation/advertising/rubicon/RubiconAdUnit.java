/*
 * Banner ad unit that joins a RubiconBannerAdWrapper to BaseAdUnit. create builds the wrapper from
 * an RFMAdRequest, attaches a listener adapter to it, and passes the wrapper's view and that
 * listener to the base class. Ad requests, view destruction and the search modifier are all
 * forwarded to the wrapper.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.provider.BaseAdUnit;
import com.zenrolio.foundation.general.logging.LogManager;
import com.zenrolio.foundation.general.logging.Logger;
import com.syrodex.sdk.RFMAdRequest;

/**
 * An ad unit for showing Rubicon ads, using a RFMAdView class
 */
public class RubiconAdUnit extends BaseAdUnit
{
	private final static Logger log = LogManager.getLogger("RubiconAdUnit");
	private RubiconBannerAdWrapper rubiconAdWrapper;

	/**
	 * Initializes a new instance of the RubiconAdUnit class using the specified listener.
	 * @param rubiconAdWrapper
	 * @param adListener
	 */
	private RubiconAdUnit(RubiconBannerAdWrapper rubiconAdWrapper, RubiconBannerAdListenerAdapter adListener) 
	{
		super(rubiconAdWrapper.getView(), adListener, log);
		this.rubiconAdWrapper = rubiconAdWrapper;
	}
	
	public static RubiconAdUnit create(Activity activity, RFMAdRequest fastlaneParams)
	{
		RubiconBannerAdWrapper rubiconAdWrapper = RubiconBannerAdWrapper.create(activity, fastlaneParams);
		// The adapter registers itself on the wrapper in its constructor, so the wrapper's events
		// reach this unit's listener before any load starts.
		RubiconBannerAdListenerAdapter listener = new RubiconBannerAdListenerAdapter(rubiconAdWrapper);
	    return new RubiconAdUnit(rubiconAdWrapper, listener);
	}
	
	@Override
	protected Class<? extends AdUnitConfiguration> getConfigurationClassType()
	{
		// Ties this unit to RubiconAdUnitConfiguration, the same type RubiconAdUnitFactory
		// consumes.
		return RubiconAdUnitConfiguration.class;		
	}

	
	/*
	 * Starts the request for a new ad.
	 */
	@Override
	protected void internalRequestAd()
	{
		// Called through BaseAdUnit when a new ad is requested; loading uses the request given to
		// create.
		rubiconAdWrapper.load();
	}

	@Override
	protected void destroyAdView()
	{
		rubiconAdWrapper.destroyView();
	}

	@Override
    public String getSearchModifier()
	{
	    return rubiconAdWrapper.getSearchModifier();
    }
}
