/*
 * Static entry point that forwards registration unchanged to AmazonDtbAdProvider.register; the
 * private constructor prevents instances.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.app.Application;

public final class AmazonDtbAdmobMediation {
    private AmazonDtbAdmobMediation() {
    }

    public static void register(Application application, boolean testMode) {
        AmazonDtbAdProvider.register(application, testMode);
    }
}
