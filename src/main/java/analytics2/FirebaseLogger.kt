/*
 * Sends usage-logger output to Firebase. Events and user properties go to Firebase Analytics,
 * while exceptions, session state and breadcrumbs go to Crashlytics. Construction applies the
 * config's collection switches, session timeout and event filter, then sets a persistent random
 * audience group as a user property. When crash collection is on, it also posts registration of a
 * process lifecycle observer to the main looper. That observer refreshes Crashlytics custom keys
 * on every lifecycle event.
 */
package analytics2

import analytics.AbstractUsageLogger
import analytics.Event
import android.content.Context
import android.os.Build
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.zenrolio.androidx.lifecycle.doOnEvent
import com.zenrolio.foundation.android.ZenrolioExceptionHandler
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import devsettings.DeveloperSettingsReader
import logging.Loggers
import storage.SessionStore
import threading.Loopers
import java.util.Locale

class FirebaseLogger @JvmOverloads constructor(
    context: Context, config: AnalyticsConfig = AnalyticsConfig.DEFAULT
) : AbstractUsageLogger() {

    enum class EventCategory(val value: String) {
        IN_APP("in-app"),
        ADS("ads"),
        PRODUCT("product");

        companion object {
            /**
             * An unrecognized stored string, such as "foo", maps to IN_APP instead of failing.
             */
            fun fromValue(value: String) = entries.find { it.value == value } ?: IN_APP
        }
    }

    private val logger = Loggers.getLogger(FirebaseLogger::class.java.simpleName)
    private val mainHandler = Handler(Loopers.MAIN)

    init {
        Firebase.analytics.apply {
            setAnalyticsCollectionEnabled(config.analyticsEnabled)
            setSessionTimeoutDuration(config.sessionTimeout.inWholeMilliseconds)
        }

        addFilter(config.eventFilter)

        Firebase.crashlytics.setCrashlyticsCollectionEnabled(config.crashlyticsEnabled)

        if (config.crashlyticsEnabled) {
            // Registration runs on the main looper, because androidx lifecycle expects observers
            // to be added on the main thread.
            mainHandler.post {
                registerLifecycleObserver(context, this)
            }
        }

        setAudienceGroupProperty()
    }

    /**
     * The first call picks a random category and saves its value, so later constructions reuse the
     * same group. The !! relies on contains having just returned true.
     */
    private fun getAudienceGroup(): EventCategory {
        val sessionStore = SessionStore()

        val KEY_FIREBASE_AUDIENCE_GROUP = "firebase_audience_group"

        return if (!sessionStore.contains(KEY_FIREBASE_AUDIENCE_GROUP)) {
            val group = EventCategory.entries.random()

            sessionStore.putString(KEY_FIREBASE_AUDIENCE_GROUP, group.value)
            group
        } else {
            val existingValue = sessionStore.getString(KEY_FIREBASE_AUDIENCE_GROUP)
            EventCategory.fromValue(existingValue!!)
        }
    }

    private fun setAudienceGroupProperty() {
        val group = getAudienceGroup()
        Firebase.analytics.setUserProperty("user_group", group.value)
    }

    /**
     * On Android R and later this reads the install source info, and on older versions it uses the
     * deprecated call. It returns null when no installer is recorded. If anything throws, the
     * exception message is returned in place of a package name.
     */
    private fun getInstallerPackage(context: Context): String?{
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val info = context.packageManager.getInstallSourceInfo(context.packageName)
                return info.getInstallingPackageName()
            } else {
                @Suppress("DEPRECATION")
                return context.packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: Throwable) {
            return e.message
        }
    }

    override fun logException(errorId: String, throwable: Throwable) {
        // The ErrorId key is set before the throwable is recorded, so the report carries that id.
        Firebase.crashlytics.setCustomKey("ErrorId", errorId)
        logThrowable(ZenrolioExceptionHandler.fixDynamiteStackTrace(throwable))
    }

    override fun logSessionState(key: String, value: Any?) {
        // Crashlytics keys hold strings, so null is stored as the text "(null)".
        Firebase.crashlytics.setCustomKey(key, value?.toString() ?: "(null)")
    }

    override fun logCustomDimension(key: String, value: String) {
        Firebase.analytics.setUserProperty(key, truncateValue(value))
    }

    override fun logUserActivity(message: String) {
        Firebase.crashlytics.log(message)
    }

    override fun logThrowable(throwable: Throwable) {
        Firebase.crashlytics.recordException(ZenrolioExceptionHandler.annotateCause(throwable))
    }

    /**
     * The name is trimmed and its inner spaces become underscores, so " level up " is logged as
     * "level_up".
     */
    override fun dispatchEvent(event: Event) {
        Firebase.analytics.logEvent(
            event.name.trim().replace(Regex(" "), "_"),
            event.params.toBundle()
        )
    }

    /**
     * A value of length 36 is kept as is. A value of 37 or more characters, such as 40, is logged
     * and cut to its first 35 characters.
     */
    private fun truncateValue(value: String): String {
        var actualValue = value

        if (actualValue.length > 36) {
            logger.warn("Truncated property value: %s", actualValue)
            actualValue = actualValue.substring(0, 35)
        }

        return actualValue
    }

    companion object {
        private fun registerLifecycleObserver(context: Context, logger: FirebaseLogger) {
            ProcessLifecycleOwner.get().lifecycle.doOnEvent { _, event ->
                onLifecycleEvent(context, logger, event)
            }
        }

        private fun onLifecycleEvent(context: Context, logger: FirebaseLogger, event: Lifecycle.Event) {
            // Visibility needs the RESUMED target state and foreground needs at least STARTED. For
            // example, ON_PAUSE targets STARTED, so appVisible becomes false while appForeground
            // stays true.
            val isAppVisible = event.targetState.isAtLeast(Lifecycle.State.RESUMED)
            val isAppForeground = event.targetState.isAtLeast(Lifecycle.State.STARTED)
            Firebase.crashlytics.setCustomKeys {
                key("appVisible", isAppVisible.toString())
                key("appForeground", isAppForeground.toString())
                key("locale", Locale.getDefault().toString())

                // Developer settings are read again on every lifecycle event, so the keys follow
                // changes made while the process runs.
                val developerSettings = DeveloperSettingsReader.read(context)
                key("developerMode", developerSettings.developerMode.toString())
                key("dontKeepActivities", developerSettings.dontKeepActivities.toString())

                // A null installer turns into the text "null" here.
                key("installerPackage", logger.getInstallerPackage(context).toString())

                key("redist", "18.1")
            }
            Firebase.crashlytics.log("Application lifecycle: $event")
        }
    }
}
