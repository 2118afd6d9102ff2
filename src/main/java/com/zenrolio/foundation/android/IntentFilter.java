/*
 * Predicate that decides whether an intent passes start-activity detection.
 */
package com.zenrolio.foundation.android;

import android.content.Intent;

public interface IntentFilter {
    boolean shouldAllow(Intent intent);
}
