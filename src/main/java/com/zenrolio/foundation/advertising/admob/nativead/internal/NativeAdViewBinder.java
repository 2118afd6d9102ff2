/*
 * Declares the one operation that turns a loaded AdMob native ad and a view configuration into a
 * ready NativeAdView for the given context.
 */
package com.zenrolio.foundation.advertising.admob.nativead.internal;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.content.NativeAdViewConfig;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public interface NativeAdViewBinder {

    NativeAdView bind(
            Context context,
            NativeAd nativeAd,
            NativeAdViewConfig nativeAdViewConfig);
}
