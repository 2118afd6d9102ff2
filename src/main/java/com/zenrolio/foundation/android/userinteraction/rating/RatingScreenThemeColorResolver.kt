/*
 * Turns a color resource id into a color int with ContextCompat.getColor on the held context.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

class RatingScreenThemeColorResolver(
    private val context: Context,
    private val colorRes: Int
) : () -> Int {
    override fun invoke(): Int {
        @Suppress("UNCHECKED_CAST")
        return when (Int::class) {
            // The context's theme applies here, and an invalid id throws
            // Resources.NotFoundException.
            Int::class -> ContextCompat.getColor(context, colorRes)
            ColorStateList::class -> {
                checkNotNull(ContextCompat.getColorStateList(context, colorRes))
            }

            else -> error("Unknown type")
        } as Int
    }
}
