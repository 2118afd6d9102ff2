/*
 * Turns ad status updates into usage-log events. onStatusUpdate decides which statuses to log, and
 * getEventName maps a status type plus the poststitial flag to an event name. The two static
 * logInterstitialProviderEvent overloads then send an Event to the usage logger, one with a
 * provider parameter and one without.
 */
package com.zenrolio.foundation.advertising.provider;

import analytics.Event;
import analytics.Param;
import analytics.UsageLogger;

import app.AppServices;

import com.zenrolio.foundation.advertising.mediation.AdStatus;

public class LoggingAdStatusListener implements AdStatusListener {
   /**
    * Fixed in the constructor; decides whether every event this instance logs uses the Poststitial
    * or the Interstitial name family.
    */
   private final boolean isPoststitial;

   public LoggingAdStatusListener(boolean isPostInterstitial) {
      this.isPoststitial = isPostInterstitial;
   }

   /**
    * Each handled type has a name pair, and any other type gets the Unknown name; for example
    * FAILED with false gives InterstitialAdsFail.
    */
   private static String getEventName(AdStatus.Type type, boolean isPoststitial) {
      switch(type) {
      case RECEIVED:
         return isPoststitial?"PoststitialAdsLoad":"InterstitialAdsLoad";
      case REQUESTING:
         return isPoststitial?"PoststitialAdsRequest":"InterstitialAdsRequest";
      case FAILED:
         return isPoststitial?"PoststitialAdsFail":"InterstitialAdsFail";
      default:
         return isPoststitial?"PoststitialUnknown":"InterstitialUnknown";
      }
   }

   /**
    * Fetched from AppServices on each call rather than cached, so events go to whatever logger it
    * holds at log time.
    */
   private static UsageLogger getUsageLogger() {
      return AppServices.getInstance().getUsageLogger();
   }

   public static void logInterstitialProviderEvent(AdStatus.Type type, boolean isPoststitial, String provider) {
      String eventName = getEventName(type, isPoststitial);
      Param parameters = Param.of("provider", provider);
      UsageLogger usageLogger = getUsageLogger();
      usageLogger.log(new Event(eventName, parameters));
   }

   @Override
   public void onStatusUpdate(String provider, AdStatus status) {
      AdStatus.Type type = status.getType();
      // A status with no type is dropped; types other than the three cases below also log nothing,
      // because the switch has no default.
      if(type != null) {
         switch(type) {
         // RECEIVED logs twice under the same name: with provider "x" and false it logs
         // InterstitialAdsLoad with provider=x, then InterstitialAdsLoad with no parameters.
         case RECEIVED:
            logInterstitialProviderEvent(type, this.isPoststitial, provider);
            // falls through: a received ad is also logged without the provider
         case REQUESTING:
         case FAILED:
            logInterstitialProviderEvent(type, this.isPoststitial);
         }
      }

   }

   public static void logInterstitialProviderEvent(AdStatus.Type type, boolean isPoststitial) {
      String eventName = getEventName(type, isPoststitial);
      UsageLogger usageLogger = getUsageLogger();
      usageLogger.log(new Event(eventName));
   }
}
