/*
 * Declares a MoPub mediation banner for Millennial by extending CustomMoPubMediationBaseBanner,
 * giving the base this class's log and the Millennial banner configuration as the mediated ad
 * type.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;

public class MillennialMopubAdapter extends CustomMoPubMediationBaseBanner {
    private static final f log = h.a("MillennialMopubAdapter");

    protected MillennialMopubAdapter() {
        super(log);
    }

    /**
     * Reports the same configuration class as the AdMob banner and interstitial adapters.
     */
    @Override
    protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return MillennialBannerAdUnitConfiguration.class;
    }

    @Override
    protected e createAdRequest(Context context, q bestMatchingSize, String adUnitId, q realRequestedSize) {
        return null;
    }
}
