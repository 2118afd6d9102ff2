/*
 * Wraps a BaseCustomEventBanner and forwards its lifecycle calls and banner requests to it.
 * Requests carry the server parameter captured at construction instead of the one AdMob passes in.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class DebugSurrogateBanner implements CustomEventBanner {

    private final BaseCustomEventBanner target;
    private final String serverParameter;

    public DebugSurrogateBanner(BaseCustomEventBanner target, String serverParameter) {
        this.target = target;
        this.serverParameter = serverParameter;
        // Flags the wrapped banner as the instance standing behind a surrogate.
        target.thisInstanceIsTheSurrogate = true;
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }

    @Override
    public void onPause() {
        target.onPause();
    }

    @Override
    public void onResume() {
        target.onResume();
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize size,
        MediationAdRequest mediationAdRequest, Bundle customEventExtra) {
        // The serverParameter argument is ignored; the stored field reaches the target instead.
        target.requestBannerAd(context, listener, this.serverParameter, size, mediationAdRequest, customEventExtra);
    }
}
