/*
 * Builds an ACTION_VIEW intent that opens an app's store listing. The constructor works out the
 * data URI once: it uses the store app's own URL scheme if that app is installed, otherwise a web
 * URL, and then appends query parameters. Subclasses supply the store package name and both URL
 * prefixes. These overrides run during the superclass constructor, before subclass fields exist,
 * so they must not depend on subclass state.
 */
package com.zenrolio.foundation.android.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Pair;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import store.UriHelper;

public abstract class AppStoreIntent extends Intent {
   /**
    * With only a context, the intent targets the calling app's own package and adds no query
    * parameters.
    */
   public AppStoreIntent(Context context) {
      this(context, context.getPackageName(), Collections.<Pair<String, String>>emptyList());
   }

   /**
    * Asks the package manager about the store package; NameNotFoundException means the store app
    * is absent and leaves the result false.
    */
   private boolean isAppInstalled(Context context) {
      boolean result = false;
      try {
         context.getPackageManager().getPackageInfo(this.getStorePackageName(), 0);
         result = true;
      } catch (PackageManager.NameNotFoundException e) {
      }
      return result;
   }

   protected abstract String getMarketUrlPrefix();

   protected abstract String getStorePackageName();

   protected abstract String getWebUrlPrefix();

   protected String buildUrl(boolean applicationIsInstalled, String applicationPackageName) {
      return applicationIsInstalled?(this.getMarketUrlPrefix() + applicationPackageName):(this.getWebUrlPrefix() + applicationPackageName);
   }

   protected void setDataUrl(Context context, String appPackageId, Collection<Pair<String, String>> queryParameters) {
      boolean isApplicationInstalled = this.isAppInstalled(context);
      String urlString = this.buildUrl(isApplicationInstalled, appPackageId);
      Uri url = UriHelper.buildUri(urlString, queryParameters);
      this.setData(url);
   }

   public AppStoreIntent(Context context, String appPackageId, String sourceApplication, String sourceButton) {
      // The link is tagged with utm_source from sourceApplication and utm_campaign from
      // sourceButton, in that order.
      this(context, appPackageId, Arrays.asList(new Pair<String, String>("utm_source", sourceApplication), new Pair<String, String>("utm_campaign", sourceButton)));
   }

   public AppStoreIntent(Context context, String appPackageId, Collection<Pair<String, String>> queryParameters) {
      super(Intent.ACTION_VIEW);
      this.setDataUrl(context, appPackageId, queryParameters);
   }
}
