package text

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

/**
 * A string resource whose HTML tags (bold, colour, ...) are shown as styles.
 */
object StyledText {
    /**
     * Legacy mode puts two newlines between block elements such as paragraphs.
     */
    fun getText(context: Context, @StringRes resId: Int): CharSequence =
        HtmlCompat.fromHtml(context.getString(resId), HtmlCompat.FROM_HTML_MODE_LEGACY)
}
