/*
 * Computes an image matrix once, after the first layout, and stores it as imageMatrix. The matrix
 * scales the drawable uniformly to fit the padded area. Later size or drawable changes keep that
 * first result.
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.scaleMatrix
import androidx.core.graphics.translationMatrix
import androidx.core.view.ViewCompat
import kotlin.math.min

/**
 * Image view whose image is scaled to fit and aligned at the bottom-center position.
 */
class BottomCenteredImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatImageView(context, attrs, defStyle) {

    init {
        scaleType = ScaleType.MATRIX

        // At construction the view has not been laid out yet, so the listener branch runs; the
        // listener removes itself after the first layout.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            imageMatrix = computeMatrix(this)
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    i: Int,
                    i1: Int,
                    i2: Int,
                    i3: Int,
                    i4: Int,
                    i5: Int,
                    i6: Int,
                    i7: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    this@BottomCenteredImageView.imageMatrix = computeMatrix(this@BottomCenteredImageView)
                }
            })
        }
    }

    private fun computeMatrix(view: ImageView): Matrix? {
        val drawable = view.drawable ?: return null
        val actualWidth = view.width - (view.paddingLeft + view.paddingRight)
        val actualHeight = view.height - (view.paddingTop + view.paddingBottom)
        val scaleX = actualWidth.toFloat() / drawable.intrinsicWidth
        val scaleY = actualHeight.toFloat() / drawable.intrinsicHeight
        // With no drawable the method returns null. Example: 200×100 content and a 100×100
        // drawable give scale min(2,1)=1, dx=(200−100)/2=50 and dy=0; 100×300 content gives dx=0
        // and dy=200.
        val scale = min(scaleX, scaleY)
        val dx = (actualWidth - scale * drawable.intrinsicWidth).coerceAtLeast(0f) / 2
        // Unlike dx, dy is not halved, so all spare height goes above the image.
        val dy = (actualHeight - scale * drawable.intrinsicHeight).coerceAtLeast(0f)

        val translateMatrix = translationMatrix(dx, dy)
        val scaleMatrix = scaleMatrix(scale, scale)

        // preConcat applies the scale first and the translation second, so the offsets are in view
        // pixels.
        return Matrix(translateMatrix).apply {
            preConcat(scaleMatrix)
        }
    }
}
