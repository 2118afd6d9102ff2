/*
 * Exposes a native ad view through INativeAdViewWrapper, returning the same View instance it was
 * built with.
 */
package com.zenrolio.foundation.advertising.admob.nativead

import android.view.View
import com.zenrolio.foundation.advertising.provider.content.INativeAdViewWrapper

public class NativeAdViewWrapper(private val adView: View) : INativeAdViewWrapper {
    public override fun getAdView(): View {
        return adView
    }
}
