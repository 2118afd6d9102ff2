/*
 * Places a native ad view inside an inflated remove-ads layout labelled with the given string
 * resource. Tapping the container logs an analytics event and asks the current services' router to
 * show remove-ads with the source "nativeAds". Callers must attach the returned layout, not the
 * original view.
 */
package com.zenrolio.foundation.advertising.admob.nativead.internal

import services.IRemoveAdsRouter
import services.Services
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenrolio.foundation.advertising.admob.R
import messages.NativeAdMessages
import analytics.Analytics

public object RemoveAdsViewWrapper {
    public fun wrap(nativeAdview: View, textResId: Int): View {
        val context: Context = nativeAdview.context
        val layout = LayoutInflater.from(context).inflate(R.layout.native_ad_remove_ads_wrapper, null) as ViewGroup
        layout.findViewById<TextView>(R.id.remove_ads).setText(textResId)
        layout.findViewById<View>(R.id.remove_ads_container).setOnClickListener {
            Analytics.logEvent(NativeAdMessages.Events.removeAdsClicked())
            val router: IRemoveAdsRouter = Services.instance.current().removeAdsRouter()
            // Throws ClassCastException at tap time if the ad view's context is not an Activity.
            router.showRemoveAds(context as Activity, "nativeAds")
        }
        // The ad view must not already have a parent, or addView throws IllegalStateException.
        layout.addView(nativeAdview)
        return layout
    }
}
