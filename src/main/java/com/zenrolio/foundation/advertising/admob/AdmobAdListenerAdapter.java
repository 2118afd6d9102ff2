/*
 * Adapts AdMob's listener callbacks on one AdView to the shared banner listener base. The
 * constructor installs an inner listener on the view, so the adapter must be built once per view
 * and before any load. A click is logged and then forwarded. A failure is formatted into a
 * message. A loaded ad records a received status under a provider name taken from the response's
 * mediation adapter. An opened ad reports expansion with the raw adapter class name, which may be
 * null.
 */
package com.zenrolio.foundation.advertising.admob;

import runtime.AdsRuntime;

import com.zenrolio.foundation.advertising.admob.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import text.ThrowableFormatter;

public class AdmobAdListenerAdapter extends BannerAdUnitListenerAdapterBase {

    private final AdView adView;

    public AdmobAdListenerAdapter(AdView adView) {
        this.adView = adView;
        adView.setAdListener(new AdmobAdListenerInner());
    }

    static AdView getAdView(AdmobAdListenerAdapter adapter) {
        return adapter.adView;
    }

    private class AdmobAdListenerInner extends AdListener {
        @Override
        public void onAdClicked() {
            AdsRuntime.getInstance().getEventLogger().logEvent("AdMob.onAdClicked");
            AdmobAdListenerAdapter.this.onAdClicked();
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Only the error's message is used; its code and domain are dropped.
            String message = ThrowableFormatter.format("Error: ", loadAdError.getMessage());
            AdmobAdListenerAdapter.this.onAdFailure(message);
        }

        public void onAdLoaded() {
            // Fallback name, used when there is no response info or it names no adapter.
            String providerName = "AdMobAdapter";
            ResponseInfo responseInfo = getAdView(AdmobAdListenerAdapter.this).getResponseInfo();
            String adapterClassName;
            if(responseInfo != null && responseInfo.getMediationAdapterClassName() != null) {
                adapterClassName = responseInfo.getMediationAdapterClassName();
                // Keep only the simple class name
                if(adapterClassName.indexOf(46) != -1) {
                    adapterClassName = adapterClassName.substring(adapterClassName.lastIndexOf(46) + 1);
                }

                // A name with no separator is used as it stands.
                providerName = adapterClassName;
                // Huawei's adapter reports itself as "all_ads"
                if("all_ads".equals(adapterClassName)) {
                    providerName = "HuaweiAdapter";
                }
            }

            // The status is keyed by the banner configuration class, not by the provider's own
            // type; only the label carries the provider name.
            AdmobAdListenerAdapter.this.setMediatedProviderStatus(AdMobBannerAdUnitConfiguration.class, providerName, AdStatus.received());
            AdmobAdListenerAdapter.this.onReceivedAd();
        }

        public void onAdOpened() {
            ResponseInfo responseInfo = getAdView(AdmobAdListenerAdapter.this).getResponseInfo();
            String adapterClassName;
            if(responseInfo == null) {
                adapterClassName = null;
            } else {
                adapterClassName = responseInfo.getMediationAdapterClassName();
            }

            // Unlike onAdLoaded, this passes the full class name unshortened, and it may be null.
            AdmobAdListenerAdapter.this.onAdExpanded(adapterClassName);
        }
    }

}
