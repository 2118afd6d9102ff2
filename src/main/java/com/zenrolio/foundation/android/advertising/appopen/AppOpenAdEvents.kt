/*
 * Builds the analytics events for each app-open ad stage: request, load, fail, display, click and
 * continue-to-app. The fail event adds the error code only when one is given. The continue-to-app
 * event adds a bucketed label for how long the ad was on screen.
 */
package com.zenrolio.foundation.android.advertising.appopen

import adsanalytics.AdsAnalytics
import adsanalytics.EventBuilder
import analytics.Event
import analytics.DurationBuckets

object AppOpenAdEvents {

    fun clickEvent(): Event {
        return AdsAnalytics.adsEvent("AppOpenAdsClick")
    }

    fun continueToAppEvent(showTime: Long): Event {
        return AdsAnalytics.adsEventOf("AppOpenAdsContinueToApp") {
            addTimeRange(showTime, this)
        }
    }

    private fun addTimeRange(showTime: Long, builder: EventBuilder) {
        // showTime must come from System.currentTimeMillis, because it is subtracted from the
        // current wall-clock time.
        val timeInMilliseconds = System.currentTimeMillis() - showTime
        val timeRange = DurationBuckets.shortDurationLabel(timeInMilliseconds)
        builder.add(builder.param("timeRange", timeRange))
    }

    fun displayEvent(): Event {
        return AdsAnalytics.adsEvent("AppOpenAdsDisplay")
    }

    fun failEvent(error: Int?): Event {
        return AdsAnalytics.adsEventOf("AppOpenAdsFail") {
            addError(error, this)
        }
    }

    /**
     * A null error gives an event with no error parameter.
     */
    private fun addError(error: Int?, builder: EventBuilder) {
        if (error != null) {
            builder.add(builder.param("error", error.toString()))
        }
    }

    fun loadEvent(): Event {
        return AdsAnalytics.adsEvent("AppOpenAdsLoad")
    }

    fun requestEvent(): Event {
        return AdsAnalytics.adsEvent("AppOpenAdsRequest")
    }
}
