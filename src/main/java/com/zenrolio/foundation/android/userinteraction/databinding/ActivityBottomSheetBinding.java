/*
 * Binds a bottom-sheet layout. bind finds nine required child views by ID under a ConstraintLayout
 * root, in a fixed order, and stops at the first one that is missing. It then wraps the root and
 * the children in an immutable holder whose public fields give typed access.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolio.foundation.android.components.RedistButton;
import com.google.android.material.appbar.MaterialToolbar;

import nl.dionsegijn.konfetti.KonfettiView;

import resources.ViewIds;

public final class ActivityBottomSheetBinding implements ViewBinding {
   /**
    * Private and exposed only through getRoot, which returns it as a ConstraintLayout, narrowing
    * the ViewBinding return type.
    */
   private final ConstraintLayout rootView;
   public final View divider;
   public final ImageView iconImage;
   public final KonfettiView confettiView;
   public final TextView titleText;
   public final RedistButton positiveButton;
   public final RedistButton negativeButton;
   public final TextView messageText;
   public final MaterialToolbar toolbar;
   public final View spacerView;

   private ActivityBottomSheetBinding(ConstraintLayout rootView, View divider, ImageView iconImage, KonfettiView confettiView, TextView titleText, RedistButton positiveButton, RedistButton negativeButton, TextView messageText, MaterialToolbar toolbar, View spacerView) {
      this.rootView = rootView;
      this.divider = divider;
      this.iconImage = iconImage;
      this.confettiView = confettiView;
      this.titleText = titleText;
      this.positiveButton = positiveButton;
      this.negativeButton = negativeButton;
      this.messageText = messageText;
      this.toolbar = toolbar;
      this.spacerView = spacerView;
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * rootView must be the ConstraintLayout root of this layout. Each found child is cast to its
    * field type, so a view with a matching ID but a different widget class throws
    * ClassCastException instead of being bound.
    */
   public static ActivityBottomSheetBinding bind(View rootView) {
      // idx always holds the ID of the lookup in progress. When a nested check fails, idx still
      // names the missing view for the error message at the end.
      int idx = ViewIds.background;
      View divider = ViewBindings.findChildViewById(rootView, idx);
      if(divider != null) {
         idx = ViewIds.iconImage;
         ImageView iconImage = (ImageView)ViewBindings.findChildViewById(rootView, idx);
         if(iconImage != null) {
            idx = ViewIds.confettiView;
            KonfettiView confettiView = (KonfettiView)ViewBindings.findChildViewById(rootView, idx);
            if(confettiView != null) {
               idx = ViewIds.titleText;
               TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, idx);
               if(titleText != null) {
                  idx = ViewIds.positiveButton;
                  RedistButton positiveButton = (RedistButton)ViewBindings.findChildViewById(rootView, idx);
                  if(positiveButton != null) {
                     idx = ViewIds.negativeButton;
                     RedistButton negativeButton = (RedistButton)ViewBindings.findChildViewById(rootView, idx);
                     if(negativeButton != null) {
                        idx = ViewIds.messageText;
                        TextView messageText = (TextView)ViewBindings.findChildViewById(rootView, idx);
                        if(messageText != null) {
                           idx = ViewIds.toolbar;
                           MaterialToolbar toolbar = (MaterialToolbar)ViewBindings.findChildViewById(rootView, idx);
                           if(toolbar != null) {
                              idx = ViewIds.spacerView;
                              View spacerView = ViewBindings.findChildViewById(rootView, idx);
                              if(spacerView != null) {
                                 // The root is cast to ConstraintLayout only after all nine
                                 // children are found, so a missing child is reported before a
                                 // wrong root type.
                                 return new ActivityBottomSheetBinding((ConstraintLayout)rootView, divider, iconImage, confettiView, titleText, positiveButton, negativeButton, messageText, toolbar, spacerView);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null. getResourceName turns the saved ID into its
      // resource name; for example, if the toolbar is absent, the message names the toolbar's ID.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idx)));
   }
}
