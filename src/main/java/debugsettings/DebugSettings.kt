package debugsettings

import com.zenrolio.foundation.android.debug.DebugMenu
import preferences.PreferenceDelegate

/**
 * The debug switches that ad code reads; each is off unless the debug menu is enabled.
 */
class DebugSettings private constructor() {

    /**
     * With the debug menu off, a stored true is ignored; the && skips the preference read.
     */
    fun isAdsDebugOverlayEnabled(): Boolean =
        DebugMenu.isEnabled && PreferenceDelegate.getSettings().getBoolean("DEBUG_ADS_OVERLAY", false)

    companion object {
        private val instance = DebugSettings()

        @JvmStatic
        fun getInstance() = instance
    }
}
