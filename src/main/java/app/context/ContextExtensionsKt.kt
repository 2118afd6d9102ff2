/*
 * Extension functions on Context that walk a context chain up to its Application and read theme
 * attributes as raw data, colors, dimensions or typefaces. resolveAttributeTypedValue underlies
 * the rest: the data, color, dimension and font helpers each call it and then read the TypedValue
 * it fills.
 */
package app.context

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.core.content.res.ResourcesCompat

/**
 * Retrieves the [Application] that this context is associated with.
 */
internal fun Context.findApplication(): Application {
    var context: Context = this
    // Peels one ContextWrapper layer per pass until an Application turns up; a context that is
    // neither falls to the branch below.
    while (true) {
        when (context) {
            is Application -> return context
            is ContextWrapper -> {
                context = context.baseContext
                if (context is Application) {
                    return context
                }
            }
            else -> {
                // Falls back to the receiver's applicationContext and throws IllegalStateException
                // if that is not an Application either.
                context = this.applicationContext
                return (context as? Application) ?:
                    error("Could not find an Application in the given context: $this")
            }
        }
    }
}

internal fun Context.resolveAttributeData(
    @AttrRes id: Int,
    tmpValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int = resolveAttributeTypedValue(id, tmpValue, resolveRefs).data

/**
 * Builds a single-color list from the attribute's data int.
 */
internal fun Context.resolveAttributeColorStateList(
    @AttrRes id: Int,
    tmpValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): ColorStateList =
    ColorStateList.valueOf(resolveAttributeData(id, tmpValue, resolveRefs))

internal fun Context.resolveAttributeDimension(
    @AttrRes id: Int,
    tmpValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true,
): Float =
    resolveAttributeTypedValue(id, tmpValue, resolveRefs)
        .getDimension(this.resources.displayMetrics)

internal fun Context.resolveAttributeTypedValue(
    @AttrRes id: Int,
    tmpValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): TypedValue {
    // Fills tmpValue in place and returns it, so one TypedValue can be reused across lookups.
    theme.resolveAttribute(id, tmpValue, resolveRefs)
    return tmpValue
}

internal fun Context.resolveFontFamily(): Typeface {
    val value = resolveAttributeTypedValue(
        android.R.attr.fontFamily
    )
    return when {
        // An unset attribute resolves to TYPE_NULL, giving the default typeface.
        value.type == TypedValue.TYPE_NULL -> Typeface.DEFAULT
        // A font resource is loaded; checkNotNull throws if it cannot be.
        value.resourceId != 0 -> checkNotNull(ResourcesCompat.getFont(this, value.resourceId))
        else -> value.string.let { value ->
            Typeface.create(value.toString(), Typeface.NORMAL)
        }
    }
}
