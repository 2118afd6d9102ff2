/*
 * Single callback with no arguments, onAdLoaded.
 */
package com.zenrolio.foundation.advertising.provider.content;

public interface IAdLoadedListener {
    void onAdLoaded();
}
