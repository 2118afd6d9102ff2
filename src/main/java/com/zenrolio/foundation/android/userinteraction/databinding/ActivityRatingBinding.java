/*
 * Binds the rating screen layout. bind finds seventeen required child views by ID under a
 * ConstraintLayout root, in a fixed order, and stops at the first one that is missing. It returns
 * an immutable holder whose public fields give typed access to each view, including five star
 * images and the ConstraintLayout helpers that arrange them.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenrolio.foundation.android.userinteraction.component.RoundedButtonRedist;

import resources.ViewIds;

public final class ActivityRatingBinding implements ViewBinding {
   /**
    * Private and exposed only through getRoot as a ConstraintLayout.
    */
   private final ConstraintLayout rootView;
   public final View backgroundView;
   public final RoundedButtonRedist rateButton;
   public final ImageView illustrationImage;
   public final TextView titleText;
   public final LottieAnimationView animationView;
   public final TextView messageText;
   /**
    * A ConstraintLayout Guideline is an invisible anchor other views constrain against; it is
    * bound like any other required view, so it must exist in the layout.
    */
   public final Guideline guideline;
   public final ImageView closeImage;
   public final TextView headerText;
   /**
    * The five star images are separate fields, not an array, so code that treats them as a row
    * must list all five itself.
    */
   public final ImageView star1Image;
   public final ImageView star2Image;
   public final ImageView star3Image;
   public final ImageView star4Image;
   public final ImageView star5Image;
   /**
    * Group and Flow are ConstraintLayout helper views that reference other views by ID, as opposed
    * to holding children. Both must be present for bind to succeed.
    */
   public final Group starsGroup;
   public final Flow starsFlow;
   public final View spacerView;

   private ActivityRatingBinding(ConstraintLayout rootView, View backgroundView, RoundedButtonRedist rateButton, ImageView illustrationImage, TextView titleText, LottieAnimationView animationView, TextView messageText, Guideline guideline, ImageView closeImage, TextView headerText, ImageView star1Image, ImageView star2Image, ImageView star3Image, ImageView star4Image, ImageView star5Image, Group starsGroup, Flow starsFlow, View spacerView) {
      this.rootView = rootView;
      this.backgroundView = backgroundView;
      this.rateButton = rateButton;
      this.illustrationImage = illustrationImage;
      this.titleText = titleText;
      this.animationView = animationView;
      this.messageText = messageText;
      this.guideline = guideline;
      this.closeImage = closeImage;
      this.headerText = headerText;
      this.star1Image = star1Image;
      this.star2Image = star2Image;
      this.star3Image = star3Image;
      this.star4Image = star4Image;
      this.star5Image = star5Image;
      this.starsGroup = starsGroup;
      this.starsFlow = starsFlow;
      this.spacerView = spacerView;
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * rootView must be the ConstraintLayout root of this layout. Each child lookup is cast to its
    * field type, so an ID that points to another widget class throws ClassCastException.
    */
   public static ActivityRatingBinding bind(View rootView) {
      // idx tracks the ID being looked up, so after any failed check it identifies the missing
      // view for the error raised at the end.
      int idx = ViewIds.background;
      View backgroundView = ViewBindings.findChildViewById(rootView, idx);
      if(backgroundView != null) {
         idx = ViewIds.rateButton;
         RoundedButtonRedist rateButton = (RoundedButtonRedist)ViewBindings.findChildViewById(rootView, idx);
         if(rateButton != null) {
            idx = ViewIds.illustrationImage;
            ImageView illustrationImage = (ImageView)ViewBindings.findChildViewById(rootView, idx);
            if(illustrationImage != null) {
               // The title and message use the rating-specific IDs ratingTitleText and
               // ratingMessageText, so a layout carrying only titleText or messageText fails here.
               idx = ViewIds.ratingTitleText;
               TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, idx);
               if(titleText != null) {
                  idx = ViewIds.animationView;
                  LottieAnimationView animationView = (LottieAnimationView)ViewBindings.findChildViewById(rootView, idx);
                  if(animationView != null) {
                     idx = ViewIds.ratingMessageText;
                     TextView messageText = (TextView)ViewBindings.findChildViewById(rootView, idx);
                     if(messageText != null) {
                        idx = ViewIds.guideline;
                        Guideline guideline = (Guideline)ViewBindings.findChildViewById(rootView, idx);
                        if(guideline != null) {
                           idx = ViewIds.closeImage;
                           ImageView closeImage = (ImageView)ViewBindings.findChildViewById(rootView, idx);
                           if(closeImage != null) {
                              idx = ViewIds.headerText;
                              TextView headerText = (TextView)ViewBindings.findChildViewById(rootView, idx);
                              if(headerText != null) {
                                 // The stars are resolved in order from star1 to star5. If star3
                                 // is missing, for example, idx stops at star3 and the error names
                                 // it, even if star4 and star5 are also absent.
                                 idx = ViewIds.star1;
                                 ImageView star1Image = (ImageView)ViewBindings.findChildViewById(rootView, idx);
                                 if(star1Image != null) {
                                    idx = ViewIds.star2;
                                    ImageView star2Image = (ImageView)ViewBindings.findChildViewById(rootView, idx);
                                    if(star2Image != null) {
                                       idx = ViewIds.star3;
                                       ImageView star3Image = (ImageView)ViewBindings.findChildViewById(rootView, idx);
                                       if(star3Image != null) {
                                          idx = ViewIds.star4;
                                          ImageView star4Image = (ImageView)ViewBindings.findChildViewById(rootView, idx);
                                          if(star4Image != null) {
                                             idx = ViewIds.star5;
                                             ImageView star5Image = (ImageView)ViewBindings.findChildViewById(rootView, idx);
                                             if(star5Image != null) {
                                                idx = ViewIds.starsGroup;
                                                Group starsGroup = (Group)ViewBindings.findChildViewById(rootView, idx);
                                                if(starsGroup != null) {
                                                   idx = ViewIds.starsFlow;
                                                   Flow starsFlow = (Flow)ViewBindings.findChildViewById(rootView, idx);
                                                   if(starsFlow != null) {
                                                      idx = ViewIds.spacerView;
                                                      View spacerView = ViewBindings.findChildViewById(rootView, idx);
                                                      if(spacerView != null) {
                                                         // The cast of the root to ConstraintLayout happens
                                                         // only once all seventeen children are found, so
                                                         // missing children are reported before a wrong root
                                                         // type.
                                                         return new ActivityRatingBinding((ConstraintLayout)rootView, backgroundView, rateButton, illustrationImage, titleText, animationView, messageText, guideline, closeImage, headerText, star1Image, star2Image, star3Image, star4Image, star5Image, starsGroup, starsFlow, spacerView);
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when one lookup returned null. The saved ID is turned into its resource name
      // for the NullPointerException message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idx)));
   }
}
