package util;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/**
 * Converts between the expression HTML that the calculator stores and the styled text that its
 * views show and edit.
 */
public final class ExpressionText {

    private ExpressionText() {
    }

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The text comes back wrapped in a paragraph tag, and characters outside ASCII as numeric
     * entities (π becomes &amp;#960;). Text sizes (from &lt;small&gt;) are left out: the expression
     * holds none.
     */
    public static String toHtml(Spanned text) {
        // The regex removes span start and end tags but keeps what they hold. For example, <span
        // style="color:red">x</span> becomes x.
        return HtmlCompat.toHtml(text, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE).replaceAll("</?span[^>]*>", "");
    }
}
