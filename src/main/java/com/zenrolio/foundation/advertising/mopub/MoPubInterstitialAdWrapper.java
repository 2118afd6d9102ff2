/*
 * Wraps a MoPubInterstitial so that each load carries the user targeting keywords plus any bid
 * tags, and so that bid outcomes and clicks are passed on. The constructor installs one MoPub
 * listener that forwards each callback first to the external listener set by setListener and then
 * to an internal listener created by load. load resets the keywords and lets each MoPub
 * interstitial bid helper from the coordinator append its tags and register in the local extras.
 * It then builds the internal listener and starts the MoPub load. show, destroy and
 * getSearchModifier delegate to the MoPub object.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.a.c;
import com.zenrolio.foundation.android.advertising.b.a.d;
import com.zenrolio.foundation.android.advertising.b.a.g;
import com.zenrolio.foundation.android.advertising.b.a.h;
import com.zenrolio.foundation.k.b;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;

import java.util.Collection;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class MoPubInterstitialAdWrapper
{
    /**
     * The provider name passed to d.e and d.b when load or failure results are reported.
     */
    private static final String PROVIDER_NAME = "MoPub_interstitial";

    /**
     * The source of the bid helpers that each load consults.
     */
    private final h bidCoordinator;
    /**
     * Computed once from the targeting info at construction and reapplied at the start of each
     * load.
     */
    private final String userTargetingKeywords;
    private MoPubInterstitial moPubInterstitial;
    /**
     * Set by setListener; it receives each MoPub callback before the internal listener does.
     */
    private InterstitialAdListener externalBannerAdListener;
    /**
     * Set when at least one MoPub interstitial bid helper configured the ad during load; only then
     * are load and failure results passed on.
     */
    private boolean withBid;
    /**
     * Null until the first load, so callbacks that arrive before then reach only the external
     * listener.
     */
    private InterstitialAdListener internalBannerAdListener;

    public MoPubInterstitialAdWrapper( Activity activity, h bidCoordinator, String appKey,
                                                          IUserTargetingInformation targetingInfo )
    {
        this.bidCoordinator = bidCoordinator;
        moPubInterstitial = new MoPubInterstitial( activity, appKey );
        userTargetingKeywords = MoPubAdWrapper.formatKeywords( targetingInfo );
        // The one listener registered on the MoPub object fans out to both listeners, and each is
        // null-checked because either one may not be set yet.
        moPubInterstitial.setInterstitialAdListener( new InterstitialAdListener()
        {
            @Override
            public void onInterstitialLoaded( MoPubInterstitial interstitial )
            {
                if( externalBannerAdListener != null )
                {
                    externalBannerAdListener.onInterstitialLoaded( interstitial );
                }

                if( internalBannerAdListener != null )
                {
                    internalBannerAdListener.onInterstitialLoaded( interstitial );
                }
            }

            @Override
            public void onInterstitialFailed( MoPubInterstitial interstitial, MoPubErrorCode errorCode )
            {
                if( externalBannerAdListener != null )
                {
                    externalBannerAdListener.onInterstitialFailed( interstitial, errorCode );
                }

                if( internalBannerAdListener != null )
                {
                    internalBannerAdListener.onInterstitialFailed( interstitial, errorCode );
                }
            }

            @Override
            public void onInterstitialShown( MoPubInterstitial interstitial )
            {
                if( externalBannerAdListener != null )
                {
                    externalBannerAdListener.onInterstitialShown( interstitial );
                }

                if( internalBannerAdListener != null )
                {
                    internalBannerAdListener.onInterstitialShown( interstitial );
                }
            }

            @Override
            public void onInterstitialClicked( MoPubInterstitial interstitial )
            {
                if( externalBannerAdListener != null )
                {
                    externalBannerAdListener.onInterstitialClicked( interstitial );
                }

                if( internalBannerAdListener != null )
                {
                    internalBannerAdListener.onInterstitialClicked( interstitial );
                }
            }

            @Override
            public void onInterstitialDismissed( MoPubInterstitial interstitial )
            {
                if( externalBannerAdListener != null )
                {
                    externalBannerAdListener.onInterstitialDismissed( interstitial );
                }

                if( internalBannerAdListener != null )
                {
                    internalBannerAdListener.onInterstitialDismissed( interstitial );
                }
            }
        } );
    }

    public void destroy()
    {
        moPubInterstitial.destroy();
    }

    public void load()
    {
        // Resets the keywords to the user targeting string before the helpers run, so each
        // helper's configure reads that string as the user keywords and appends its tags; keyword
        // tags from an earlier load therefore do not accumulate.
        moPubInterstitial.setKeywords( userTargetingKeywords );

        // The click handler below uses this same collection.
        final Collection<g> bidConfigurationHelpers = bidCoordinator.e();
        for( g helper : bidConfigurationHelpers )
        {
            // Only MoPub interstitial helpers configure the ad; other helpers from the coordinator
            // are skipped here but still get handleClicked.
            if( helper instanceof MoPubInterstitialBidConfigurationHelper )
            {
                MoPubInterstitialBidConfigurationHelper mopubHelper = (MoPubInterstitialBidConfigurationHelper)helper;
                mopubHelper.configureMoPubView( moPubInterstitial );
                withBid = true;
            }
        }

        // Built before moPubInterstitial.load() so that load callbacks find it already in place;
        // each load replaces the previous one.
        internalBannerAdListener = new InterstitialAdListener()
        {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onInterstitialLoaded( MoPubInterstitial interstitial )
            {
                if( withBid )
                {
                    b.f().e().c( d.e( PROVIDER_NAME ) );
                }
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onInterstitialFailed( MoPubInterstitial interstitial, MoPubErrorCode errorCode )
            {
                if( withBid )
                {
                    // The error code travels as its toString() text together with the provider
                    // name.
                    b.f().e().c( d.b( PROVIDER_NAME, errorCode.toString() ) );
                }
            }

            @Override
            public void onInterstitialShown( MoPubInterstitial interstitial )
            {
            }

            @Override
            public void onInterstitialClicked( MoPubInterstitial interstitial )
            {
                // Every helper from the coordinator is told about the click, not just the MoPub
                // helpers that configured the ad.
                for( g helper : bidConfigurationHelpers )
                {
                    helper.handleClicked();
                }
            }

            @Override
            public void onInterstitialDismissed( MoPubInterstitial interstitial )
            {
            }
        };

        moPubInterstitial.load();
    }

    public void setMediatedAdHelperFactory( c mediatedAdHelperFactory )
    {
        // Read-modify-write on the local extras under "ad_helper"; entries already present in the
        // map are kept.
        Map<String,Object> localExtras = moPubInterstitial.getLocalExtras();
        localExtras.put( "ad_helper", mediatedAdHelperFactory );
        moPubInterstitial.setLocalExtras( localExtras );
    }

    public void setListener( MoPubInterstitialAdListenerAdapter listener )
    {
        externalBannerAdListener = listener;
    }

    public void show()
    {
        moPubInterstitial.show();
    }

    public String getSearchModifier()
    {
        // Only whether a location is set is passed on, not the location itself.
        boolean hasLocation = moPubInterstitial.getLocation() != null;
        return MoPubAdWrapper.getSearchModifier( hasLocation, userTargetingKeywords );
    }
}
