package consent

/**
 * Told how the privacy options form ended.
 */
interface PrivacyOptionsCallback {
    /**
     * Called once the form is saved; hasConsent is the consent state that results.
     */
    fun onPrivacyOptionsSaved(hasConsent: Boolean)

    fun onError()
}
