/*
 * Wraps one Google Mobile Ads rewarded ad behind ContentAdUnit. internalLoadAd starts a load whose
 * callback stores the RewardedAd, logs the load time and hooks revenue reporting on paid events,
 * then reports a status and calls notifyLoaded or notifyFailed. internalShowAd attaches
 * full-screen callbacks to the stored ad and shows it, forwarding reward, display, dismissal and
 * show failure. isAdLoaded and getMediatedAdName both read the stored ad, which destroyAd clears.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;

import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.content.AdError;
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit;
import com.zenrolio.foundation.android.debug.DebugMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import analytics.DurationBuckets;
import analytics.Logger;
import analytics.Param;
import analytics.SimpleEvent;

import reporting.CrashReporter;

import logging.Loggers;

public class AdMobRewardedAdUnit extends ContentAdUnit {

   private final Activity activity;
   private final String adUnitId;
   /**
    * Set only in the load callback and cleared by destroyAd; null means nothing is ready to show.
    */
   private RewardedAd loadedRewardedAd;
   public AdMobRewardedAdUnit(Activity activity, String adUnitId) {
      // The logger tag differs from the name getName returns, which matters when filtering logs.
      super(Loggers.getLogger("AdMobRewardedVideoAdUnit"));
      this.activity = activity;
      // When both debug-menu switches are on, the given id is ignored and a fixed test ad unit id
      // is used instead.
      if (DebugMenu.isEnabled2() && DebugMenu.isTestRewardedAds2()) {
         this.adUnitId = "ca-app-pub-3940256099942544/5224354917";
      } else {
         this.adUnitId = adUnitId;
      }

   }

   @Override
   public void destroyAd() {
      this.loadedRewardedAd = null;
   }

   @Override
   public String getMediatedAdName() {
      RewardedAd ad = this.loadedRewardedAd;
      // Before any successful load the generic name is reported; afterwards the adapter name comes
      // from the loaded ad's response info.
      return ad != null ? AdMobAdProvider.getAdapterName(ad.getResponseInfo()) : "AdMobAdapter";
   }

   @Override
   public String getName() {
      return "AdMobRewardedAdUnit";
   }

   @Override
   protected void internalLoadAd() {
      // Wall-clock start for the load-time metric; the callback closes over it.
      long startLoadTime = System.currentTimeMillis();
      AdRequest request = (new AdRequest.Builder()).build();
      RewardedAd.load(this.activity, this.adUnitId, request, new RewardedAdLoadCallback() {
         @Override
         public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            AdMobRewardedAdUnit unit = AdMobRewardedAdUnit.this;
            // Every load error becomes NO_FILL, whatever the LoadAdError says.
            unit.onStatusUpdate(unit.getMediatedAdName(), AdStatus.failed());
            AdMobRewardedAdUnit.this.notifyFailed(AdError.NO_FILL);
         }

         @Override
         public void onAdLoaded(RewardedAd ad) {
            super.onAdLoaded(ad);
            // Elapsed milliseconds. For example, a load finishing 1200 ms after the start logs
            // time=1200 plus the bucket label that DurationBuckets gives for 1200.
            long loadTime = System.currentTimeMillis() - startLoadTime;
            Logger logger = CrashReporter.getInstance().getLogger();
            Param[] params = new Param[2];
            params[0] = Param.ofString("timeRange", DurationBuckets.shortDurationLabel(loadTime));
            params[1] = Param.ofLong("time", loadTime);
            logger.logEvent(new SimpleEvent("RewardedAdsLoadTime", params));
            // Stored before the status update, so getMediatedAdName a few lines below already
            // reports the loaded adapter's name.
            AdMobRewardedAdUnit.this.loadedRewardedAd = ad;
            AdMobRewardedAdUnit.this.loadedRewardedAd.setOnPaidEventListener((AdValue value) -> {
               // Reads the ad captured by this callback, not the field, so a later destroyAd does
               // not stop revenue reporting for this ad. The source name is null when no loaded
               // adapter info exists. Revenue goes to RevenueAdsObserver in micros, with its
               // currency code and an admob_sdk tag.
               AdapterResponseInfo loadedAdapterResponseInfo = ad
                     .getResponseInfo().getLoadedAdapterResponseInfo();
               String adSourceName = loadedAdapterResponseInfo != null ? loadedAdapterResponseInfo.getAdSourceName() : null;
               AdsRevenueData data = new AdsRevenueData(value.getValueMicros(), value.getCurrencyCode(), "admob_sdk",
                     adSourceName);
               RevenueAdsObserver.INSTANCE.onRevenueEvent(data);
            });
            AdMobRewardedAdUnit unit = AdMobRewardedAdUnit.this;
            unit.onStatusUpdate(unit.getMediatedAdName(), AdStatus.received());
            AdMobRewardedAdUnit.this.notifyLoaded();
         }
      });
      // Issued after RewardedAd.load returns. When the load completes asynchronously, the
      // callback's received or failed status follows this one.
      this.onStatusUpdate(this.getMediatedAdName(), AdStatus.requesting());
   }

   @Override
   protected void internalShowAd() {
      // A loaded ad must be stored, or this dereference throws, so callers check isAdLoaded first.
      this.loadedRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
         @Override
         public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            AdMobRewardedAdUnit unit = AdMobRewardedAdUnit.this;
            unit.onStatusUpdate(unit.getMediatedAdName(), AdStatus.dismissing());
            AdMobRewardedAdUnit.this.notifyDismissed();
         }

         @Override
         public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
            super.onAdFailedToShowFullScreenContent(error);
            // A show failure maps to INTERNAL_ERROR and, unlike dismissal, sends no status update.
            AdMobRewardedAdUnit.this.notifyFailed(AdError.INTERNAL_ERROR);
         }

         @Override
         public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            AdMobRewardedAdUnit unit = AdMobRewardedAdUnit.this;
            unit.onStatusUpdate(unit.getMediatedAdName(), AdStatus.showing());
            AdMobRewardedAdUnit.this.notifyDisplayed();
         }
      });
      // The reward callback ignores the RewardItem amount and type and only calls
      // notifyUserEarnedReward.
      this.loadedRewardedAd.show(this.activity, (RewardItem item) -> notifyUserEarnedReward());
   }

   @Override
   public boolean isAdLoaded() {
      return this.loadedRewardedAd != null;
   }
}
