package consent

/**
 * The one answer a consent flow reports to its listener.
 */
enum class ConsentResult {
    /**
     * Eight outcomes; a Kotlin when expression over them must cover each or add else.
     */
    CONSENT_GRANTED,
    CONSENT_DENIED,
    ALREADY_OBTAINED,
    ALREADY_REQUESTED,
    TIMEOUT,
    NOT_REQUIRED,
    FAILED_TO_LOAD,
    FAILED_TO_SHOW
}
