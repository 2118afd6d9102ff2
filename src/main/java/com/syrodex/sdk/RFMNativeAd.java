/*
 * Wraps an RFMNativeAdHandler so a caller can request native ads and hear back through an
 * RFMNativeAdListener. The handler is created once in the constructor with hardware acceleration
 * on. requestRFMAd marks the request as non-interstitial, non-video and of type "3", hands the
 * current listener to the handler, and then sends it. destroy tears the handler down and drops the
 * listener.
 */
package com.syrodex.sdk;

import android.content.Context;

public class RFMNativeAd {
    // private member Variables
    private RFMNativeAdHandler nativeAdHandler;
    private RFMNativeAdListener nativeAdListener;

    public interface RFMNativeAdListener extends RFMAdListener {

        public void onAdFailed(String serverId, String errorMessage);

        @Override
        public void onAdRequested(String adRequestUrl, boolean requestSuccess);

        public void onAdReceived(RFMNativeAdResponse nativeAdResponse);
    }

    public RFMNativeAd(Context context) {
        this(context, null);
    }

    public RFMNativeAd(Context context, RFMNativeAdListener listener) {
        initHandler(context);
        nativeAdListener = listener;
    }

    private void initHandler(Context context) {
        if (nativeAdHandler == null) {
            nativeAdHandler = new RFMNativeAdHandler(context);
            nativeAdHandler.enableHWAcceleration(true);
        }
    }

    protected RFMNativeAdHandler getHandler() {
        return nativeAdHandler;
    }

    public void setNativeAdListener(RFMNativeAdListener listener) {
        nativeAdListener = listener;
    }

    public boolean requestRFMAd(RFMNativeAdRequest requestData) {
        if (nativeAdHandler == null) {
            return false;
        }

        // A null request skips configuration but is still passed to the handler unchanged.
        configureRequest(requestData);
        // The listener is handed over on every request, so one set through setNativeAdListener
        // after construction applies from the next request on.
        nativeAdHandler.setRFMAdVListener(nativeAdListener);

        return nativeAdHandler.requestRFMAd(requestData);
    }

    private void configureRequest(final RFMNativeAdRequest requestData) {
        if (requestData == null) {
            return;
        }

        requestData.setRFMAdAsInterstitial(false);
        requestData.fetchVideoAds(false);
        requestData.setAdType("3");
    }

    public void destroy() {
        if (nativeAdHandler != null) {
            nativeAdHandler.rfmAdViewDestroy();
        }

        if (nativeAdListener != null) {
            nativeAdListener = null;
        }
    }
}
