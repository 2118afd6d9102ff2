/*
 * Loads and shows interstitial ads for a custom mediation event with the Google Mobile Ads
 * interstitial API. requestInterstitialAd parses the ad unit id from the JSON server parameter and
 * reports bad input straight to the listener. Otherwise it starts an asynchronous load, and only a
 * successful load stores the context, the ad and the listener in fields. showInterstitial depends
 * on those fields, so it must follow a successful load. It links full-screen events to the stored
 * listener and shows the ad only when the stored context is an Activity. onDestroy drops the
 * context and the ad.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobCustomInterstitialAdapter implements CustomEventInterstitial {

    /**
     * Domain attached to every AdError this adapter reports, so its errors can be told apart from
     * SDK errors.
     */
    public static final String ERROR_DOMAIN = "com.zenrolio.foundation.advertising.admob";
    /**
     * Reported when the server parameter gives no usable id.
     */
    private static final int ERROR_INVALID_SERVER_PARAMETERS = 101;
    /**
     * Reported for every load failure, whatever reason the SDK gave.
     */
    private static final int ERROR_NO_FILL = 102;

    private Context context;
    private InterstitialAd interstitialAd;
    private CustomEventInterstitialListener customEventInterstitialListener;

    private static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    public void requestInterstitialAd(final Context context, final CustomEventInterstitialListener customEventInterstitialListener, String parameter, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        // Stays null when the parameter is null or is not valid JSON, and either case ends in the
        // invalid-parameters error below.
        String id = null;

        if (parameter != null) {
            try {
                // A missing "id" key gives "" rather than null. For example, the parameter "{}"
                // yields "", which TextUtils.isEmpty also rejects.
                id = new JSONObject(parameter).optString("id", "");
            } catch (JSONException e) {
                // invalid JSON leaves the id null and is reported below
            }
        }

        if (TextUtils.isEmpty(id)) {
            customEventInterstitialListener.onAdFailedToLoad(new AdError(ERROR_INVALID_SERVER_PARAMETERS, "Id is null or empty", ERROR_DOMAIN));
        } else {
            InterstitialAd.load(context, id, createAdRequest(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // The SDK's LoadAdError is not passed on; the listener always gets code 102
                    // with the message "No fill".
                    customEventInterstitialListener.onAdFailedToLoad(new AdError(ERROR_NO_FILL, "No fill", ERROR_DOMAIN));
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // Fields are assigned only here, so a failed load leaves whatever an earlier
                    // successful load stored.
                    AdmobCustomInterstitialAdapter.this.context = context;
                    interstitialAd = ad;
                    AdmobCustomInterstitialAdapter.this.customEventInterstitialListener = customEventInterstitialListener;
                    customEventInterstitialListener.onAdLoaded();
                }
            });
        }
    }

    @Override
    public void showInterstitial() {
        // Returns without calling the listener. This includes the case after onDestroy, because a
        // null context is not an Activity.
        if (!(context instanceof Activity)) {
            return;
        }
        // The callback is attached just before show, so the opened, clicked and closed events go
        // to the listener stored during the load.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                customEventInterstitialListener.onAdClosed();
            }

            // Show failures are not forwarded to the listener.
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
            }

            @Override
            public void onAdShowedFullScreenContent() {
                customEventInterstitialListener.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                customEventInterstitialListener.onAdClicked();
            }
        });
        interstitialAd.show((Activity) context);
    }

    @Override
    public void onDestroy() {
        // The listener field is kept. With context now null, a later showInterstitial stops at the
        // Activity check.
        context = null;
        interstitialAd = null;
    }

    /**
     * Pause and resume need no handling, because the ad's life is bound to load, show and destroy.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
