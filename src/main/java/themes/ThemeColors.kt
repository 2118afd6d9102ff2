package themes

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * The colour that the context's theme gives the attribute; the theme must set it.
 */
@ColorInt
fun Context.resolveColor(@AttrRes attr: Int): Int =
    checkNotNull(resolveColorStateList(this, attr)) { "Theme sets no colour for attribute $attr" }.defaultColor

/**
 * The colours that the context's theme gives the attribute, or null when it sets none.
 */
fun resolveColorStateList(context: Context, @AttrRes attr: Int): ColorStateList? {
    val value = TypedValue()
    // Passing true follows references through to the final value.
    if (!context.theme.resolveAttribute(attr, value, true)) return null
    // A resource id means a colour resource or selector. Otherwise data holds the ARGB colour,
    // which becomes a list with a single state.
    return if (value.resourceId != 0) ContextCompat.getColorStateList(context, value.resourceId)
    else ColorStateList.valueOf(value.data)
}
