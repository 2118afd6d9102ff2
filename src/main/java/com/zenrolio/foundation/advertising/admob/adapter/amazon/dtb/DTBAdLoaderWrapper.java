/*
 * Sets up an Amazon DTB ad loader for one ad slot and reports the default search modifier. The
 * constructor registers the publisher key with AdRegistration, creates the loader from the same
 * context, and then gives it a single DTBAdSize. That size is built from the rounded width and
 * height and the DTB ad unit id.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdLoader;
import com.amazon.device.ads.DTBAdSize;
import com.zenrolio.foundation.android.advertising.mediation.SearchModifiers;
import com.zenrolio.foundation.geometry.Size;

/**
 * A wrapper class for the Amazon's DTB ad loader class.
 */
public class DTBAdLoaderWrapper
{
    private final DTBAdLoader adLoader;

    public DTBAdLoaderWrapper(Context context, Size adSize, String publisherKey, String dtbAdUnitId)
    {
        AdRegistration.getInstance(publisherKey, context);
        adLoader = DTBAdLoader.Factory.createAdLoader(context);

        // DTBAdSize takes whole-number dimensions, so the fractional width and height go through
        // Size.round first.
        DTBAdSize dtbAdSize = new DTBAdSize(
                Size.round(adSize.width),
                Size.round(adSize.height),
                dtbAdUnitId);
        adLoader.setSizes(dtbAdSize);
    }

    public void loadAd(AmazonDTBAdListenerAdapter dtbAdListenerAdapter)
    {
        // Does not issue a request.
    }
    
    public String getSearchModifier()
    {
        return SearchModifiers.DEFAULT;
    }
}
