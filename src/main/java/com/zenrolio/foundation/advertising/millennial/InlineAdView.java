/*
 * Wraps a Millennial Media InlineAd in a FrameLayout that hosts it, creating the ad for a
 * placement id in the constructor. request and setListener forward to the ad. failAdLoad reports a
 * failed request to the stored listener, so callers can end a load themselves.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;

/**
 * The view has only a code constructor, so the lint warning about missing view constructors is
 * suppressed.
 */
@SuppressLint("ViewConstructor")
public class InlineAdView extends FrameLayout {

    /**
     * Kept so that failAdLoad can call onRequestFailed on the same listener the ad uses.
     */
    private InlineAd.InlineListener listener;
    private InlineAd inlineAd;

    public InlineAdView(Context context, String placementId) {
        super(context);

        try {
            inlineAd = InlineAd.createInstance(placementId, this);
        } catch (MMException e) {
            // A creation error is rethrown unchecked, so the constructor never completes without
            // an ad.
            throw new IllegalStateException(e);
        }
    }

    public void request(InlineAd.InlineAdMetadata inlineAdMetadata) {
        if (inlineAd != null) {
            inlineAd.request(inlineAdMetadata);
        } else {
            throw new IllegalStateException("InlineAd is not created. See logs to get more info");
        }
    }

    public void setListener(InlineAd.InlineListener listener) {
        if (inlineAd != null) {
            this.listener = listener;
            inlineAd.setListener(listener);
        } else {
            throw new IllegalStateException("InlineAd is not created. See logs to get more info");
        }
    }

    public void failAdLoad() {
        // Does nothing until setListener has been called.
        if (listener != null) {
            listener.onRequestFailed(inlineAd, new InlineAd.InlineErrorStatus(5));
        }
    }
}
