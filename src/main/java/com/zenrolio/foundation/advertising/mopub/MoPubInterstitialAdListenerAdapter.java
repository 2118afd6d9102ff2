/*
 * Turns each of the five MoPub interstitial callbacks (loaded, failed, shown, clicked and
 * dismissed) into the matching event hook of the shared interstitial listener base class. The
 * constructor registers the adapter as the wrapper's external listener, so the adapter receives
 * every callback that the wrapper forwards. Failures are reported as text that
 * MoPubAdWrapper.formatFailureMessage builds from the MoPub error code.
 */
package com.zenrolio.foundation.advertising.mopub;

import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnitListenerAdapterBase;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase implements MoPubInterstitial.InterstitialAdListener
{
    private static final f log = h.a( "MoPubInterstitialAdListenerAdapter" );

    public MoPubInterstitialAdListenerAdapter( MoPubInterstitialAdWrapper adWrapper )
    {
        // The adapter registers itself here, so it is wired to the wrapper as soon as it exists.
        adWrapper.setListener( this );
    }

    @Override
    public void onInterstitialDismissed( MoPubInterstitial mopubInterstitial )
    {
        onAdDismissed();
    }

    @Override
    public void onInterstitialFailed( MoPubInterstitial mopubInterstitial, MoPubErrorCode errorCode )
    {
        onAdFailure( MoPubAdWrapper.formatFailureMessage( errorCode ) );
    }

    @Override
    public void onInterstitialLoaded( MoPubInterstitial mopubInterstitial )
    {
        onReceivedAd();
    }

    @Override
    public void onInterstitialShown( MoPubInterstitial mopubInterstitial )
    {
        onAdShown();
    }

    @Override
    public void onInterstitialClicked( MoPubInterstitial mopubInterstitial )
    {
        onAdClicked();
    }
}
