/*
 * Defines the shapes a particle can draw at a given pixel size, each anchored at the canvas origin
 * inside a size-by-size box. Squares and circles paint with the supplied Paint directly. Drawable
 * shapes instead take the paint's color as a tint, or only its alpha.
 */
package app.confetti

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable

sealed interface Shape {
    fun draw(canvas: Canvas, paint: Paint, size: Float)

    object SquareShape : Shape {
        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            canvas.drawRect(0f, 0f, size, size, paint)
        }

    }

    object CircleShape : Shape {
        /**
         * A single rectangle is reused on every call so drawing allocates nothing, which means
         * concurrent draws would share it.
         */
        private val sharedRect = RectF()
        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            // Indexed assignment calls set(0, 0, size, size), giving square bounds for the oval.
            sharedRect[0f, 0f, size] = size
            canvas.drawOval(sharedRect, paint)
        }
    }

    data class DrawableShape(val drawable: Drawable, val tint: Boolean = true) : Shape {

        /**
         * Height over width, so a 40 wide, 20 high drawable gives 0.5. It is 1 when neither
         * intrinsic size is known and 0 when only one is.
         */
        private val aspectRatio = if (drawable.intrinsicHeight == -1 && drawable.intrinsicWidth == -1) {
            1f
        } else if (drawable.intrinsicHeight != -1 && drawable.intrinsicWidth != -1) {
            drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth
        } else {
            0f
        }

        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            // SRC_IN keeps the drawable's own outline but fills it with the paint color. Without
            // tinting, only the paint alpha is copied so transparency changes still show.
            if (tint) {
                drawable.setColorFilter(paint.color, PorterDuff.Mode.SRC_IN)
            } else {
                drawable.alpha = paint.alpha
            }
            val drawableHeight = (aspectRatio * size).toInt()
            // Centers the drawable vertically. With size 20 and ratio 0.5, the height is 10 and
            // pad is 5, so the bounds run from 5 to 15.
            val pad = ((size - drawableHeight) / 2f).toInt()
            drawable.setBounds(0, pad, size.toInt(), drawableHeight + pad)
            drawable.draw(canvas)
        }
    }
}
