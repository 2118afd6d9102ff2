/*
 * Accepts the ad host that later pause and resume calls control.
 */
package com.zenrolio.foundation.advertising;

public interface IAdControlSite {
   public void setAdHost(IAdHost adHost);
}
