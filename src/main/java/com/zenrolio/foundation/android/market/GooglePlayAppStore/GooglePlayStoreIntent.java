package com.zenrolio.foundation.android.market.GooglePlayAppStore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;

import com.zenrolio.foundation.android.market.AppStoreIntent;

import java.util.Collection;

import app.store.AppStore;

/**
 * Intent is Parcelable, so lint expects a CREATOR field on this subclass; the check is suppressed
 * because the class declares none.
 */
@SuppressLint({"ParcelCreator"})
public class GooglePlayStoreIntent extends AppStoreIntent {
   public GooglePlayStoreIntent(Context context) {
      super(context);
   }

   @Override
   protected String getStorePackageName() {
      return AppStore.GOOGLE.getPackageName();
   }

   @Override
   protected String getMarketUrlPrefix() {
      return "market://details?id=";
   }

   @Override
   protected String getWebUrlPrefix() {
      return "https://play.google.com/store/apps/details?id=";
   }

   public GooglePlayStoreIntent(Context context, String appPackageId, Collection<Pair<String, String>> params) {
      super(context, appPackageId, params);
   }

   // The last two strings become the utm_source and utm_campaign query values.
   public GooglePlayStoreIntent(Context context, String appPackageID, String sourcePackageID, String name) {
      super(context, appPackageID, sourcePackageID, name);
   }
}
