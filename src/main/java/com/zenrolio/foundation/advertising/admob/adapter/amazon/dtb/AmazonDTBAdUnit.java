/*
 * Ad unit built around an empty View whose requests go through a DTBAdLoaderWrapper created on
 * demand from the activity, size, app id and slot captured in create. Its listener is an
 * AmazonDTBAdListenerAdapter given to the base class, so bids reach the coordinator while the
 * unit's own requests end in reported failures.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import a.j;

import android.app.Activity;
import android.view.View;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.b.a.b;
import com.zenrolio.foundation.android.advertising.b.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;

public class AmazonDTBAdUnit extends c {
    /**
     * Each Invoke of the implementation written in create builds a new DTBAdLoaderWrapper, so no
     * loader is kept between calls.
     */
    private final j<DTBAdLoaderWrapper> dtbAdLoaderCreator;
    private final AmazonDTBAdListenerAdapter listener;
    private static final f log = h.a("AmazonDTBAdUnit");

    private AmazonDTBAdUnit(
        View adView,
        j<DTBAdLoaderWrapper> dtbAdLoaderCreator,
        AmazonDTBAdListenerAdapter listener) {

        super(adView, listener, log);
        this.dtbAdLoaderCreator = dtbAdLoaderCreator;
        this.listener = listener;
    }

    protected void destroyAdView() {
    }

    /**
     * Creates a new loader on every call just to read its search modifier.
     */
    public String getSearchModifier() {
        return dtbAdLoaderCreator.Invoke().getSearchModifier();
    }

    protected void internalRequestAd() {
        // Builds a new loader per request; the returned wrapper is not stored.
        dtbAdLoaderCreator.Invoke();
    }

    /**
     * Ties this unit to AmazonDTBAdUnitConfiguration, the configuration class AmazonDtbAdProvider
     * passes to f.a together with AmazonDTBAdUnitFactory.
     */
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return AmazonDTBAdUnitConfiguration.class;
    }

    public static AmazonDTBAdUnit create(
        final Activity activity,
        b coordinator,
        final q adSizeDip,
        final String appId,
        final String slotUUID,
        IUserTargetingInformation userTargetingInformation) {

        j<DTBAdLoaderWrapper> dtbAdLoaderCreator = new j<DTBAdLoaderWrapper>() {
            public DTBAdLoaderWrapper Invoke() {
                return new DTBAdLoaderWrapper(activity, adSizeDip, appId, slotUUID);
            }
        };
        // Banner units pass no helper factory and a zero bid lifespan; these values reach
        // bidCoordinator.a and any MoPub request built from a bid.
        AmazonDTBAdListenerAdapter listener = new AmazonDTBAdListenerAdapter(
            coordinator,
            userTargetingInformation,
            null,
            0d
        );

        // An empty View built from the activity serves as the ad view given to the base class.
        View view = new View(activity);
        return new AmazonDTBAdUnit(view, dtbAdLoaderCreator, listener);
    }
}
