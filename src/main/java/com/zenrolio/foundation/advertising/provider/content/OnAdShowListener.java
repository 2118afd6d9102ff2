/*
 * Hears that an ad displayed, was dismissed, or failed.
 */
package com.zenrolio.foundation.advertising.provider.content;

public interface OnAdShowListener {
    void onDisplay(AdInfo info);

    void onDismiss(AdInfo info);

    void onError(String message, AdInfo info);
}
