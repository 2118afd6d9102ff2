/*
 * Builds a NativeAdView for an AdMob native ad from the native_ad_custom layout. Each asset view
 * is found by id, filled from the matching NativeAd field and assigned to the view's asset slot.
 * Then setNativeAd registers the ad with those slots. Optional assets with no value are hidden,
 * and adViewConfig only changes the text color of the headline and the call-to-action.
 */
package com.zenrolio.foundation.advertising.admob.nativead.internal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.zenrolio.foundation.advertising.admob.R
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewConfig
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

internal class CustomNativeAdViewBinder : NativeAdViewBinder {

    override fun bind(context: Context, nativeAd: NativeAd, adViewConfig: NativeAdViewConfig): NativeAdView =
        (LayoutInflater.from(context)
            .inflate(R.layout.native_ad_custom, null) as NativeAdView)
            .apply {
                mediaView = findViewById<MediaView>(R.id.ad_media).apply {
                    mediaContent = nativeAd.mediaContent
                }

                headlineView = findViewById<TextView>(R.id.ad_headline).apply {
                    text = nativeAd.headline
                    // A secondaryColor of -1 skips this call and keeps the layout's own text
                    // color.
                    if (adViewConfig.secondaryColor != -1) {
                        setTextColor(adViewConfig.secondaryColor)
                    }
                }

                bodyView = findViewById<TextView>(R.id.ad_body).apply {
                    setTextOrHide(nativeAd.body)
                }

                callToActionView = findViewById<TextView>(R.id.ad_call_to_action).apply {
                    setTextOrHide(nativeAd.callToAction)
                    if (adViewConfig.secondaryColor != -1) {
                        setTextColor(adViewConfig.secondaryColor)
                    }
                }

                iconView = findViewById<ImageView>(R.id.ad_app_icon).apply {
                    setImageOrHide(nativeAd.icon)
                }

                priceView = findViewById<TextView>(R.id.ad_price).apply {
                    setTextOrHide(nativeAd.price)
                }

                storeView = findViewById<TextView>(R.id.ad_store).apply {
                    setTextOrHide(nativeAd.store)
                }

                starRatingView = findViewById<RatingBar>(R.id.ad_stars).apply {
                    setRatingOrHide(nativeAd.starRating)
                }

                advertiserView = findViewById<TextView>(R.id.ad_advertiser).apply {
                    setTextOrHide(nativeAd.advertiser)
                }

                // Called after every asset view is assigned, so the SDK can associate the ad with
                // them.
                setNativeAd(nativeAd)
            }

    /**
     * A null image collapses the view with GONE. The text and rating helpers instead use
     * INVISIBLE, which keeps the space.
     */
    private fun ImageView.setImageOrHide(image: NativeAd.Image?) {
        if (image == null) {
            visibility = View.GONE
        } else {
            setImageDrawable(image.drawable)
            visibility = View.VISIBLE
        }
    }

    private fun TextView.setTextOrHide(text: String?) {
        // Null, empty or whitespace-only text hides the view; for example, a body of " " is hidden
        // rather than shown blank.
        if (text.isNullOrBlank()) {
            visibility = View.INVISIBLE
        } else {
            visibility = View.VISIBLE
            setText(text)
        }
    }

    private fun RatingBar.setRatingOrHide(rating: Double?) {
        if (rating == null) {
            visibility = View.INVISIBLE
        } else {
            // RatingBar takes a Float, so the Double rating is narrowed; for example, 4.5 becomes
            // 4.5f.
            setRating(rating.toFloat())
            visibility = View.VISIBLE
        }
    }
}
