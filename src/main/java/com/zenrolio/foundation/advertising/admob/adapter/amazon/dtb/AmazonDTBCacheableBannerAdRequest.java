/*
 * Cacheable banner request backed by a DTBAdLoaderWrapper and an AmazonDTBAdListenerAdapter that
 * create builds together from the same arguments. Listener registration is routed to the adapter,
 * where bid success and failure are reported, and the search modifier is read from the loader.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.android.advertising.a.a.k;
import com.zenrolio.foundation.android.advertising.a.c;
import com.zenrolio.foundation.android.advertising.b.a.b;
import com.zenrolio.foundation.i.q;

public class AmazonDTBCacheableBannerAdRequest implements e {
    public static final String APP_ID_KEY = "app";
    public static final String SLOT_UUID_KEY = "slot";
    /**
     * Built per request in create from the context, size, app id and slot passed there.
     */
    private final DTBAdLoaderWrapper adLoaderWrapper;
    private final AmazonDTBAdListenerAdapter adListenerAdapter;

    public AmazonDTBCacheableBannerAdRequest(DTBAdLoaderWrapper adLoaderWrapper, AmazonDTBAdListenerAdapter adListenerAdapter) {
        this.adLoaderWrapper = adLoaderWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    public void start() {
    }

    public void destroy() {
    }

    /**
     * Listeners attach to the adapter, so they receive its failure reports, including the one sent
     * after a bid is received.
     */
    public void addListener(IBannerAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    public void handleReceivedAd(k callback) {
    }

    public String getSearchModifier() {
        return adLoaderWrapper.getSearchModifier();
    }

    /**
     * Unlike AmazonDTBAdUnit, callers supply the helper factory and bid lifespan, which the
     * adapter forwards to the coordinator and the MoPub request when a bid comes in.
     */
    public static e create(
        Context context,
        b bidCoordinator,
        q adSizeDip,
        String appId,
        String slotUUID,
        IUserTargetingInformation userTargetingInformation,
        com.zenrolio.foundation.android.advertising.a.c mediatedAdHelperFactory,
        double bidLifespanSeconds) {

        DTBAdLoaderWrapper loader = new DTBAdLoaderWrapper(context, adSizeDip, appId, slotUUID);
        AmazonDTBAdListenerAdapter adapter = new AmazonDTBAdListenerAdapter(
            bidCoordinator,
            userTargetingInformation,
            mediatedAdHelperFactory,
            bidLifespanSeconds
        );

        return new AmazonDTBCacheableBannerAdRequest(loader, adapter);
    }
}
