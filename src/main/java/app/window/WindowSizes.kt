/*
 * Builds a WindowSizeClass for a context from DisplayInfoProvider screen metrics and the resource
 * configuration. Height and width each keep their pixel count alongside a value derived with the
 * system display metrics. The aspect ratio is the longer side over the shorter, passed through
 * AspectRatios. Layout size comes from the configuration's screenLayout size bits, and the
 * smallest width comes straight from the configuration.
 */
package app.window

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.core.util.TypedValueCompat
import app.metrics.DisplayInfoProvider
import app.metrics.ScreenMetrics
import app.screen.AspectRatios
import app.screen.ScreenDimension
import app.screen.ScreenLayoutSize
import app.screen.ScreenScalingFactors
import app.screen.WidthSizeClass
import app.screen.WindowSizeClass
import kotlin.math.max
import kotlin.math.min

private fun computeWidthDp(
    screenMetrics: ScreenMetrics,
): ScreenDimension {
    val pixels = screenMetrics.widthPixels
    // System resources reflect the default display, not any density override on the calling
    // context.
    val displayMetrics = Resources.getSystem().displayMetrics
    val widthDp = TypedValueCompat.c(pixels.toFloat(), displayMetrics)
    return ScreenDimension(pixels, widthDp)
}

/**
 * Ratio of the longer to the shorter of the two screen dimensions.
 */
private fun computeAspectRatio(
    screenMetrics: ScreenMetrics,
): Float {
    // For 1080 by 2400 pixels this is 2400 / 1080 ≈ 2.22 in either orientation. A zero side gives
    // Infinity through float division instead of throwing.
    val ratio = max(screenMetrics.heightPixels, screenMetrics.widthPixels).toFloat() / min(
        screenMetrics.heightPixels,
        screenMetrics.widthPixels,
    )
    return AspectRatios.fromRatio(ratio)
}

private fun computeHeightDp(
    screenMetrics: ScreenMetrics,
): ScreenDimension {
    val pixels = screenMetrics.heightPixels
    val displayMetrics = Resources.getSystem().displayMetrics
    // Despite its name, widthDp here is derived from heightPixels.
    val widthDp = TypedValueCompat.c(pixels.toFloat(), displayMetrics)
    return ScreenDimension(pixels, widthDp)
}

fun Context.computeWindowSize(): WindowSizeClass {
    // Metrics are fetched from DisplayInfoProvider separately for each helper, five lookups in
    // total.
    val heightDp = computeHeightDp(DisplayInfoProvider.screenMetrics(this))
    val widthDp = computeWidthDp(DisplayInfoProvider.screenMetrics(this))
    val screenSize = computeScreenLayout(resources.configuration)
    val widthSize = WidthSizeClass.of(DisplayInfoProvider.screenMetrics(this).widthCategory)
    val scalingFactor = computeScreenDimensions(DisplayInfoProvider.screenMetrics(this))
    val smallestWidthDp = resources.configuration.smallestScreenWidthDp
    val aspectRatio = computeAspectRatio(DisplayInfoProvider.screenMetrics(this))
    return WindowSizeClass(
        screenHeight = heightDp,
        screenWidth = widthDp,
        screenSize = screenSize,
        widthSize = widthSize,
        scalingFactor = scalingFactor,
        smallestWidthDp = smallestWidthDp,
        aspectRatio = aspectRatio,
    )
}

private fun computeScreenDimensions(
    screenMetrics: ScreenMetrics,
): ScreenScalingFactors {
    // Copies scale and density unchanged from the metrics.
    return ScreenScalingFactors(
        scale = screenMetrics.scale,
        density = screenMetrics.density,
    )
}

private fun computeScreenLayout(
    config: Configuration,
): ScreenLayoutSize {
    // The mask keeps only the size bits of screenLayout, dropping the long-screen, direction and
    // round flags before ScreenLayoutSize maps the value.
    return ScreenLayoutSize.of(
        config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK,
    )
}
