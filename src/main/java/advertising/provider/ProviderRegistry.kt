/*
 * Collects ad providers and runs them once, in registration order, each under a time limit, then
 * signals that ads are ready. Providers and listeners are registered before the first initialize
 * call. That call snapshots the provider queue and runs each provider on the IO or main dispatcher
 * inside a coroutine. It then reports the elapsed time to the crash reporter, notifies
 * initialization listeners, and finally runs AdsInitialization.onInitialized and the caller's
 * callback on the UI thread. Later initialize calls skip all of this and only run their callback.
 */
package advertising.provider

import android.app.Activity
import android.app.ActivityManager
import android.os.Build
import android.os.Process
import ads.AdsInitialization
import analytics.Param
import analytics.SimpleEvent
import androidx.core.content.getSystemService
import com.zenrolio.foundation.android.ApplicationDelegateBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import logging.Loggers
import reporting.CrashReporter
import java.util.HashSet
import java.util.LinkedList

object ProviderRegistry {
    private val log = Loggers.getLogger("ProviderRegistry")
    /**
     * Pairs each provider with whether it runs on Dispatchers.IO (true) or
     * Dispatchers.Main.immediate (false); order of addition is order of initialization.
     */
    private var initializers = LinkedList<Pair<AdProvider, Boolean>>()
    /**
     * Drained once after all providers finish; listeners added after that point land in the fresh
     * list and are not called by this object again.
     */
    private var initializationListeners = LinkedList<InitializationListener>()
    /**
     * Set semantics drop duplicates passed to addNamespaces.
     */
    val namespaces: MutableSet<String> = HashSet()
    private val cleanupListeners = ArrayList<CleanupListener>()
    /**
     * Set by the first initialize call and never cleared, so the provider run happens at most once
     * per process.
     */
    private var initStarted = false

    interface CleanupListener {
        fun onCleanup()
    }

    interface InitializationListener {
        fun onInitializationFinished()
    }

    fun addInitializationListener(listener: InitializationListener) {
        initializationListeners.add(listener)
    }

    fun addCleanupListener(listener: CleanupListener) {
        cleanupListeners.add(listener)
    }

    @Synchronized
    private fun runInitializers(activity: Activity, run: Runnable) {
        val crashReporter = CrashReporter.getInstance().getLogger()
        // Snapshot and reset under the lock so later addInitializer calls go into a new list
        // rather than the one the coroutine iterates.
        val currentInitializers = initializers.toList()
        initializers = LinkedList()

        GlobalScope.launch {
            killOtherProcesses()
            val startTime = System.currentTimeMillis()
            // Providers run one after another, so total time is the sum; three providers that each
            // time out take about 30 s.
            for (pair in currentInitializers) {
                val adProvider = pair.first
                val inBackground = pair.second
                if (inBackground)
                    withContext(Dispatchers.IO) {
                        try {
                            // Each provider gets 10_000 ms. Any other exception from initialize
                            // is reported and the loop moves on to the next provider.
                            withTimeout(10_000) {
                                adProvider.initialize(activity)
                            }
                        } catch (e: TimeoutCancellationException) {
                            crashReporter.logThrowable(Exception("Timed out initializing ${adProvider::class.java.name}"))
                            log.info("Timed out initializing ${adProvider::class.java.name}")
                            // After a timeout the provider is told through onCanceled, and the
                            // loop still moves on to the next provider.
                            adProvider.onCanceled()
                        } catch (e: Exception) {
                            crashReporter.logThrowable(e)
                            log.info("Failed initializing ${adProvider::class.java.name}")
                        }
                    }
                else
                    withContext(Dispatchers.Main.immediate) {
                        try {
                            withTimeout(10_000) {
                                adProvider.initialize(activity)
                            }
                        } catch (e: TimeoutCancellationException) {
                            crashReporter.logThrowable(Exception("Timed out initializing ${adProvider::class.java.name}"))
                            log.info("Timed out initializing ${adProvider::class.java.name}")
                            adProvider.onCanceled()
                        } catch (e: Exception) {
                            crashReporter.logThrowable(e)
                            log.info("Failed initializing ${adProvider::class.java.name}")
                        }
                    }
            }

            // Covers only the provider loop, since startTime is taken after killOtherProcesses.
            val duration = System.currentTimeMillis() - startTime

            crashReporter.logEvent(
                SimpleEvent(
                    "AdsInitialize", *listOf(
                        Param.ofString("timeRange", getTimeRange(duration)),
                        Param.ofLong("time", duration)
                    ).toTypedArray()
                )
            )

            log.info("Initialized providers in ${duration}ms")

            // These listeners run on the coroutine's default dispatcher, not the UI thread, and
            // before the UI-thread block below.
            val currentListeners = initializationListeners.toList()
            initializationListeners = LinkedList()

            for (listener in currentListeners) {
                listener.onInitializationFinished()
            }

            activity.runOnUiThread {
                AdsInitialization.onInitialized()
                run.run()
            }
        }
    }

    /**
     * Returns the label of the first upper bound the duration in ms is below, e.g. 120 gives
     * "100-200ms" and 5000 gives ">5s".
     */
    fun getTimeRange(l: Long): String {
        return when {
            l < 50L -> "<50ms"
            l < 100L -> "50-100ms"
            l < 200L -> "100-200ms"
            l < 350L -> "200-350ms"
            l < 500L -> "350-500ms"
            l < 750L -> "500-750ms"
            l < 1_500L -> "1-1.5s"
            l < 2_000L -> "1.5-2s"
            l < 3_000L -> "2-3s"
            l < 5_000L -> "3-5s"
            else -> ">5s"
        }
    }

    @JvmStatic
    fun initialize(activity: Activity, onCompleteListener: Runnable) {
        // A repeat call runs its callback on the UI thread right away, without waiting for a first
        // run that may still be in progress.
        if (!initStarted) {
            initStarted = true
            runInitializers(activity, onCompleteListener)
        } else {
            activity.runOnUiThread {
                runOnCompletion(onCompleteListener)
            }
        }
    }

    private fun runOnCompletion(run: Runnable) {
        run.run()
    }

    private fun killOtherProcesses() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        try {
            val manager = ApplicationDelegateBase.getInstance()!!.getSystemService<ActivityManager>()!!
            // Kills every process the ActivityManager lists except the current one; a null
            // instance, a null service or any thrown error is swallowed so initialization
            // continues.
            manager.runningAppProcesses
                .map { it.pid }
                .filter { it != Process.myPid() }
                .forEach { Process.killProcess(it) }
        } catch (e: Throwable) {
            // ignore
        }
    }

    /**
     * Calls listeners in registration order on the caller's thread; the list is never cleared, so
     * repeated calls notify the same listeners again.
     */
    fun notifyCleanupListeners() {
        for (listener in cleanupListeners) {
            listener.onCleanup()
        }
    }

    fun addInitializer(inBackground: Boolean, initializer: AdProvider) {
        initializers.add(initializer to inBackground)
    }

    fun addNamespaces(vararg namespaces: String) {
        for (namespace in namespaces) {
            this.namespaces.add(namespace)
        }
    }
}
