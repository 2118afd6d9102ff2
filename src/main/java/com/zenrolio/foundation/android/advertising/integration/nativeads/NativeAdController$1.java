package com.zenrolio.foundation.android.advertising.integration.nativeads;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.c_2;

/**
 * A lifecycle observer whose create, destroy, start and stop callbacks go to c_2. The pause and
 * resume callbacks throw, so this observer must not receive those events.
 */
class NativeAdController$1 implements DefaultLifecycleObserver {
   @Override
   public void onCreate(LifecycleOwner owner) {
      c_2.a(this, owner);
   }

   @Override
   public void onDestroy(LifecycleOwner owner) {
      c_2.b(this, owner);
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
      c_2.e(this, owner);
   }

   @Override
   public void onStop(LifecycleOwner owner) {
      c_2.f(this, owner);
   }
}
