/*
 * Resolves the color resource to a color int on each call. The type is fixed to Int, so the value
 * comes from ContextCompat.getColor, and a missing resource throws Resources.NotFoundException.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import kotlin.reflect.KClass

class ContextColorValueProvider(private val context: Context, @ColorRes private val colorRes: Int) : () -> Int {
    override fun invoke(): Int {
        val type: KClass<*> = Int::class
        return when (type) {
            Int::class -> ContextCompat.getColor(context, colorRes)
            ColorStateList::class -> checkNotNull(ContextCompat.getColorStateList(context, colorRes))
            else -> throw IllegalStateException("Unknown type")
        } as Int
    }

}
