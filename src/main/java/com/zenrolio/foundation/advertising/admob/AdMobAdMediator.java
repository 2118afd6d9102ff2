/*
 * Keeps a process-wide registry that maps mediation keys to weakly held factories for mediated ad
 * helpers, so a helper can be found again from keyword strings alone. An owner calls
 * createMediationKey, then registerMediatedAdHelperFactory with that key. A lookup walks the
 * supplied keys in order and stops at the first one present in the map. Both the map and the
 * counter are static and shared by every caller. Because the references are weak, the owner must
 * keep its factory reachable, or lookups return null.
 */
package com.zenrolio.foundation.advertising.admob;

import com.zenrolio.foundation.advertising.admob.mediation.IMediatedAdHelper;
import com.zenrolio.foundation.advertising.admob.mediation.IMediatedAdHelperFactory;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.google.android.gms.ads.AdSize;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AdMobAdMediator {
   /**
    * Values are weak so that a registered factory does not outlive its owner; stale entries are
    * purged only when the next registration happens.
    */
   private static HashMap<String, WeakReference<IMediatedAdHelperFactory>> mediationAdHelperFactoryMap = new HashMap();
   private static int mediationKeyIndex;

   /**
    * Keys are unique within a process run because the counter is never reset: successive calls
    * return "_m0", "_m1" and so on.
    */
   public static String createMediationKey() {
      return "_m" + mediationKeyIndex++;
   }

   /**
    * Returns null when no key matches or when the matched factory has been collected; otherwise
    * both arguments go straight to the factory.
    */
   public static IMediatedAdHelper getMediatedAdHelper(Iterable<String> keys, Class<? extends AdUnitConfiguration> mediatedAdType, String label) {
      IMediatedAdHelperFactory factory = getMediatedAdHelperFactory(keys);
      return factory != null?factory.create(mediatedAdType, label):null;
   }

   public static IMediatedAdHelperFactory getMediatedAdHelperFactory(Iterable<String> keys) {
      IMediatedAdHelperFactory factory;
      if(keys == null) {
         factory = null;
      } else {
         Iterator iterator = keys.iterator();
         String key = null;

         while(true) {
            // Reached when none of the keys is registered, including when the iterable is empty.
            if(!iterator.hasNext()) {
               factory = null;
               break;
            }

            key = (String)iterator.next();
            WeakReference reference = (WeakReference)mediationAdHelperFactoryMap.get(key);
            if(reference != null) {
               // The first registered key wins, even if its factory has been collected
               factory = (IMediatedAdHelperFactory)reference.get();
               break;
            }
         }
      }

      return factory;
   }

   public static boolean isSmartBannerSize(AdSize adSize) {
      boolean isSmart;
      // Only a size that is both auto-height and full-width counts; a fixed size, or one with just
      // one of the two properties, gives false.
      if(adSize.isAutoHeight() && adSize.isFullWidth()) {
         isSmart = true;
      } else {
         isSmart = false;
      }

      return isSmart;
   }

   public static void registerMediatedAdHelperFactory(String key, IMediatedAdHelperFactory factory) {
      Iterator iterator = mediationAdHelperFactoryMap.entrySet().iterator();

      // Drop entries whose factories have already been garbage collected
      while(iterator.hasNext()) {
         if(((WeakReference)((Map.Entry)iterator.next()).getValue()).get() == null) {
            iterator.remove();
         }
      }

      // A duplicate key silently replaces the earlier factory.
      mediationAdHelperFactoryMap.put(key, new WeakReference(factory));
   }
}
