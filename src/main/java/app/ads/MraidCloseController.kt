/*
 * Base MRAID controller for an APS ad view that passes the SDK's custom-button callback on to an
 * optional close listener.
 */
package app.ads

import app.aps.ApsAdView
import com.amazon.device.ads.DTBAdMRAIDController

internal abstract class MraidCloseController(apsAdView: ApsAdView) : DTBAdMRAIDController(apsAdView) {
    private var listener: MraidCloseListener? = null

    init {
        // With no listener set, the callback does nothing.
        super.setCustomButtonListener {
            listener?.useCustomButtonUpdated()
        }
    }

    companion object {
        val closeScript: String = "window.mraid.close();"
    }
}
