package ads

import logging.Loggers

/**
 * Told when the ad providers have been initialized.
 */
object AdsInitialization {
    private val log = Loggers.getLogger("AdsInitialization")

    fun onInitialized() {
        // This only writes a log line and sets no flag.
        log.info("Ad providers initialized")
    }
}
