package ads

import logging.Loggers

/**
 * Told when the user's consent answer changes. The AdMob SDK reads the stored TCF consent itself
 * at each request, so no network of the built ones needs more than the note in the log.
 */
object AdManager {
    private val log = Loggers.getLogger("AdManager")

    fun onConsentUpdated() {
        // This only writes a log line and keeps no state.
        log.info("Consent updated")
    }
}
