/*
 * Connects the shared bid helper logic to a MoPubInterstitial by giving configure an Adapter that
 * reads and writes the interstitial's keywords and local extras. MoPubInterstitialAdWrapper.load
 * calls configureMoPubView right after it sets the user keywords, so the helper appends its tags
 * to those keywords and records itself in the extras.
 */
package com.zenrolio.foundation.advertising.mopub;

import com.zenrolio.foundation.f.b.f;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Map;

public abstract class MoPubInterstitialBidConfigurationHelper extends MoPubBidConfigurationHelper
{
    public MoPubInterstitialBidConfigurationHelper( f logger )
    {
        super( logger );
    }

    public void configureMoPubView( final MoPubInterstitial moPubInterstitial )
    {
        configure( new Adapter()
        {
            @Override
            public String getKeywords()
            {
                return moPubInterstitial.getKeywords();
            }

            @Override
            public void setKeywords( String value )
            {
                moPubInterstitial.setKeywords( value );
            }

            @Override
            public Map<String, Object> getLocalExtras()
            {
                return moPubInterstitial.getLocalExtras();
            }

            @Override
            public void setLocalExtras( Map<String, Object> value )
            {
                moPubInterstitial.setLocalExtras( value );
            }
        } );
    }
}
