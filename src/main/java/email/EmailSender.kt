package email

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.zenrolio.foundation.android.UnwantedStartActivityDetector

/**
 * Opens the user's e-mail app with a message to the address, ready to send.
 */
object EmailSender {
    fun sendEmail(context: Context, address: String, subject: String, body: String) {
        // A mailto: URI with SENDTO offers only e-mail apps; the recipient goes in EXTRA_EMAIL.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        // Sent at the user's tap, so the start guard lets it through.
        UnwantedStartActivityDetector.getInstance().allowIntent(intent)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no e-mail app installed, showing the address lets the user write by other
            // means.
            Toast.makeText(context, address, Toast.LENGTH_LONG).show()
        }
    }
}
