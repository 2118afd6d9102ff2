/*
 * Frame layout that draws its children and then erases a region below a curved bottom edge,
 * leaving transparent pixels. The path is rebuilt on each layout from the current size and drawn
 * after the children in dispatchDraw.
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

internal class ImageClipper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, android.R.color.white)
        // CLEAR zeroes the pixels under the path whatever the paint colour.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private var path = Path()

    init {
        // A software layer gives the view its own bitmap, so CLEAR acts on this view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        canvas.drawPath(path, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Area below a curve along the bottom edge, cleared when drawn
        path = path.apply {
            reset()

            val height = height.toFloat()
            val width = width.toFloat()

            // Example with height 200: the sides rise to y=170 and both curves meet the bottom at
            // the centre (y=200), so the cleared area is 30 px deep at the edges and zero in the
            // middle.
            setLastPoint(0f, height)
            lineTo(0f, height - height * CURVE_MULTIPLIER)
            quadTo(width * 0.25f, height, width * 0.5f, height)
            quadTo(width * 0.75f, height, width, height - height * CURVE_MULTIPLIER)
            lineTo(width, height)
        }
    }

    companion object {
        private const val CURVE_MULTIPLIER = 0.15f
    }
}
