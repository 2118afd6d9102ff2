/*
 * Packages a MoPub banner wrapper and the listener adapter that receives its banner events into
 * one cacheable request. create builds both objects, links them, and passes the wrapper to a_2.a
 * with the monitoring service. The request then delegates destroy, listener registration and the
 * search modifier to these two objects, and hands the wrapper itself to whoever receives the ad.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.android.advertising.a.a.k;
import com.zenrolio.foundation.android.advertising.a.c;
import com.zenrolio.foundation.android.advertising.b.a.a_2;
import com.zenrolio.foundation.android.advertising.b.a.b;
import com.zenrolio.foundation.i.q;

public class MoPubCacheableBannerAdRequest implements e
{
    private final MoPubAdWrapper adWrapper;
    private final MoPubAdListenerAdapter adListenerAdapter;

    public MoPubCacheableBannerAdRequest( MoPubAdWrapper adWrapper, MoPubAdListenerAdapter adListenerAdapter )
    {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    @Override
    public void destroy()
    {
        adWrapper.destroy();
    }

    @Override
    public void handleReceivedAd( k listener )
    {
        // The listener receives the same wrapper instance that create built, which serves as the
        // received ad.
        listener.onReceivedAd( adWrapper );
    }

    /**
     * Nothing is started here; this class issues no load call on the wrapper.
     */
    @Override
    public void start()
    {
    }

    @Override
    public void addListener( IBannerAdUnitListener adUnitListener )
    {
        adListenerAdapter.addListener( adUnitListener );
    }

    @Override
    public String getSearchModifier()
    {
        return adWrapper.getSearchModifier();
    }

    public static e create( Activity activity, b mopubBidCoordinator, String appKey,
                                               IUserTargetingInformation targetingInfo,
    q monitoringService, c mediatedAdHelperFactory )
    {
        MoPubAdWrapper adWrapper = new MoPubAdWrapper( activity, mopubBidCoordinator, appKey, targetingInfo,
            monitoringService );
        a_2.a( adWrapper, monitoringService );

        MoPubAdListenerAdapter adListenerAdapter = new MoPubAdListenerAdapter( adWrapper );
        // Makes the adapter, which addListener feeds, the wrapper's banner listener, so the two
        // objects refer to each other.
        adWrapper.setBannerAdListener( adListenerAdapter );
        adWrapper.setMediatedAdHelperFactory( mediatedAdHelperFactory );

        return new MoPubCacheableBannerAdRequest( adWrapper, adListenerAdapter );
    }
}
