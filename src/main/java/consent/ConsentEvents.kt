/*
 * Builds the analytics events that trace each step of the consent flow: status request, result or
 * error, form request, load, show, show error, the user's answer and privacy form errors. Each
 * factory wraps a fixed private event name and string parameters in an AnalyticsEvent. The caller
 * supplies the repeat count from ConsentRepeatPolicy and sends the event. No state is kept, so the
 * factories can be called in any order.
 */
package consent

import analytics.DurationBuckets
import analytics.Param
import analytics.SimpleEvent as AnalyticsEvent
import kotlin.time.Duration

object ConsentEvents {

    private const val REQUEST_STARTED_EVENT = "GoogleConsentRequest"

    private const val REQUEST_ERROR_EVENT = "GoogleConsentStatusError"

    private const val FORM_LOADED_EVENT = "GoogleConsentFormLoad"

    private const val FORM_FAILED_TO_LOAD_EVENT = "GoogleConsentFormError"

    private const val REQUEST_COMPLETED_EVENT = "GoogleConsentStatusUpdate"

    private const val FORM_SHOW_EVENT = "GoogleConsentFormShow"

    private const val FORM_SHOW_ERROR_EVENT = "GoogleConsentFormErrorShow"

    private const val FORM_REQUESTED_EVENT = "GoogleConsentFormRequest"

    private const val PRIVACY_FORM_ERROR_EVENT = "GooglePrivacyFormErrorShow"

    private const val FORM_AGREED_EVENT = "GoogleConsentFormAgreed"

    private const val FORM_DISAGREED_EVENT = "GoogleConsentFormDisagreed"

    /**
     * The repeat count is sent as a decimal string under the key type, the same key every
     * repeat-aware factory here uses.
     */
    fun consentStatusErrorEvent(repeatCount: Int): AnalyticsEvent =
        AnalyticsEvent(
            REQUEST_ERROR_EVENT,
            Param.ofString("type", repeatCount.toString())
        )

    /**
     * Elapsed time is cut to whole milliseconds and turned into a bucket label by DurationBuckets,
     * so 1.8 seconds is reported as the label for 1800 ms rather than a raw number.
     */
    fun consentStatusUpdateEvent(time: Duration, repeatCount: Int): AnalyticsEvent =
        AnalyticsEvent(
            REQUEST_COMPLETED_EVENT,
            Param.ofString("timeRange", DurationBuckets.shortDurationLabel(time.inWholeMilliseconds)),
            Param.ofString("type", repeatCount.toString())
        )

    fun formLoadEvent(time: Duration, repeatCount: Int): AnalyticsEvent =
        AnalyticsEvent(
            FORM_LOADED_EVENT,
            Param.ofString("timeRange", DurationBuckets.shortDurationLabel(time.inWholeMilliseconds)),
            Param.ofString("type", repeatCount.toString())
        )

    fun formErrorEvent(repeatCount: Int): AnalyticsEvent =
        AnalyticsEvent(FORM_FAILED_TO_LOAD_EVENT, Param.ofString("type", repeatCount.toString()))

    fun formRequestEvent(repeatCount: Int): AnalyticsEvent =
        AnalyticsEvent(FORM_REQUESTED_EVENT, Param.ofString("type", repeatCount.toString()))

    fun consentRequestEvent(repeatCount: Int): AnalyticsEvent =
        AnalyticsEvent(REQUEST_STARTED_EVENT, Param.ofString("type", repeatCount.toString()))

    /**
     * ConsentFlow passes before when the form opens right after loading and after when a pending
     * form opens on a later resume.
     */
    fun formShowEvent(placement: String, repeatCount: Int): AnalyticsEvent =
        AnalyticsEvent(
            FORM_SHOW_EVENT,
            Param.ofString("placement", placement),
            Param.ofString("type", repeatCount.toString())
        )

    fun privacyFormErrorEvent(error: String): AnalyticsEvent =
        AnalyticsEvent(PRIVACY_FORM_ERROR_EVENT, Param.ofString("error", error))

    fun formErrorShowEvent(repeatCount: Int): AnalyticsEvent =
        AnalyticsEvent(FORM_SHOW_ERROR_EVENT, Param.ofString("type", repeatCount.toString()))

    /**
     * The event name, not a parameter, carries whether purpose consent was granted.
     */
    fun formAgreedEvent(hasConsent: Boolean, repeatCount: Int): AnalyticsEvent =
        AnalyticsEvent(
            if (hasConsent) FORM_AGREED_EVENT else FORM_DISAGREED_EVENT,
            Param.ofString("type", repeatCount.toString())
        )
}
