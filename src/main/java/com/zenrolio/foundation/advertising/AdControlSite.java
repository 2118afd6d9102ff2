/*
 * Relays pause, resume and destroy calls to a replaceable ad host, remembering the last pause or
 * resume so each newly set host starts in that state; until resumeAds is called that state is
 * paused.
 */
package com.zenrolio.foundation.advertising;

public class AdControlSite implements IAdControlSite, IAdHost {
   private IAdHost adHost;
   private boolean isRunning;

   private void synchronizeAdHost() {
	  if (adHost != null) {
		 if (isRunning)
			adHost.resumeAds();
		 else
			adHost.pauseAds();
	  }
   }

   public boolean containsSameAdHost(IAdHost adHost) {
	  return adHost == this.adHost;
   }

   @Override
   public void destroyAds() {
	  if (adHost != null)
		 adHost.destroyAds();
   }

   @Override
   public void pauseAds() {
	  isRunning = false;
	  synchronizeAdHost();
   }

   @Override
   public void resumeAds() {
	  isRunning = true;
	  synchronizeAdHost();
   }

   @Override
   public void setAdHost(IAdHost adHost) {
	  // The outgoing host is paused before being dropped.
	  if (this.adHost != null)
		 this.adHost.pauseAds();
	  this.adHost = adHost;
	  synchronizeAdHost();
   }
}
