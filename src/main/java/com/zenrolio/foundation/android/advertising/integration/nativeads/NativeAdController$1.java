package com.zenrolio.foundation.android.advertising.integration.nativeads;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle observer whose create, destroy, start and stop callbacks are the interface's defaults. The pause and
 * resume callbacks throw, so this observer must not receive those events.
 */
class NativeAdController$1 implements DefaultLifecycleObserver {
   @Override
   public void onCreate(LifecycleOwner owner) {
      DefaultLifecycleObserver.super.onCreate(owner);
   }

   @Override
   public void onDestroy(LifecycleOwner owner) {
      DefaultLifecycleObserver.super.onDestroy(owner);
   }

   @Override
   public void onPause(LifecycleOwner owner) {
      throw null;
   }

   @Override
   public void onResume(LifecycleOwner owner) {
      throw null;
   }

   @Override
   public void onStart(LifecycleOwner owner) {
      DefaultLifecycleObserver.super.onStart(owner);
   }

   @Override
   public void onStop(LifecycleOwner owner) {
      DefaultLifecycleObserver.super.onStop(owner);
   }
}
