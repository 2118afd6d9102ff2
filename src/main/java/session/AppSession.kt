package session

import com.zenrolio.foundation.android.ApplicationDelegateBase

/**
 * Counts the user's returns to the app that a screen waits for (the rating screen's intro waits until the
 * app is in front).
 */
class AppSession private constructor() {

    fun onReturn() {
        val store = ApplicationDelegateBase.getShared()
        // A missing count reads as 0, so the first return stores 1.
        store.putInt(KEY_RETURNS, store.getInt(KEY_RETURNS, 0) + 1)
    }

    companion object {
        private const val KEY_RETURNS = "SESSION_RETURNS"
        private val instance = AppSession()

        @JvmStatic
        fun getInstance() = instance
    }
}
