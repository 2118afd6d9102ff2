/*
 * Lifecycle calls for pausing, resuming and permanently destroying ads.
 */
package com.zenrolio.foundation.advertising;

public interface IAdSequencer {
   public void pauseAds();
   public void resumeAds();
   public void destroyAds();
}
