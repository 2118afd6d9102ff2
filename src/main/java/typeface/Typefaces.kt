package typeface

import android.content.Context
import android.graphics.Typeface
import android.os.Build

/**
 * Font weights (100 to 900) that the screens use.
 */
object FontWeight {
    fun titleWeight(): Int = 600
}

/**
 * The typeface at the weight; before API 28 weights from 600 on give bold.
 */
@Suppress("UNUSED_PARAMETER")
fun createTypeface(context: Context, typeface: Typeface?, weight: Int): Typeface =
    if (Build.VERSION.SDK_INT >= 28) Typeface.create(typeface, weight, false)
    else Typeface.create(typeface, if (weight >= 600) Typeface.BOLD else Typeface.NORMAL)
