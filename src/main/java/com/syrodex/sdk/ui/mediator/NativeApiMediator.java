/*
 * Turns an ad response into a native ad for the mediator listener. loadAd takes the native
 * response from the ad response or parses it from the creative code. Without a video asset it
 * reports success at once. Otherwise it resolves the VAST tag in the background and, on success,
 * builds an RFMVastInfo and attaches a media view and URL to the video asset before reporting.
 * resetMediatorAdView removes the response's images and video from the cache and then destroys it.
 */
package com.syrodex.sdk.ui.mediator;

import android.net.Uri;
import android.os.Bundle;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.NativeConfigInfo;
import com.syrodex.sdk.RFMNativeAdResponse;
import com.syrodex.sdk.RFMNativeAssets;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.VASTUtils;
import com.syrodex.sdk.vast.VASTXMLHandler;
import com.syrodex.sdk.vast.VASTXMLInfo;
import com.syrodex.sdk.vast.views.RFMNativeMediaView;
import com.syrodex.util.RFMCacheManager;
import com.syrodex.util.RFMLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Mediator class for native ad requests.
 *
 */
public class NativeApiMediator extends RFMBaseMediator {

    public static final String LOG_TAG = "NativeApiMediator";
    RFMNativeAdResponse nativeAdResponse = null;
    private NativeConfigInfo nativeConfig = null;
    /**
     * Bundle handed to the media view; it is replaced with VAST details once a tag parses, and
     * otherwise stays empty.
     */
    Bundle extras = new Bundle();

    /* (non-Javadoc)
     * @see com.syrodex.sdk.ui.mediator.RFMBaseMediator#loadAd(com.syrodex.sdk.AdResponse)
     */
    @Override public void loadAd(AdResponse adResponse) {
        // A null response fails with false as the second argument, the same as a missing native
        // response; only the VAST error path passes true.
        if (adResponse == null) {
            if (mediatorListener != null)
                mediatorListener.OnMediatorDidFailToLoadAd("Invalid response from RFM", false);
            return;
        }
        this.nativeAdResponse = adResponse.getNativeAdResponse();
        if (nativeAdResponse == null) {
            // Falls back to parsing the creative code as JSON; a null creative code is passed to
            // fromJSON as null.
            nativeAdResponse = RFMNativeAdResponse.fromJSON(adResponse.getCreativeCode() != null ? adResponse.getCreativeCode().toString() : null);
        }

        if (nativeAdResponse == null) {
            if (mediatorListener != null)
                mediatorListener.OnMediatorDidFailToLoadAd("No native Ads available", false);
            return;
        }
        RFMNativeAssets nativeAssets = nativeAdResponse.getNativeAssets();
        // An ad without a video asset is complete now; one with video waits for the background
        // VAST callbacks, which report success or failure later.
        if (nativeAssets == null || nativeAssets.getVideo() == null) {
            notifyAdLoaded();
        } else {
            //Loads Vast
            extractVast(nativeAssets.getVideo().getVastTag());
        }
    }

    /* (non-Javadoc)
     * @see com.syrodex.sdk.ui.mediator.RFMBaseMediator#resetMediatorAdView()
     */
    @Override public void resetMediatorAdView() {
        // Does nothing when no native response was ever loaded.
        if (nativeAdResponse != null) {
            clearCachedAssets();
            nativeAdResponse.destroy();
        }
    }

    @Override
    public boolean displayCreative() {
        return false;
    }

    @Override public void loadAdWithParams(String hashKey) {
    }

    /*
    * Ad loaded successfully. Forwards the event to the mediator listener.
    * */
    private void notifyAdLoaded() {
        if (mediatorListener != null) {
            mediatorListener.OnMediatorDidFinishLoadingAd("native", nativeAdResponse);
        }
    }

    /*
    * Extracts the VAST info for the video file from the tag in the background.
    * */
    private void extractVast(String vastTag) {

        // The listener runs after the background extraction: errors go to the mediator listener
        // with true, and success goes to handleVastInfo. The user agent comes from the inherited
        // adResponse field, not from loadAd's parameter.
        new VASTXMLHandler(new VASTXMLHandler.VASTXMLHandlerListener() {
            @Override
            public void onError(String error) {
                if (mediatorListener != null) {
                    mediatorListener.OnMediatorDidFailToLoadAd(error, true);
                }
            }

            @Override
            public void onSuccess(VASTXMLInfo vastXMLInfo) {
                handleVastInfo(vastXMLInfo);
            }
        }).extractVastInBackground(vastTag, adResponse.getUserAgent());
    }

    /*
    * Builds the RFMVastInfo object and sets up the video assets; if that fails,
    * the raw response is returned for the native video.
    * */
    private void handleVastInfo(VASTXMLInfo vastXMLInfo) {
        RFMVastInfo rfmVastInfo = buildVastInfo(vastXMLInfo);
        // On a parse failure the video asset keeps its original fields and the ad is still
        // reported as loaded, so the app gets the raw response.
        if (null == rfmVastInfo) { //error case
            RFMLog.i(LOG_TAG, "native", "Failed to parse Vast tag in native Ad, return raw response for native video");
        } else {
            // We have valid RFMVastInfo, set up the video assets
            extras = new Bundle();
            extras.putString("creativeType", "vast2");
            extras.putLong("adkey", adResponse.hashCode());
            extras.putLong("broadcastid", adResponse.getBroadcastId());
            extras.putSerializable("RFMVastInfo", rfmVastInfo);
            // Passes the best-match URI, which stays null if buildVastInfo found no matching media
            // file.
            setVideoAssets(rfmVastInfo.getBestMatchUriStr(), null);
        }
        // Runs on both branches, so a VAST build failure never becomes a load failure.
        notifyAdLoaded();
    }

    /*
     * Create media view, place extras in it, and set the mediaview and
     *  video url in RFMNativeAssets.Video object
     * */
    private void setVideoAssets(String url, String cachedUrl) {
        // The media view receives the current extras, so they have to be filled before this call.
        RFMNativeMediaView mediaView = new RFMNativeMediaView(adResponse.getContext(), null, extras);
        RFMNativeAssets.Video videoAsset = nativeAdResponse.getNativeAssets().getVideo();
        if (cachedUrl == null) {
            videoAsset.setCachedUrl(cachedUrl);
        }
        videoAsset.setUrl(url);
        videoAsset.setMediaView(mediaView);
    }

    /*
        * Builds RFMVastInfo instance and returns it, or null if building fails.
        * */
    private RFMVastInfo buildVastInfo(VASTXMLInfo vastXMLInfo) {
        Map<String, Object> params = new HashMap<>();
        // Fixed server params for native video: skipping disabled and playback set to 2.
        params.put("skipEnabled", false);
        params.put("playback", 2);
        RFMVastInfo rfmVastInfo = new RFMVastInfo();
        // Without an adResponse, an empty, unconfigured RFMVastInfo is returned rather than null,
        // so handleVastInfo treats it as valid.
        if (null == adResponse) {
            return rfmVastInfo;
        }
        try {
            rfmVastInfo.setIsfullScreen(false);
            rfmVastInfo.setAdHeight(adResponse.getHeight());
            rfmVastInfo.setAdWidth(adResponse.getWidth());
            rfmVastInfo.setCacheableAd(adResponse.isCacheableAd());
            Uri mediaUri = VASTUtils.getBestMatchedMediaFileUri(vastXMLInfo.getInLine(),
                    adResponse.getWidth(), adResponse.getHeight(), adResponse.getContext());
            if (mediaUri != null) {
                rfmVastInfo.setBestMatchUriStr(mediaUri.toString());
            }
            rfmVastInfo.setVASTXMLInfo(vastXMLInfo);
            rfmVastInfo.setServerParams(params);
            rfmVastInfo.setIsRewardedVideo(false);
            return rfmVastInfo;
        } catch (Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Clears cached assets when the ad is released.
    private void clearCachedAssets() {
        // Two separate try blocks, so a failure while clearing images still lets the video cache
        // be cleared.
        try {
            clearImageCache();
        } catch (Exception ex) {
            if (RFMLog.canLogVerbose()) {
                ex.printStackTrace();
            }
        }
        try {
            clearVideoCache();
        } catch (Exception ex) {
            if (RFMLog.canLogVerbose()) {
                ex.printStackTrace();
            }
        }
    }

    // Removes images from cache.
    private void clearImageCache() {
        if (RFMLog.canLogDebug()) {
            RFMLog.d(LOG_TAG, "native", "Attempt to clear images from cache");
        }
        if (nativeAdResponse.getImage(1) != null && nativeAdResponse.getImage(1).getUrl() != null) {
            // Cache keys are the decimal hash of the URL string; remove gets 0 for images here and
            // 1 for the video below.
            String imgKey = Integer.toString(nativeAdResponse.getImage(1).getUrl().hashCode());
            RFMCacheManager.instance(adResponse.getContext()).remove(imgKey, 0);
        }
        if (nativeAdResponse.getImage(3) != null && nativeAdResponse.getImage(3).getUrl() != null) {
            String imgKey = Integer.toString(nativeAdResponse.getImage(3).getUrl().hashCode());
            RFMCacheManager.instance(adResponse.getContext()).remove(imgKey, 0);
        }
    }

    // Removes video from cache.
    private boolean clearVideoCache() {
        if (RFMLog.canLogDebug()) {
            RFMLog.d(LOG_TAG, "native", "Attempt to clear video from cache");
        }
        if (nativeAdResponse.getVideo() == null) {
            return false;
        }
        // A video without a URL throws here, and clearCachedAssets catches and logs the exception.
        String imgKey = Integer.toString(nativeAdResponse.getVideo().getUrl().hashCode());
        // Returns the cache's remove result; false when the response has no video.
        return RFMCacheManager.instance(adResponse.getContext()).remove(imgKey, 1);

    }

}
