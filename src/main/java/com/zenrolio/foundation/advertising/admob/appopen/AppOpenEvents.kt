/*
 * Event names logged by AppOpenAdManager for each stage of an app open ad's load and show.
 */
package com.zenrolio.foundation.advertising.admob.appopen

internal object AppOpenEvents {
    const val click = "AppOpenAdsClick"
    const val continueToApp = "AppOpenAdsContinueToApp"
    const val display = "AppOpenAdsDisplay"
    const val fail = "AppOpenAdsFail"
    const val load = "AppOpenAdsLoad"
    const val request = "AppOpenAdsRequest"
}
