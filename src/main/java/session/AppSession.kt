package session

import com.zenrolio.foundation.android.ApplicationDelegateBase

/**
 * The user's returns to the app while the rating screen waits for them (after a visit to the store).
 */
class AppSession private constructor() {

    val returnCount: Int
        get() = ApplicationDelegateBase.getShared().getInt(KEY_RETURNS, 0)

    fun onReturn() {
        ApplicationDelegateBase.getShared().putInt(KEY_RETURNS, returnCount + 1)
    }

    companion object {
        private const val KEY_RETURNS = "SESSION_RETURNS"
        private val instance = AppSession()

        @JvmStatic
        fun getInstance() = instance
    }
}
