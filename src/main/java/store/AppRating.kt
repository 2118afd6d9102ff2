package store

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.UnwantedStartActivityDetector

/**
 * Opens the app's store page at the user's tap; false when no app on the device can show it.
 */
fun Context.showAppRating(storeIntent: Intent): Boolean = try {
    // The copy gets NEW_TASK so that a context that is not an activity can start it. The caller's
    // intent keeps its flags.
    val intent = Intent(storeIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Registered with the detector right before the start it covers.
    UnwantedStartActivityDetector.getInstance().allowIntent(intent)
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    false
}

/**
 * Remembers that the user went to rate the app on the page the intent opens.
 */
fun Context.rememberRated(storeIntent: Intent) {
    // Keyed by the data URI, so each store page has its own flag. A null URI gives the key
    // "RATED_null".
    ApplicationDelegateBase.getShared().putBoolean("RATED_" + storeIntent.dataString, true)
}
