/*
 * Inflates a medium or small native ad template and fills it from a NativeAd. Each populated asset
 * view is registered on the NativeAdView so the SDK can track it. bind picks the layout from the
 * config's view type and resolves one primary color, which is used for the call-to-action fill and
 * for the ad label's outline and text. Optional assets decide visibility: a missing icon is
 * hidden, and the secondary slot shows a positive star rating, else the advertiser, else the
 * store, else empty text.
 */
package com.zenrolio.foundation.advertising.admob.nativead.internal

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.j_2
import com.zenrolio.foundation.advertising.admob.R
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewConfig
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewType
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlin.math.roundToInt

public class TemplateNativeAdViewBinder : NativeAdViewBinder {
    /**
     * White counts as unset: any other color passes through unchanged, but Color.WHITE is replaced
     * by the native_primary color resource, so the button and label are never drawn in white.
     */
    private fun getPrimaryColor(context: Context, primaryColor: Int): Int {
        return if (primaryColor != Color.WHITE) {
            primaryColor
        } else ContextCompat.getColor(context, R.color.native_primary)
    }

    /**
     * Builds a filled rounded rectangle in buttonColor. All eight radii (an x and a y for each
     * corner) get the same value, so every corner is rounded equally. The sizes come from
     * Resources.getSystem() metrics, not from the given context.
     */
    private fun buildAdCallToActionBackgroundDrawable(buttonColor: Int): Drawable {
        val radii = FloatArray(8)
        for (i in radii.indices) {
            radii[i] = j_2.b(4f, Resources.getSystem().displayMetrics)
        }
        val roundRect = RoundRectShape(radii, null, null)
        val backgroundDrawable = ShapeDrawable(roundRect)
        backgroundDrawable.paint.color = buttonColor
        backgroundDrawable.paint.style = Paint.Style.FILL
        return backgroundDrawable
    }

    /**
     * Builds an outline rather than a fill: a stroked rounded rectangle in foregroundColor,
     * wrapped in a one-layer LayerDrawable. The layer is inset on all four sides by the rounded
     * result of j_2.b(1, ...), which pulls the centered stroke in from the view's edges so it is
     * not clipped.
     */
    private fun buildAdLabelBackgroundDrawable(foregroundColor: Int): Drawable {
        val radii = FloatArray(8)
        for (i in radii.indices) {
            radii[i] = j_2.b(5f, Resources.getSystem().displayMetrics)
        }
        val roundRect = RoundRectShape(radii, null, null)
        val backgroundDrawable = ShapeDrawable(roundRect)
        backgroundDrawable.paint.color = foregroundColor
        backgroundDrawable.paint.style = Paint.Style.STROKE
        backgroundDrawable.paint.strokeWidth = j_2.b(2f, Resources.getSystem().displayMetrics)
        val background = LayerDrawable(arrayOf<Drawable>(backgroundDrawable))
        val inset = j_2.b(1, Resources.getSystem().displayMetrics).roundToInt()
        background.setLayerInset(0, inset, inset, inset, inset)
        return background
    }

    public override fun bind(context: Context, nativeAd: NativeAd, adViewConfig: NativeAdViewConfig): NativeAdView {
        // Any view type other than TEMPLATE_MEDIUM gets the small template.
        val layoutRes = if (adViewConfig.getViewType() == NativeAdViewType.TEMPLATE_MEDIUM) {
            R.layout.native_ad_template_medium
        } else {
            R.layout.native_ad_template_small
        }
        // The view is inflated without a parent, and the cast assumes both template layouts have a
        // NativeAdView at their root.
        val adRootView = LayoutInflater.from(context).inflate(layoutRes, null) as NativeAdView
        val primaryColor = getPrimaryColor(context, adViewConfig.primaryColor)
        val mediaView = adRootView.findViewById<MediaView>(R.id.ad_media)
        // Each asset view is registered right after it is found so the SDK can attribute
        // impressions and clicks to it.
        adRootView.mediaView = mediaView
        val headline = adRootView.findViewById<TextView>(R.id.ad_headline)
        headline.text = nativeAd.headline
        adRootView.headlineView = headline
        val callToAction = adRootView.findViewById<TextView>(R.id.ad_call_to_action)
        callToAction.text = nativeAd.callToAction
        callToAction.background = buildAdCallToActionBackgroundDrawable(primaryColor)
        adRootView.callToActionView = callToAction
        // The body view is optional in the template layouts
        val body = adRootView.findViewById<TextView>(R.id.ad_body)
        if (body != null) {
            body.text = nativeAd.body
            adRootView.bodyView = body
        }
        val appIconView = adRootView.findViewById<ImageView>(R.id.ad_app_icon)
        val appIcon = nativeAd.icon
        // The icon view is registered even when hidden. The star rating, advertiser and store
        // views are registered only when they are filled.
        if (appIcon != null) {
            appIconView.setImageDrawable(appIcon.drawable)
            appIconView.visibility = View.VISIBLE
        } else {
            appIconView.visibility = View.GONE
        }
        adRootView.iconView = appIconView
        val starRating = nativeAd.starRating
        val starRatingView = adRootView.findViewById<RatingBar>(R.id.ad_stars)
        val secondaryTextView = adRootView.findViewById<TextView>(R.id.ad_secondary)
        // A null or zero rating takes the text branch. For example, 4.5 sets the bar to 4.5 and
        // hides the secondary text, while 0.0 shows the advertiser or store instead.
        if (starRating != null && starRating > 0) {
            starRatingView.rating = starRating.toFloat()
            starRatingView.visibility = View.VISIBLE
            adRootView.starRatingView = starRatingView
            secondaryTextView.visibility = View.GONE
        } else {
            secondaryTextView.visibility = View.VISIBLE
            starRatingView.visibility = View.GONE
            val advertiser = nativeAd.advertiser
            // The advertiser wins over the store. Blank strings count as missing, so an advertiser
            // of " " falls through to the store.
            if (!advertiser.isNullOrBlank()) {
                secondaryTextView.text = nativeAd.advertiser
                adRootView.advertiserView = secondaryTextView
            } else {
                val store = nativeAd.store
                if (!store.isNullOrBlank()) {
                    secondaryTextView.text = nativeAd.store
                    adRootView.storeView = secondaryTextView
                } else {
                    // With neither value, the slot stays visible but empty, and neither an
                    // advertiser view nor a store view is registered.
                    secondaryTextView.text = ""
                }
            }
        }
        val adLabel = adRootView.findViewById<TextView>(R.id.ad_label)
        adLabel.background = buildAdLabelBackgroundDrawable(primaryColor)
        adLabel.setTextColor(primaryColor)
        // Comes after every asset view is assigned, so the registered views are in place when the
        // ad is attached.
        adRootView.setNativeAd(nativeAd)
        return adRootView
    }
}
