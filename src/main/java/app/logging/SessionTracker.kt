/*
 * Stores whether an app session is active and logs a CrashDetected event when a new session starts
 * while the previous one, under the same version code, was never marked inactive.
 * registerLifecycleCallbacks installs activity callbacks once: the first started activity opens a
 * session and the last stopped activity closes it, while endSession clears the flag directly.
 */
package app.logging

import storage.SessionStore
import android.app.Activity
import lifecycle.ActivityLifecycleCallbacks
import com.zenrolio.foundation.android.ApplicationDelegateBase
import reporting.CrashReporter
import analytics.EventBuilder

internal object SessionTracker {
    private const val SessionActiveKey = "session_active"
    private const val VersionKey = "version_code"

    @JvmStatic
    val sessionStore = SessionStore()

    @JvmStatic
    fun endSession() {
        sessionStore.putBoolean(SessionActiveKey, false)
    }

    private var sessionStarted = false

    @JvmStatic
    fun registerLifecycleCallbacks() {
        // Later calls return at once, so the callbacks are registered only once.
        if (sessionStarted) {
            return
        }
        sessionStarted = true

        val versionCode = ApplicationDelegateBase.getInstance().getVersionCode()
        ApplicationDelegateBase.getInstance()
            .registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks() {
                // Activities started but not yet stopped; an empty list means no session is open.
                private val activities = ArrayList<Activity>()

                override fun onActivityStarted(activity: Activity) {
                    if (activities.isEmpty()) {
                        // A session still marked active for the same version means the previous run did not stop cleanly
                        val wasActive = sessionStore.getBoolean(SessionActiveKey, false)
                        // Example: if the flag is true and the stored version equals the current
                        // one, the event is logged; after an update the stored version differs, so
                        // nothing is logged.
                        if (wasActive && versionCode == sessionStore.getString(VersionKey)) {
                            CrashReporter.getInstance().getLogger().logEvent(EventBuilder("CrashDetected"))
                        }
                        sessionStore.putBoolean(SessionActiveKey, true)
                        sessionStore.putString(VersionKey, versionCode)
                    }
                    activities.add(activity)
                }

                override fun onActivityStopped(activity: Activity) {
                    activities.remove(activity)
                    if (activities.isEmpty()) {
                        sessionStore.putFlag(SessionActiveKey, false)
                    }
                }
            })
    }
}
