/*
 * Packages a MoPub interstitial wrapper and its listener adapter so that the ad can be loaded when
 * requested and shown later. start triggers the load, and addListener hands listeners to the
 * adapter. handleShowAd displays the interstitial, and destroy releases it. create builds the
 * wrapper, makes the adapter its external listener and stores the mediated ad helper factory in
 * its local extras.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.android.advertising.a.a.n;
import com.zenrolio.foundation.android.advertising.a.c;
import com.zenrolio.foundation.android.advertising.b.a.h;

public class MoPubCacheableInterstitialAdRequest implements g
{
    private final MoPubInterstitialAdWrapper adWrapper;
    private final MoPubInterstitialAdListenerAdapter adListenerAdapter;

    public MoPubCacheableInterstitialAdRequest( MoPubInterstitialAdWrapper adWrapper,
                                               MoPubInterstitialAdListenerAdapter adListenerAdapter )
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
    public void handleReceivedAd( n listener )
    {
        // Unlike the banner request, the listener gets no ad object; it is only told that an ad
        // arrived, and the ad stays inside the wrapper until handleShowAd.
        listener.onReceivedAd();
    }

    @Override
    public void handleShowAd()
    {
        adWrapper.show();
    }

    @Override
    public void start()
    {
        // Loading starts here rather than in create, and the wrapper applies keywords and bid
        // helpers just before it loads.
        adWrapper.load();
    }

    @Override
    public void addListener( IInterstitialAdUnitListener listener )
    {
        adListenerAdapter.addListener( listener );
    }

    @Override
    public String getSearchModifier()
    {
        return adWrapper.getSearchModifier();
    }

    public static g create( Activity activity,
                                                       h mopubBidCoordinator,
                                                       String appKey,
                                                       IUserTargetingInformation targetingInfo,
    c mediatedAdHelperFactory )
    {
        MoPubInterstitialAdWrapper adWrapper = new MoPubInterstitialAdWrapper( activity, mopubBidCoordinator, appKey,
            targetingInfo );

        MoPubInterstitialAdListenerAdapter adListenerAdapter = new MoPubInterstitialAdListenerAdapter( adWrapper );
        // The adapter's constructor already calls setListener with itself, so this call sets the
        // same object again.
        adWrapper.setListener( adListenerAdapter );
        adWrapper.setMediatedAdHelperFactory( mediatedAdHelperFactory );

        return new MoPubCacheableInterstitialAdRequest( adWrapper, adListenerAdapter );
    }
}
