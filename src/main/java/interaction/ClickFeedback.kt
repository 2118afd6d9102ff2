package interaction

import android.content.Context
import android.media.AudioManager
import android.os.Vibrator
import preferences.CalculatorPreferences

/**
 * The feedback of a tap on a screen's buttons: a short vibration and a click sound. A setting the
 * screen's config leaves null follows the app's own (vibration) or stays off (sound).
 */
class ClickFeedback {
    private var context: Context? = null
    private var isVibrationEnabled: Boolean? = null
    private var isSoundEnabled: Boolean? = null

    fun setup(context: Context, isVibrationEnabled: Boolean?, isSoundEnabled: Boolean?) {
        this.context = context
        this.isVibrationEnabled = isVibrationEnabled
        this.isSoundEnabled = isSoundEnabled
    }

    fun play() {
        // Does nothing until setup has been called.
        val context = context ?: return
        // Null follows the app-wide vibration preference, read on every tap so a change applies at
        // once; the pulse lasts 20 ms.
        if (isVibrationEnabled ?: CalculatorPreferences.getInstance().isVibrationEnabled) {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(20)
        }
        // Sound plays only when explicitly true; null counts as off.
        if (isSoundEnabled == true) {
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).playSoundEffect(AudioManager.FX_KEY_CLICK)
        }
    }
}
