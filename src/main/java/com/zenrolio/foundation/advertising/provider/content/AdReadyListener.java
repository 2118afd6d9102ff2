/*
 * Told when an ad loads and whenever its readiness changes.
 */
package com.zenrolio.foundation.advertising.provider.content;

public interface AdReadyListener {
    void onAdReady(boolean ready);

    void onAdLoaded();
}
