/*
 * App-open ad: loadAd reports through its listener; show then displays on an activity.
 */
package com.zenrolio.foundation.android.advertising.appopen;

import android.app.Activity;

public interface AppOpenAd2 {

    void loadAd(AppOpenAdLoadListener appOpenAdLoadListener);

    void show(Activity activity, AppOpenAdShowListener appOpenAdShowListener);
}
