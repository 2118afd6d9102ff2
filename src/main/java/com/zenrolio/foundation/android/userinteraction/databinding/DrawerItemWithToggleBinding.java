/*
 * Binds a drawer row with a title and a toggle switch. bind finds both by ID, title first, and
 * throws a NullPointerException naming the first missing one; otherwise it returns a holder with
 * typed fields.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class DrawerItemWithToggleBinding implements ViewBinding {
   /**
    * Kept as a plain View and never cast, so the row's root can be any view type.
    */
   private final View rootView;
   public final TextView titleText;
   public final SwitchCompat toggleSwitch;

   private DrawerItemWithToggleBinding(View rootView, TextView titleText, SwitchCompat toggleSwitch) {
      this.rootView = rootView;
      this.titleText = titleText;
      this.toggleSwitch = toggleSwitch;
   }

   public View getRoot() {
      return this.rootView;
   }

   public static DrawerItemWithToggleBinding bind(View rootView) {
      int idx = ViewIds.toggleTitleText;
      TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, idx);
      if(titleText != null) {
         idx = ViewIds.toggleSwitch;
         SwitchCompat toggleSwitch = (SwitchCompat)ViewBindings.findChildViewById(rootView, idx);
         if(toggleSwitch != null) {
            return new DrawerItemWithToggleBinding(rootView, titleText, toggleSwitch);
         }
      }

      // Reached only when a lookup returned null. idx then holds the ID of whichever view was
      // missing, so the message names exactly that view.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idx)));
   }
}
