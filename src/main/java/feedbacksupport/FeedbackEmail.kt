package feedbacksupport

import android.content.Context
import android.os.Build
import androidx.core.text.HtmlCompat
import com.zenrolio.foundation.android.ApplicationDelegateBase

/**
 * The feedback e-mail: the subject names the app and the chosen category, the body holds the
 * message and the facts (app version, device, rating, the config's parameters) that help to answer.
 */
class FeedbackEmail(
    private val context: Context,
    private val categoryTextRes: Int = -1,
    private val message: String = "",
    private val emailParams: List<String>,
    private val rating: Int,
) {
    fun createSubject(): String {
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        // -1, the default, means no category. The category text may hold HTML; fromHtml turns it
        // into plain text, e.g. "Calc feedback: Bug".
        return if (categoryTextRes == -1) "$appName feedback"
        else "$appName feedback: " + HtmlCompat.fromHtml(context.getString(categoryTextRes), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun createBody(): String = buildString {
        // A blank message is left out along with its two trailing newlines.
        if (message.isNotBlank()) append(message).append("\n\n")
        append("App version: ").append(ApplicationDelegateBase.getInstance().versionName).append('\n')
        append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
            .append(", Android ").append(Build.VERSION.RELEASE).append('\n')
        // -1 means no rating was given, so the line is omitted.
        if (rating != -1) append("Rating: ").append(rating).append('\n')
        if (emailParams.isNotEmpty()) append(emailParams.joinToString(", ")).append('\n')
    }
}
