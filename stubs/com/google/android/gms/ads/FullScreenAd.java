// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): loads complete from the request with no network.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * What the stand-in's interstitial and app-open ads share: a load that answers from the request
 * (an ad unit id loads a placeholder, none fails), and a plain full-screen view over the activity
 * whose close button dismisses it.
 */
public abstract class FullScreenAd {

    private FullScreenContentCallback fullScreenContentCallback;
    private final String label;

    protected FullScreenAd(String label) {
        this.label = label;
    }

    /**
     * Answers on the main thread, as the SDK's loads do: a missing ad unit id fails the load.
     */
    protected static void answer(String adUnitId, Runnable onLoaded, LoadCallback onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                onFailed.onFailed(new LoadAdError(1, "Invalid request: ad unit id must be set"));
            } else {
                onLoaded.run();
            }
        });
    }

    protected interface LoadCallback {
        void onFailed(LoadAdError error);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * No ad here is paid for, so the listener is never called.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    /**
     * Fixed in this stub, and new at each call; the SDK's info tells who served this ad.
     */
    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    /**
     * This stub shows the same ad again at each call; the SDK shows an ad only once.
     */
    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback != null ? fullScreenContentCallback : new FullScreenContentCallback() {
        };
        if (activity == null || activity.isDestroyed()) {
            callback.onAdFailedToShowFullScreenContent(new AdError(0, "No activity to show the ad in"));
            return;
        }
        Context context = activity;
        FrameLayout view = new FrameLayout(context);
        view.setTag("full_screen_ad");
        view.setBackgroundColor(Color.rgb(38, 50, 56));
        view.setClickable(true);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        text.setGravity(Gravity.CENTER);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            ((ViewGroup) view.getParent()).removeView(view);
            callback.onAdDismissedFullScreenContent();
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        text.setOnClickListener(v -> callback.onAdClicked());
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        callback.onAdShowedFullScreenContent();
    }
}
