package session

/**
 * Services that count the app's sessions; the debug menu shows the count and can raise it.
 */
interface CountingSessionTracker {
    fun sessionCount(): Int

    /**
     * Raises sessionCount by one; the debug menu calls it.
     */
    fun incrementSessionCount()
}
