/*
 * create wires one AmazonAdListenerAdapter, a set of targeting options and an AmazonAdWrapper
 * together. The unit then forwards ad requests, search modifier queries and destruction to that
 * wrapper. Requesting an ad here only sizes the wrapper to its parent's measured space.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.amazon.device.ads.legacy.AdSize;
import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.b.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;

/**
 * 
 * Amazon based basic advertisement provider logic.
 */
public class AmazonAdUnit extends c {
    private static final f log = h.a("AmazonAdUnit");
    private final AmazonAdWrapper amazonAdViewWrapper;

    public static AmazonAdUnit create(Activity activity, AdSize adSize, String appId, IUserTargetingInformation userTargetingInformation) {
        AmazonAdListenerAdapter adListener = new AmazonAdListenerAdapter();
        AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
        // Passes a floor price of 0, so no floor is set, because configureAdTargetingOptions sets
        // one only above 0.001. The appId option gets the ad unit id from the factory.
        AmazonAdWrapper.configureAdTargetingOptions(adTargetingOptions, appId, 0, userTargetingInformation);
        AmazonAdWrapper bannerView = AmazonAdWrapper.create(activity, adSize, adListener, adTargetingOptions);
        // The same adapter instance is set as the wrapper's listener and passed to the base class,
        // which links SDK callbacks to this unit.
        return new AmazonAdUnit(bannerView, adListener);
    }

    private AmazonAdUnit(AmazonAdWrapper amazonAdViewWrapper, AmazonAdListenerAdapter adListenerAdapter) {
        super(amazonAdViewWrapper, adListenerAdapter, log);
        this.amazonAdViewWrapper = amazonAdViewWrapper;
    }

    @Override
    protected void internalRequestAd() {
        // Makes no loadAd call. If the wrapper has no parent yet, setAvailableSpaceAuto returns
        // without changing anything.
        amazonAdViewWrapper.setAvailableSpaceAuto();
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return AmazonBannerAdUnitConfiguration.class;
    }

	@Override
	public String getSearchModifier() {
		return amazonAdViewWrapper.getSearchModifier();
	}

    @Override
    protected void destroyAdView() {
        amazonAdViewWrapper.destroy();
    }

}
