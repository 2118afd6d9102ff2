/*
 * Callback for a load outcome: the loaded ad, or an integer error.
 */
package com.zenrolio.foundation.android.advertising.appopen;

public interface AppOpenAdLoadListener {

    void onAdLoaded(AppOpenAd2 ad);

    void onFailedToLoad(Integer error);
}
