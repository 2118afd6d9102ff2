/*
 * Base for metrics with a changeable metric type, optional meta text and a Long value each
 * subclass supplies.
 */
package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk.SDKMetric

abstract class B_2(var metricType: SDKMetric.b_2) {
    var meta: String? = null
    abstract val value: Long
}
