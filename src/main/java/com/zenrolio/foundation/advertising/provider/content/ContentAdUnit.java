package com.zenrolio.foundation.advertising.provider.content;

import android.os.SystemClock;

import logging.Scheduler;

/**
 * One full-screen ad of a network: a subclass loads at most one ad and shows it once; this base
 * tells the loader and the show listener what happened.
 */
public abstract class ContentAdUnit {

    protected final Scheduler log;
    private Listener listener;
    private OnAdShowListener showListener;
    private long loadTime;
    /**
     * 0 by default, so a loaded ad never expires unless this is set.
     */
    private int expireSeconds;

    protected ContentAdUnit(Scheduler log) {
        this.log = log;
    }

    public interface Listener {
        void onLoaded();

        void onFailed(AdError error);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A loaded ad older than this counts as expired; 0 means it never expires.
     */
    public void setExpireSeconds(int expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public void loadAd() {
        log.info("%s - loading", getName());
        internalLoadAd();
    }

    public void showAd(OnAdShowListener showListener) {
        // Without a loaded ad, the listener gets EmptyInfo and is not kept.
        if (!isAdLoaded()) {
            showListener.onError("No ad loaded", AdInfo.EmptyInfo);
            return;
        }
        // The listener is stored before the show starts, so notices raised during the show find
        // it.
        this.showListener = showListener;
        internalShowAd();
    }

    private AdInfo info() {
        // The 1000L keeps the product in long, so a large expireSeconds cannot overflow int. For
        // example, 3600 s is 3,600,000 ms.
        boolean expired = expireSeconds > 0 && SystemClock.elapsedRealtime() - loadTime > expireSeconds * 1000L;
        return new AdInfo(getMediatedAdName(), expired);
    }

    protected void notifyLoaded() {
        // The ad's age counts from here, before the loader hears of it.
        loadTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onLoaded();
        }
    }

    /**
     * A failure while an ad is showing goes to the show listener, any other to the loader.
     */
    protected void notifyFailed(AdError error) {
        OnAdShowListener shown = showListener;
        if (shown != null) {
            // The listener is cleared first, so it hears of only one failure; a later one goes to
            // the loader.
            showListener = null;
            // The info is taken before destroyAd, while the ad is still held.
            AdInfo info = info();
            destroyAd();
            shown.onError(error.name(), info);
        } else if (listener != null) {
            listener.onFailed(error);
        }
    }

    protected void notifyDisplayed() {
        if (showListener != null) {
            showListener.onDisplay(info());
        }
    }

    /**
     * A shown ad is used up: it is dropped before the listener hears of the dismissal.
     */
    protected void notifyDismissed() {
        OnAdShowListener shown = showListener;
        // The listener is cleared before notifying, so a repeated dismissal reaches no one.
        showListener = null;
        AdInfo info = info();
        destroyAd();
        if (shown != null) {
            shown.onDismiss(info);
        }
    }

    public abstract void destroyAd();

    public abstract String getMediatedAdName();

    public abstract String getName();

    protected abstract void internalLoadAd();

    protected abstract void internalShowAd();

    public abstract boolean isAdLoaded();
}
