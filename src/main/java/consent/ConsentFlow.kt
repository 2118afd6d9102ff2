/*
 * Drives the consent dialog for one activity: it asks the consent SDK for the current status,
 * loads and shows the consent form when needed, and reports a ConsentResult to the listener.
 * requestConsent starts a request with a 3-second timeout. Every result path checks timedOut and
 * cancels the pending timeout through the shared main-thread handler before reporting. After a
 * timeout, or during a network-triggered retry, work goes on silently, and a form that loads late
 * is shown on the next resume. Lifecycle hooks set in init show pending forms on resume and
 * release the handler, network callback and intent filter on destroy.
 */
package consent

import android.app.Activity
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zenrolio.androidx.lifecycle.doOnDestroy
import com.zenrolio.androidx.lifecycle.doOnResume
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.IntentFilter
import com.zenrolio.foundation.android.debug.DebugMenu
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import app.core.ConsentChecker
import preferences.PreferenceSettings
import tracking.EventSender
import ads.AdManager
import kotlin.time.TimeSource

/**
 * Open so that a subclass can override canRepeatShow. The secondary constructor takes the
 * lifecycle from a ComponentActivity.
 */
open class ConsentFlow(
    private val activity: Activity,
    lifecycle: Lifecycle,
    private val flowListener: ConsentFlowListener
) {
    private val consentInformation =
        UserMessagingPlatform.getConsentInformation(ApplicationDelegateBase.getInstance())

    /**
     * This filter is added to UnwantedStartActivityDetector while a consent or privacy form is
     * open, and removed on dismissal or destroy. The same instance must be used for both calls so
     * that the removal matches.
     */
    private val intentFilter = IntentFilter { intent ->
        true
    }

    /**
     * All timeout and retry work is posted here. removeCallbacksAndMessages(null) clears every
     * pending post at once, which is how a result cancels the timeout.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val settings = ConsentRepeatPolicy()
    /**
     * True once the listener must stop hearing results: after the 3-second timeout fires, or from
     * the start of a silent retry. Paths that see it true still send events and keep a loaded
     * form.
     */
    private var timedOut = false
    /**
     * Lets unregisterNetworkCallback skip the call unless a registration succeeded.
     */
    private var networkCallbackRegistered = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            // The retry is posted to the main-thread handler so it runs on the same thread as the
            // other flow callbacks.
            handler.post {
                retryOnNetwork()
            }
        }
    }

    constructor(
        activity: ComponentActivity, listener: ConsentFlowListener
    ) : this(activity, activity.lifecycle, listener)

    /**
     * Set by requestConsent and cleared only by reset, so a second call on the same flow gets
     * ALREADY_REQUESTED.
     */
    private var requested = false

    /**
     * The counter only grows, so one flow retries at most three times.
     */
    private var retryCount = 0

    init {
        lifecycle.doOnResume(this::onResume)
        lifecycle.doOnDestroy(this::onDestroy)
    }

    private fun onResume(owner: LifecycleOwner) {
        // A form that loaded after the timeout or during a silent retry waits in consentForm. The
        // next resume shows it with placement after, unless some flow has already shown a form.
        if(!formShown &&consentForm!=null) {
            if(!skipNextResume){
               showForm("after")
            }
            skipNextResume = false
        }
    }

    private fun onDestroy(owner: LifecycleOwner) {
        handler.removeCallbacksAndMessages(null)
        unregisterNetworkCallback()
        removeActivityListener()
    }

    /**
     * timeout true marks the first request: it arms a 3-second timer that sets timedOut and
     * reports TIMEOUT unless a result handler cancels it first. requestTime is stamped here so
     * that form load time counts from the start of this request, while startTime covers only the
     * status update.
     */
    private fun loadConsent(timeout: Boolean) {
        requestTime = TimeSource.Monotonic.markNow()
        if (timeout) {
            timedOut = false
            handler.postDelayed(
                {
                    timedOut = true
                    flowListener.onConsentResult(ConsentResult.TIMEOUT)
                },
                3000L
            )
        } else {
            // Retries run silently: their results are not reported to the listener.
            timedOut = true
        }
        EventSender.send(ConsentEvents.consentRequestEvent(settings.repeatCount()))
        val startTime = TimeSource.Monotonic.markNow()
        requestConsentUpdate(consentInformation,activity,buildRequestParameters(),
            {onConsentStatusRetrieved(startTime,this)},
            {onConsentInfoError(this,it)}
             )
    }

    /**
     * A subclass returns true to allow showing the form again to a user whose status is OBTAINED
     * but who gave no purpose consents, subject to ConsentRepeatPolicy.shouldShow. It also makes a
     * dismissal record the show.
     */
    open fun canRepeatShow() = false

    fun requestConsent() {
        if (requested) {
            flowListener.onConsentResult(ConsentResult.ALREADY_REQUESTED)
            return
        }
        requested = true

        loadConsent(true)
    }

    /**
     * Ads may be requested once consent is obtained or not required.
     */
    fun isReady() = consentInformation.canRequestAds()

    /**
     * Forgets the stored answer, so the next request asks again.
     */
    fun reset(onReset: Runnable?) {
        consentInformation.reset()
        requested = false
        onReset?.run()
    }

    /**
     * Only REQUIRED counts, so an unknown status is treated as not required.
     */
    fun isPrivacyOptionsRequired() =
        consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    fun showPrivacyOptions(callback: PrivacyOptionsCallback?) {
        // The filter added here is removed in onPrivacyFormDismissed on both outcomes.
        addActivityListener()
        UserMessagingPlatform.showPrivacyOptionsForm(activity) {
            onPrivacyFormDismissed(this, callback, it)
        }
    }

    private var requestTime: TimeSource.Monotonic.ValueTimeMark? = null

    companion object {

        /**
         * Kept in the companion, so every ConsentFlow in the process shares it. Once any form
         * closes without error, onResume stops showing pending forms, and showForm may report
         * CONSENT_GRANTED without opening the form.
         */
        private var formShown = false

        /**
         * Registers the debug switch whose preference key buildRequestParameters reads to request
         * EEA debug geography.
         */
        fun forceEeaGeography() {
            DebugMenu.addSwitchWithListener(
                DebugMenu.ads,
                "Force EEA geography",
                "Pretend to be from EU",
                "DEBUG_CONSENT_FOR_EEA"
            )
        }
    }

    private var consentForm: ConsentForm? = null

    private var skipNextResume = false

    private fun retryOnNetwork() {
        // Unregistering first turns a burst of onAvailable calls into one retry per registration.
        // Example: after three retries retryCount is 3; the next network event raises it to 4 and
        // loads nothing.
        unregisterNetworkCallback()
        retryCount++
        if (retryCount <= 3) {
            loadConsent(false)
        }
    }

    private fun loadConsentForm() {
        EventSender.send(ConsentEvents.formRequestEvent(settings.repeatCount()))
        loadForm(activity,{onConsentFormLoaded(this,it)}, {onConsentFormLoadError(this,it)})
    }

    private fun onConsentFormLoaded(flow:ConsentFlow,form: ConsentForm) {
        // loadConsent always stamps requestTime before a form load starts, so the assertion holds.
        // The elapsed time spans the status request plus the form load.
        val elapsed = requestTime!!.elapsedNow()
        EventSender.send(ConsentEvents.formLoadEvent(elapsed,flow.settings.repeatCount()))
        consentForm = form
        // When not timed out, the form is shown at once with placement before. Otherwise it stays
        // in consentForm for onResume.
        if(!timedOut) {
            handler.removeCallbacksAndMessages(null)
            showForm("before")
        }
    }

    private fun notifyFormLoaded(onLoaded: (ConsentForm) -> Unit,form:ConsentForm){
        onLoaded.invoke(form)
    }

    private fun notifyFormError(onError:(FormError)->Unit,error: FormError){
        onError.invoke(error)
    }

    private fun registerNetworkCallback() {
        // A missing ConnectivityManager throws. A failed registration is swallowed and leaves
        // networkCallbackRegistered false.
        val connManager = ContextCompat.getSystemService(activity, ConnectivityManager::class.java)
            ?: throw IllegalStateException("The service ${ConnectivityManager::class.java.simpleName} could not be retrieved.")
        try {
            connManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallback
            )
            networkCallbackRegistered = true
        } catch (ignored: Exception) {
        }
    }

    private fun onConsentFormLoadError(flow : ConsentFlow,error: FormError){
        EventSender.send(ConsentEvents.formErrorEvent(flow.settings.repeatCount()))
        if(!timedOut) {
            handler.removeCallbacksAndMessages(null)
            flowListener.onConsentResult(ConsentResult.FAILED_TO_LOAD)
        }
        // Registration happens even after a timeout, so a later connection can still retry
        // silently.
        registerNetworkCallback()
    }

    private fun onConsentInfoError(flow : ConsentFlow, error: FormError){
        EventSender.send(ConsentEvents.consentStatusErrorEvent(flow.settings.repeatCount()))
        if(!timedOut) {
            handler.removeCallbacksAndMessages(null)
            flowListener.onConsentResult(ConsentResult.FAILED_TO_LOAD)
        }
        registerNetworkCallback()
    }

    private fun onConsentStatusRetrieved(startTime:TimeSource.Monotonic.ValueTimeMark,flow:ConsentFlow){
        EventSender.send(
            ConsentEvents.consentStatusUpdateEvent(
                startTime.elapsedNow(),
                flow.settings.repeatCount()
            )
        )
        // OBTAINED reports ALREADY_OBTAINED unless three things hold: the subclass allows repeats,
        // the user lacks purpose consents, and the repeat policy says it is time. In that case the
        // form is loaded again. A timed-out OBTAINED result does nothing.
        if (flow.consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            if(!timedOut) {
                val hasConsents = ConsentChecker.INSTANCE.hasPurposeConsents()
                if (hasConsents || !flow.canRepeatShow() || !flow.settings.shouldShow()) {
                    handler.removeCallbacksAndMessages(null)
                    flowListener.onConsentResult(ConsentResult.ALREADY_OBTAINED)
                } else {
                    loadConsentForm()
                }
            }
        }else if(flow.consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED){
            // The form is loaded even after a timeout so that onResume can show it later.
            loadConsentForm()
        }else{
            // Any other status (NOT_REQUIRED or UNKNOWN) is reported as NOT_REQUIRED, and
            // AdManager is told either way.
            if(!timedOut) {
                handler.removeCallbacksAndMessages(null)
                flowListener.onConsentResult(ConsentResult.NOT_REQUIRED)
            }
            AdManager.onConsentUpdated()
        }
    }

    private fun buildRequestParameters():ConsentRequestParameters{
        // Debug geography applies only when the debug menu is enabled and the switch from
        // forceEeaGeography is on. Otherwise only the under-age tag is set.
        val enableDebug = DebugMenu.isEnabled && PreferenceSettings().getBoolean(
            "DEBUG_CONSENT_FOR_EEA",
            false
        )
        val builder = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
        if (enableDebug) {
            builder.setConsentDebugSettings(
                ConsentDebugSettings.Builder(activity)
                    .addTestDeviceHashedId(DebugMenu.deviceHash)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .build()
            )
        }
        return builder.build()
    }

    private fun unregisterNetworkCallback() {
        if (networkCallbackRegistered) {
            networkCallbackRegistered = false
            val connManager = ContextCompat.getSystemService(
                activity,
                ConnectivityManager::class.java
            )
                ?: throw IllegalStateException("The service ${ConnectivityManager::class.java.simpleName} could not be retrieved.")
            try {
                connManager.unregisterNetworkCallback(networkCallback)
            } catch (ignored: Exception) {
            }
        }
    }

    private fun loadForm(activity: Activity,onLoaded:(ConsentForm)->Unit,onError:(FormError)->Unit){
        UserMessagingPlatform.loadConsentForm(
            activity,
            {notifyFormLoaded(onLoaded,it)},
            {notifyFormError(onError,it)}
        )
    }

    /**
     * The form is dropped on both outcomes, so onResume will not show it again. On success the
     * repeat count rises only when canRepeatShow is true. The answer event subtracts one from the
     * stored count, so a show that moved it from 1 to 2 reports 1.
     */
    private fun onFormDismissed(flow:ConsentFlow,error:FormError?){
        flow.removeActivityListener()
        flow.consentForm = null
        if (error != null) {
            EventSender.send(ConsentEvents.formErrorShowEvent(flow.settings.repeatCount()))
            flow.flowListener.onConsentResult(ConsentResult.FAILED_TO_SHOW)
        } else {
            if(flow.canRepeatShow()){
                flow.settings.recordShown()
            }
            formShown = true
            val hasConsent = ConsentChecker.INSTANCE.hasPurposeConsents()
            EventSender.send(ConsentEvents.formAgreedEvent(hasConsent,flow.settings.repeatCount() - 1))
            flow.flowListener
                .onConsentResult(if (hasConsent) ConsentResult.CONSENT_GRANTED else ConsentResult.CONSENT_DENIED)
                AdManager.onConsentUpdated()
        }
    }

    /**
     * If some flow has already shown a form and purpose consents exist, CONSENT_GRANTED is
     * reported without opening the stored form. The show event is sent in both cases.
     */
    private fun showForm(placement: String) {
        val form = consentForm
        if (form == null) {
            flowListener.onConsentResult(ConsentResult.FAILED_TO_SHOW)
            return
        }
        EventSender.send(ConsentEvents.formShowEvent(placement,settings.repeatCount()))
        if (formShown && ConsentChecker.INSTANCE.hasPurposeConsents()) {
            flowListener.onConsentResult(ConsentResult.CONSENT_GRANTED)
        } else {
            addActivityListener()
            form
                .show(activity) {
                    onFormDismissed(this,it)
                }
        }
    }

    private fun addActivityListener() {
        UnwantedStartActivityDetector.getInstance().addFilter(intentFilter)
    }

    private fun removeActivityListener() {
        UnwantedStartActivityDetector.getInstance().removeFilter(intentFilter)
    }

    private fun onPrivacyFormDismissed(flow: ConsentFlow, callback: PrivacyOptionsCallback?, error: FormError?) {
        // The filter is removed first on both outcomes. On success the callback gets the current
        // purpose-consent state.
        flow.removeActivityListener()
        if (error != null) {
            EventSender.send(ConsentEvents.privacyFormErrorEvent(error.message))
            callback?.onError()
        } else {
            callback?.onPrivacyOptionsSaved(ConsentChecker.INSTANCE.hasPurposeConsents())
            AdManager.onConsentUpdated()
        }
    }

    /**
     * This method and loadForm route SDK callbacks through runAction and the notify helpers to the
     * lambdas built in loadConsent and loadConsentForm.
     */
    private fun requestConsentUpdate(consentInformation: ConsentInformation,activity: Activity,
                                     parameters: ConsentRequestParameters,
                                     onSuccess:()->Unit,
                                     onError:(FormError)->Unit){
            consentInformation
                .requestConsentInfoUpdate(activity, parameters,{runAction(onSuccess)},
                    {notifyRequestError(onError,it)})
    }

    private fun runAction(action:()->Unit){
        action.invoke()
    }

    private fun notifyRequestError(onError:(FormError)->Unit,error:FormError){
        onError.invoke(error)
    }
}
