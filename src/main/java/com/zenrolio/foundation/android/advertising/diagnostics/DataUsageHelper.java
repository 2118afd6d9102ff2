/*
 * Builds the DiagnosticSessionDataUse analytics event, which reports a session's network traffic
 * as a coarse size bucket. createDataUseEvent goes through buildDataUseEvent, which wraps the
 * label from describeDataRange in a single "result" string parameter. TrafficMonitorClosure calls
 * the static methods here for its uid, its byte baselines and the event it logs.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import analytics.Event;
import analytics.Param;
import analytics.SimpleEvent;

public class DataUsageHelper {

    static long getInitialTxBytes(com.zenrolio.foundation.android.advertising.diagnostics.DataUsageHelper dataUsageHelper) {
        throw null;
    }

    static long getInitialRxBytes(com.zenrolio.foundation.android.advertising.diagnostics.DataUsageHelper dataUsageHelper) {
        throw null;
    }

    static void recordTxBytes(com.zenrolio.foundation.android.advertising.diagnostics.DataUsageHelper dataUsageHelper, long bytes) {
        throw null;
    }

    static void recordRxBytes(com.zenrolio.foundation.android.advertising.diagnostics.DataUsageHelper dataUsageHelper, long bytes) {
        throw null;
    }

    static int getUid(com.zenrolio.foundation.android.advertising.diagnostics.DataUsageHelper dataUsageHelper) {
        throw null;
    }

    static Event createDataUseEvent(long bytes) {
        return buildDataUseEvent(bytes);
    }

    private static Event buildDataUseEvent(long bytes) {
        Param<?>[] params = {Param.ofString("result", describeDataRange(bytes))};
        return new SimpleEvent("DiagnosticSessionDataUse", params);
    }

    /**
     * Each bound is an exclusive upper limit in binary units, where 1 Kb is 1024 bytes and 1 Mb is
     * 1_048_576 bytes, so 204_800 is 200 Kb and 22_020_096 is 21 Mb. Example: 1_500_000 bytes
     * fails the first three checks and is below 2_097_152, giving "1-2Mb". Negative totals land in
     * "0-200Kb", and any value of 144 Mb or more gives ">144Mb".
     */
    private static String describeDataRange(long bytes) {
        if (bytes < 204_800L) {
            return "0-200Kb";
        }

        if (bytes < 512_000L) {
            return "200-500Kb";
        }

        if (bytes < 1_048_576L) {
            return "500Kb-1Mb";
        }

        if (bytes < 2_097_152L) {
            return "1-2Mb";
        }

        if (bytes < 3_145_728L) {
            return "2-3Mb";
        }

        if (bytes < 5_242_880L) {
            return "3-5Mb";
        }

        if (bytes < 8_388_608L) {
            return "5-8Mb";
        }

        if (bytes < 13_631_488L) {
            return "8-13Mb";
        }

        if (bytes < 22_020_096L) {
            return "13-21Mb";
        }

        if (bytes < 35_651_584L) {
            return "21-34Mb";
        }

        if (bytes < 57_671_680L) {
            return "34-55Mb";
        }

        if (bytes < 93_323_264L) {
            return "55-89Mb";
        }

        if (bytes < 150_994_944L) {
            return "89-144Mb";
        }

        return ">144Mb";
    }
}
