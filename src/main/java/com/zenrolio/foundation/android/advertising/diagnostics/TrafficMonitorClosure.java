/*
 * Measures network traffic for the uid from DataUsageHelper.getUid across two callbacks. a records
 * the current received and sent byte counters as baselines. c subtracts those baselines from fresh
 * readings and logs the sum as a data-use analytics event. b, d, e and f only forward to the
 * static c_2 methods with the same arguments.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.net.TrafficStats;

import androidx.lifecycle.c_2;
import androidx.lifecycle.d_2;
import androidx.lifecycle.o_2;

import analytics.AnalyticsProvider;

class TrafficMonitorClosure implements d_2 {

    @Override
    public void b(o_2 owner) {
        c_2.a(this, owner);
    }

    @Override
    public void c(o_2 owner) {
        long rxBytes = TrafficStats.getUidRxBytes(DataUsageHelper.getUid(null)) -
                DataUsageHelper.getInitialRxBytes(null);
        long txBytes = TrafficStats.getUidTxBytes(DataUsageHelper.getUid(null)) -
                DataUsageHelper.getInitialTxBytes(null);
        // Example: 300_000 bytes received plus 250_000 bytes sent gives 550_000, which is logged
        // as "500Kb-1Mb".
        long total = rxBytes + txBytes;

        AnalyticsProvider.getInstance().getEventLogger().logEvent(DataUsageHelper.createDataUseEvent(total));
    }

    @Override
    public void d(o_2 owner) {
        c_2.f(this, owner);
    }

    @Override
    public void e(o_2 owner) {
        c_2.b(this, owner);
    }

    @Override
    public void f(o_2 owner) {
        c_2.e(this, owner);
    }

    @Override
    public void a(o_2 owner) {
        DataUsageHelper.recordRxBytes(null,
                TrafficStats.getUidRxBytes(DataUsageHelper.getUid(null)));
        DataUsageHelper.recordTxBytes(null,
                TrafficStats.getUidTxBytes(DataUsageHelper.getUid(null)));

    }
}
